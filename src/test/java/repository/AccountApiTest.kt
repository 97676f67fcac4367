/*
 * Checks the account endpoints against the StoreServer that StoreTestBase starts fresh for each
 * test: profile reads, sign-in, auth cookies, registration, forgot password, profile writes and
 * refused requests. Most URLs come from the endpoints property, which fetches the default data
 * again on every read. The view-model tests register record on a LiveData before the call and then
 * check each value it received in order. The repository and call tests cast the return value to a
 * model or to JsonElement. Failures arrive either through safeApiCall or as a Resource.Failure
 * that a view model publishes.
 */
package repository

import app.demolinkdimos.android.network.models.authCookies.AuthCookiesData
import app.demolinkdimos.android.network.models.login.LoginData
import app.demolinkdimos.android.network.models.userProfile.Billing
import app.demolinkdimos.android.network.models.userProfile.Shipping
import app.demolinkdimos.android.network.models.userProfile.UserProfileData
import m5.safeApiCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import q5.Resource
import z5.AdditionalFieldViewModel
import z5.AddressViewModel
import z5.ForgotPasswordViewModel
import z5.addressUserProfileContinuation
import z5.forgotPasswordContinuation
import z5.registerUserContinuation

class AccountApiTest : StoreTestBase() {
    /**
     * Shared change-password body. old_password matches the password login() uses, and the new and
     * confirm values agree. refusedRequestsArriveAsFailures copies this map with a wrong
     * old_password to get a 400.
     */
    private val passwords = hashMapOf("old_password" to "secret123", "new_password" to "newsecret9", "confirm_password" to "newsecret9")

    /** The profile by user id (published, then cleared) and by token. */
    @Test
    fun profileByIdOrToken() = suspending {
        val profileUrl = endpoints.api_ams_wc_get_user_profile!!.apiUrl!!
        val vm = AddressViewModel(AddressRepository(api))
        // The recorder is registered before the call, so both the published value (index 0) and
        // the null that follows it (index 1) land in seen.
        val seen = record(vm.userProfileLiveData)
        // User id "1" is jane, the same id that loginCookiesAndVerify gets back from login.
        vm.addressUserProfileContinuation(profileUrl, "1")
        assertEquals("San Francisco", seen[0].data().billing!!.city)
        // After publishing, the view model sets its live data back to null.
        assertNull(seen[1])
        val token = login().bearer()
        // Same profile URL as above, reached through the login repository with a bearer token
        // instead of a user id.
        assertEquals("jane@example.com", (LoginUserProfileCoroutine(LoginRepository(api), profileUrl, token) as UserProfileData).email)
        assertEquals("Doe", ProfileRepository(api).getUserProfile(token, profileUrl).last_name)
    }

    /** Sign in by username, auth cookies for the token, verify a username. */
    @Test
    fun loginCookiesAndVerify() = suspending {
        val repo = LoginRepository(api)
        val login = login("jane", "secret123")
        assertEquals("Bearer", login.token_type)
        assertEquals("1", login.user_id)
        val cookies = LoginUserAuthCookiesCoroutine(repo, url("/api/auth-cookies"), login.bearer()) as AuthCookiesData
        assertTrue(cookies.cookie!!.startsWith("wordpress_logged_in=jane|"))
        // The username is sent in upper case and exists is still true, so the lookup ignores case.
        assertTrue(VerifyUserCall(repo, url("/api/verify-user"), "JANE").invoke().json["exists"].asBoolean)
    }

    /** Register with email and password or with the checkout's fields, then sign in; forgot password. */
    @Test
    fun registerAndForgotPassword() = suspending {
        val registerUrl = endpoints.api_ams_wc_register!!.apiUrl!!
        val sam = LoginRegisterUserCoroutine(LoginRepository(api), registerUrl, "sam@example.com", "pass1234") as LoginData
        // The account that registration returns can sign in straight away with the same
        // credentials and gets the same user_id.
        assertEquals(sam.user_id, login("sam@example.com", "pass1234").user_id)
        val vm = AdditionalFieldViewModel(AdditionalFieldRepository(api))
        // Checkout-style registration sends a Billing object inside the map, with an empty
        // password. The login it publishes is then used to read the profile back.
        vm.registerUserContinuation(registerUrl, hashMapOf("email" to "lee@example.com", "password" to "", "billing" to Billing(city = "Leeds", country = "GB")))
        val lee = ProfileRepository(api).getUserProfile(vm.loginLiveData.value.data().bearer(), url("/api/user/profile"))
        assertEquals("Leeds", lee.billing!!.city)
        val forgot = ForgotPasswordViewModel(ForgotPasswordRepository(api))
        val seen = record(forgot.forgotPasswordLiveData)
        // "en" is the language argument passed with the email.
        forgot.forgotPasswordContinuation("sam@example.com", "en")
        assertEquals("A password reset link has been sent to sam@example.com", seen[0].data().message)
        assertNull(seen[1])
    }

