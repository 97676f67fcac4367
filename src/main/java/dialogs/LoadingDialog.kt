package dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import app.demolinkdimos.android.R
import app.ui.listeners.ClickDispatcher

/** A spinner shown while a request runs; its button closes it, the request goes on. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
        findViewById<View>(R.id.btn_close)!!.setOnClickListener(ClickDispatcher(19, this))
    }
}
