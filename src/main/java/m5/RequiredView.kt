package m5

import android.view.View
import androidx.viewbinding.ViewBindings

/** The layout's view with that id, for a screen's binding; a layout without it fails here, naming the id. */
fun <T : View> View.requiredView(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
