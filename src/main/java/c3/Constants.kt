package c3

object Constants {
    /** The bearer token of the apps API, set once the user has signed in to it. */
    var accessToken: String = ""
}
