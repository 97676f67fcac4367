package consent

/** Stand-in for the vendor base library's consent callback; not the vendor's code. */
interface ConsentListener {
    /** The user accepted. */
    fun submit()
}
