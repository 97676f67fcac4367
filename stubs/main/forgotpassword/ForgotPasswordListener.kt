package forgotpassword

/** Stand-in for the vendor base library's forgot-password callback; not the vendor's code. */
interface ForgotPasswordListener {
    /** Called with an address that passed the format check. */
    fun submitEmail(email: String)
}
