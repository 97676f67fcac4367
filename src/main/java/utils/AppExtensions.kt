@file:JvmName("AppExtensions")

package utils

import androidx.fragment.app.Fragment
import yi.ToastUtils

/** The site URL setting: the store the app talks to. */
@JvmField
var baseUrl: String = "http://localhost"

/** The site's address and key, beside the site URL setting. */
@JvmField
var siteUrl: String = baseUrl

@JvmField
var siteKey: String = ""

fun Fragment.showToast(message: String) = ToastUtils.makeToast(requireContext(), message).show()