    /** Change password, edit the profile, update billing and shipping; a later read shows them. */
    @Test
    fun profileWrites() = suspending {
        // Fetched once into info, because each read of endpoints makes another default-data
        // request.
        val info = endpoints
        val profileUrl = info.api_ams_wc_get_user_profile!!.apiUrl!!
        val token = login().bearer()
        val repo = ProfileRepository(api)
        ChangePasswordCall(repo, info.api_ams_wc_post_user_profile_change_password!!.apiUrl!!, token, passwords).invoke()
        // Signing in with the new password proves the change was stored. The server is new for
        // each test, so other tests still use secret123.
        assertEquals("1", login("jane@example.com", "newsecret9").user_id)
        val edited = EditUserProfileCall(repo, profileUrl, token, hashMapOf("first_name" to "Janet", "last_name" to "Roe")).invoke() as UserProfileData
        assertEquals("Janet Roe", "${edited.first_name} ${edited.last_name}")
        val billing = Billing(first_name = "Janet", city = "Austin", state = "TX", country = "US")
        BillingUpdateDetailsCoroutine(BillingRepository(api), profileUrl, token, hashMapOf("billing" to billing, "shipping" to Shipping(city = "Dallas")))
        // Read back by user id rather than token; the same profile URL accepts either.
        val stored = repo.getUserProfile("1", profileUrl)
        assertEquals(billing, stored.billing)
        assertEquals("Dallas", stored.shipping!!.city)
        // last_name is still the edited "Roe", so the billing and shipping update left the other
        // profile fields alone.
        assertEquals("Roe", stored.last_name)
    }

    /** Refused requests arrive as Resource.Failure with their status. */
    @Test
    fun refusedRequestsArriveAsFailures() = suspending {
        val info = endpoints
        val changeUrl = info.api_ams_wc_post_user_profile_change_password!!.apiUrl!!
        // safeApiCall turns the refused call into a Resource instead of letting it throw, which
        // lets its code and message be checked.
        val wrongPassword = safeApiCall { LoginUserLoginCoroutine(LoginRepository(api), url("/api/login"), hashMapOf("username" to "jane", "password" to "nope")) }
        assertEquals(401, wrongPassword.code())
        assertTrue((wrongPassword as Resource.Failure).message!!.contains("Incorrect username or password"))
        // A token the server never issued is refused with 401.
        assertEquals(401, safeApiCall { ChangePasswordCall(ProfileRepository(api), changeUrl, "Bearer stale", passwords).invoke() }.code())
        // passwords + pair yields a read-only Map, so it is copied into a HashMap, the same type
        // as passwords. The result differs from passwords only in old_password.
        val oldWrong = HashMap(passwords + ("old_password" to "guess"))
        assertEquals(400, safeApiCall { ChangePasswordCall(ProfileRepository(api), changeUrl, login().bearer(), oldWrong).invoke() }.code())
        // Registering jane's existing email gets 409.
        assertEquals(409, safeApiCall { LoginRegisterUserCoroutine(LoginRepository(api), info.api_ams_wc_register!!.apiUrl!!, "jane@example.com", "x") }.code())
        assertEquals(404, safeApiCall { ApplyCouponCheckCoroutine(ApplyCouponRepository(api), "NOPE") }.code())
    }

    /** A refused profile or forgot-password request is published, then cleared. */
    @Test
    fun failuresArePublishedThenCleared() = suspending {
        val address = AddressViewModel(AddressRepository(api))
        val profiles = record(address.userProfileLiveData)
        // User id 99 has no profile. The 404 is published and then cleared, just like a success.
        address.addressUserProfileContinuation(url("/api/user/profile"), "99")
        val forgot = ForgotPasswordViewModel(ForgotPasswordRepository(api))
        val resets = record(forgot.forgotPasswordLiveData)
        forgot.forgotPasswordContinuation("nobody@example.com", "en")
        assertEquals(listOf(404, null), listOf(profiles[0].code(), profiles[1]))
        assertEquals(listOf(404, null), listOf(resets[0].code(), resets[1]))
    }
}
