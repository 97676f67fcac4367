package forgotpassword

/** Stand-in for the vendor base library's forgot-password texts; not the vendor's code. */
class ForgotPasswordConfig(
    @JvmField var emptyEmailError: String? = null,
    @JvmField var invalidEmailError: String? = null
)
