/*
 * Hosts the screens in one container and swaps fragments onto a back stack, with a side menu and a
 * cart button above them. onCreate binds the menu and the button before anything else runs.
 * openSideMenu, openMenuItem, setCartBadgeCount and back handling all use those bindings, so they
 * need onCreate to have run. The menu's items are fetched from the store's menu URL in a coroutine
 * and turned into SideMenuItem objects by a JSON round trip. Back closes the menu first, then pops
 * a screen, and on the last screen asks before exiting.
 */
package app.demolinkdimos.android.ui.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.demolinkdimos.android.R
import app.shop.ui.AddressFragment
import app.shop.ui.BlogListFragment
import app.shop.ui.CartFragment
import app.shop.ui.CategoryListFragment
import app.shop.ui.CategoryProductsFragment
import app.shop.ui.ChangePasswordFragment
import app.shop.ui.DialogDismissClickListener
import app.shop.ui.EditProfileFragment
import app.shop.ui.LanguageFragment
import app.shop.ui.LoginFragment
import app.shop.ui.SplashFragment
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import menu.SideMenuItem
import q5.ApiService
import q5.CartStorage
import repository.MenuDataCall
import repository.MenuRepository
import sidemenu.SideMenuListener
import v5.ClickHandler
import java.util.Locale

/** The app's one window: the screens, the side menu and the cart button. */
open class HomeActivity : AppCompatActivity() {
    private lateinit var sideMenu: AMSNewSliderMenu
    private lateinit var cartButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        sideMenu = findViewById<AMSNewSliderMenu>(R.id.side_menu)!!
        sideMenu.onItemSelected = { item -> sideMenu.visibility = View.GONE; openMenuItem(item) }
        sideMenu.menuListener = object : SideMenuListener {
            // A menu refresh calls openSideMenu again, which shows the menu and reloads its items.
            override fun refreshMenu() = openSideMenu()
            override fun close() { sideMenu.visibility = View.GONE }
        }
        cartButton = findViewById<Button>(R.id.btn_cart)!!
        cartButton.setOnClickListener {
            openFragment(CartFragment().apply { arguments = Bundle().apply { putBoolean("fromBottom", true) } })
        }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // screens itself, and a replace here would discard them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, firstScreen()).commit()
        }
    }

    /**
     * AuthActivity overrides this to start on the login screen.
     */
    open fun firstScreen(): Fragment = SplashFragment()

    fun setCartBadgeCount(count: String) {
        // count is placed into the cart_badge string resource, so that resource's format decides
        // the label.
        cartButton.text = getString(R.string.cart_badge, count)
    }

    fun showsMenuButton() = true

    /**
     * Changes the default locale for the whole process and the locale of this activity's
     * resources. Views that are already inflated keep their text until they are created again.
     */
    fun setLocale(languageCode: String) {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        resources.configuration.setLocale(locale)
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }

    fun clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once. Only the first
        // screen stays, because it was placed without a back stack entry.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun openFragment(fragment: Fragment) {
        // Each screen goes onto the back stack, so back returns to the screen before it, and
        // onBackPressed counts these entries.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .addToBackStack(null).commit()
    }

    fun openSideMenu() {
        sideMenu.visibility = View.VISIBLE
        // The menu is shown before loading. With no menu URL, it stays open with its current
        // items.
        val menuUrl = CartStorage.getInstance().loadDefaultData(this).api_version_info?.api_ams_wc_menu?.apiUrl ?: return
        lifecycleScope.launch {
            // lifecycleScope cancels the load when the activity is destroyed. A failure of the
            // call or the conversion only prints its stack trace and leaves the items as they
            // were.
            try {
                val menu = MenuDataCall(MenuRepository(ApiService.create()), menuUrl, "main").invoke()
                // The result is written out and parsed again with Gson to read it as a list of
                // SideMenuItem. Fields that SideMenuItem lacks are dropped.
                sideMenu.setItems(Gson().fromJson(Gson().toJson(menu), object : TypeToken<List<SideMenuItem>>() {}.type))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keys without a case open nothing. "logout" opens no screen and hands the menu view to
     * ClickHandler with case 0 instead.
     */
    private fun openMenuItem(item: SideMenuItem) {
        openFragment(when (item.key) {
            "home" -> CategoryListFragment()
            "products" -> CategoryProductsFragment()
            "cart" -> CartFragment()
            "login" -> LoginFragment()
            "change_password" -> ChangePasswordFragment()
            "edit_profile" -> EditProfileFragment()
            "address" -> AddressFragment()
            "blog" -> BlogListFragment()
            "language" -> LanguageFragment()
            "logout" -> return ClickHandler(0, this).onClick(sideMenu)
            else -> return
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (sideMenu.visibility == View.VISIBLE) {
            sideMenu.visibility = View.GONE
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            // This is reached only when no back stack entries remain. Yes goes to
            // DialogDismissClickListener case 1, and No just closes the dialog.
            AlertDialog.Builder(this).setMessage(R.string.exit_app)
                .setPositiveButton(R.string.yes, DialogDismissClickListener(1, this))
                .setNegativeButton(R.string.no, null).show()
        }
    }
}
