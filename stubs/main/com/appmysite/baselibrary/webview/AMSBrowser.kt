package com.appmysite.baselibrary.webview

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.demolinkdimos.android.R
import app.shop.ui.DialogDismissClickListener

/** Stand-in for the vendor base library's browser view; not the vendor's code. A WebView with [b_2] as its client. */
class AMSBrowser @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    init {
        webViewClient = b_2()
    }

    /** The page client: a page asking for HTTP authentication gets a dialog whose Cancel abandons the request. */
    class b_2 : WebViewClient() {
        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
            AlertDialog.Builder(view.context)
                .setMessage(view.context.getString(R.string.ams_auth_required, host))
                .setNegativeButton(android.R.string.cancel, DialogDismissClickListener(2, handler))
                .show()
        }
    }
}
