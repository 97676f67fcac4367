@file:JvmName("AppExtensions")

package utils

/** The site URL setting: the store the app talks to. */
@JvmField
var baseUrl: String = "http://localhost"
