package z5

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The change-password request, as the Java screens launch it. */
class ChangePasswordTask(
    private val viewModel: UserProfileViewModel,
    private val url: String?,
    private val token: String,
    private val body: HashMap<String, String>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.changePassword(url, token, body)
}

/** The profile-update request (names), as the Java screens launch it. */
open class UpdateProfileTask(
    private val viewModel: UserProfileViewModel,
    private val url: String?,
    private val token: String,
    private val body: HashMap<String, Any>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateUserProfile(url, token, body)
}

/** The same request with the shipping address, as the shipping form launches it. */
class UpdateShippingTask(viewModel: UserProfileViewModel, url: String?, token: String, body: HashMap<String, Any>, continuation: Continuation<*>?) :
    UpdateProfileTask(viewModel, url, token, body, continuation)
