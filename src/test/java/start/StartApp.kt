/*
 * Starts the StoreServer, points baseUrl at it and builds HomeActivity under Robolectric. It then
 * runs the main looper until the category list fragment shows or 20 seconds pass. After that it
 * prints the visible view tree, lays out and draws the window at 1080×1920, and writes the picture
 * as a PNG.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.demolinkdimos.android.R
import app.demolinkdimos.android.ui.activities.HomeActivity
import app.shop.ui.CategoryListFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.StoreServer
import utils.baseUrl
import java.io.File

/**
 * The app's start (build/start.sh), not a test: the stand-in store, then HomeActivity as the
 * launcher opens it; prints the home screen's view tree and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StoreServer.start()
        // baseUrl is set before the activity is built, so the screen's first requests go to this
        // server.
        baseUrl = server.url
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        // Each pass runs the work queued on the main looper, then sleeps so the network work can
        // progress. The loop ends when the fragment appears or when the deadline passes, whichever
        // comes first.
        while (System.currentTimeMillis() < deadline &&
            activity.supportFragmentManager.findFragmentById(R.id.fragment_container) !is CategoryListFragment) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // About one more second of idling after the fragment arrives, so the data it loads can
        // fill its views.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val root = activity.window.decorView
        print(root, "")
        // The window is measured and laid out at a fixed 1080×1920 so the drawing has a defined
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // outputStream throws if the target directory does not exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/start.png")
        server.stop()
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // An id with no resource entry name makes getResourceEntryName throw; runCatching turns
        // that into no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        // Children are indented two more spaces. A hidden view returns early, so its whole subtree
        // is left out.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
