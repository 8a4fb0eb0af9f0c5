/*
 * Provides a shared base screen that applies the dark or light theme stored in SettingsHolder,
 * sets up the toolbar, loads a banner and an interstitial ad, builds the navigation drawer and
 * listens for package install and removal broadcasts. onCreate fixes the order: the theme is set
 * before the layout is inflated, the layout before any findViewById, and initAds before
 * setupDrawer. The interstitial's callback later adds a drawer item, so it relies on the drawer
 * already being assigned. Receivers registered in onCreate are released in onDestroy, and the
 * event bus registration made in onStart is undone in onStop.
 */
package com.garvovan.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import b.a.a.b_2
import co.zsmb.materialdrawerkt.builders.drawer
import co.zsmb.materialdrawerkt.builders.footer
import co.zsmb.materialdrawerkt.draweritems.badgeable.primaryItem
import co.zsmb.materialdrawerkt.draweritems.divider
import co.zsmb.materialdrawerkt.draweritems.switchable.switchItem
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.utils.uninstaller.R.id as ViewIds
import com.garvovan.data.settings.SettingsHolder
import com.garvovan.extensions.countStars
import com.garvovan.extensions.getEventBus
import com.garvovan.extensions.openDeveloperPage
import com.garvovan.extensions.openPrivacyPolicy
import com.garvovan.extensions.rateApp
import com.garvovan.extensions.resetAnimations
import com.garvovan.extensions.sendEmail
import com.garvovan.extensions.sendEmailViaGmail
import com.garvovan.extensions.setTextColorRes
import com.garvovan.extensions.stopAnimations
import com.garvovan.receiver.PackageEventReceiver
import com.garvovan.receiver.PackageReceiver
import com.utils.uninstaller.R

/**
 * Subclasses supply the layout through layoutResId, and that layout must contain the
 * custom_toolbar and adView views this class looks up.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val TAG = BaseActivity::class.java.simpleName
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy, so each instance is
     * registered exactly once per activity lifetime.
     */
    private val packageRemovedReceiver = PackageEventReceiver()
    private val packageAddedReceiver = PackageReceiver()
    /**
     * Assigned in setupDrawer; onBackPressed and addSuggestedAppItem use it and fail if they run
     * before that assignment.
     */
    private lateinit var drawer: Drawer
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Inflated by onCreate after the theme is applied.
     */
    abstract val layoutResId: Int
    /**
     * The instance that setDarkMode recreates so that onCreate reapplies the theme.
     */
    abstract val activity: Activity

    /**
     * Icons are white on the dark theme and dark gray otherwise, drawn at 16dp so all drawer items
     * match.
     */
    private fun getIconDrawable(icon: IIcon): IconicsDrawable {
        val color = if (SettingsHolder.darkMode.isEnabled()) Color.WHITE else Color.DKGRAY
        return IconicsDrawable(this).icon(icon).color(color).sizeDp(16)
    }

    /**
     * A single AdRequest is reused for the first interstitial load, for every reload, and for the
     * banner.
     */
    private fun initAds() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.interstitial_id)
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
        interstitialAd.adListener = object : AdListener() {
            // Once the interstitial reports through this callback, the drawer gains its
            // suggested-app entry.
            override fun a() {
                addSuggestedAppItem()
            }

            override fun c() {
                // Requests a fresh interstitial with the same request so another one is ready for
                // the next drawer click.
                interstitialAd.loadAd(adRequest)
            }
        }
        // The banner stays in its layout's initial visibility until its listener's a() runs and
        // sets it to VISIBLE.
        findViewById<AdView>(ViewIds.adView).setAdListener(object : AdListener() {
            override fun a() {
                findViewById<AdView>(ViewIds.adView).visibility = View.VISIBLE
            }
        })
        findViewById<AdView>(ViewIds.adView).loadAd(adRequest)
    }

    private fun setDarkMode(isDark: Boolean) {
        // Only a real change is persisted and triggers a recreate, so setting the switch to the
        // mode already in effect does not reload the screen.
        if (isDark != SettingsHolder.darkMode.isEnabled()) {
            SettingsHolder.darkMode.setEnabled(isDark)
            activity.recreate()
        }
    }

    /**
     * Package broadcasts carry a package: URI, so the filters need the "package" data scheme to
     * match them.
     */
    private fun registerPackageReceivers() {
        val packageRemovedFilters = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        registerReceiver(packageRemovedReceiver, packageRemovedFilters)

        val packageAddedFilters = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addDataScheme("package")
        }
        registerReceiver(packageAddedReceiver, packageAddedFilters)
    }

    private fun setupDrawer() {
        drawer = drawer {
            toolbar = findViewById(ViewIds.custom_toolbar)
            headerViewRes = R.layout.activity_main_nav_header
            // no item is preselected
            selectedItem = -1L

            // The switch starts from the stored setting, and a toggle goes through setDarkMode,
            // which recreates the activity when the value changes.
            switchItem {
                name = "Dark Mode"
                checked = SettingsHolder.darkMode.isEnabled()
                onSwitchChanged { _, _, isChecked ->
                    setDarkMode(isChecked)
                }
            }

            divider {}
            // Action items are not selectable and return true, which marks the click as consumed
            // so the drawer stays open.
            primaryItem("More Apps") {
                selectable = false
                iconDrawable = getIconDrawable(GoogleMaterial.Icon.gmd_list)
                onClick { _ ->
                    openDeveloperPage(this@BaseActivity)
                    true
                }
            }
            primaryItem("Feedback") {
                selectable = false
                iconDrawable = getIconDrawable(GoogleMaterial.Icon.gmd_forum)
                onClick { _ ->
                    sendEmail(this@BaseActivity)
                    true
                }
            }
            primaryItem("Rate & Review") {
                selectable = false
                iconDrawable = getIconDrawable(GoogleMaterial.Icon.gmd_star_border)
                onClick { _ ->
                    showRatingDialog()
                    true
                }
            }
            divider {}
            footer {
                primaryItem("Privacy Policy") {
                    selectable = false
                    iconDrawable = getIconDrawable(GoogleMaterial.Icon.gmd_link)
                    onClick { _ ->
                        openPrivacyPolicy(this@BaseActivity)
                        true
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showRatingDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.layout_ratings, null)
        builder.setView(view)

        val message = view.findViewById<TextView>(R.id.description)
        if (SettingsHolder.darkMode.isEnabled())
            message.setTextColorRes(R.color.md_white_1000)

        val star1 = view.findViewById<LottieAnimationView>(R.id.star_1)
        val star2 = view.findViewById<LottieAnimationView>(R.id.star_2)
        val star3 = view.findViewById<LottieAnimationView>(R.id.star_3)
        val star4 = view.findViewById<LottieAnimationView>(R.id.star_4)
        val star5 = view.findViewById<LottieAnimationView>(R.id.star_5)

        star1.setOnClickListener {
            // Star 1 works as a toggle. If it is already past half progress and countStars reports
            // exactly one, it is reset, clearing the choice and restoring the opening prompt.
            // Otherwise it behaves like the other stars with N = 1.
            if ((it as LottieAnimationView).let { imageView -> imageView.progress > 0.5f }
                    && listOf(star1, star2, star3, star4, star5).countStars() == 1) {
                listOf(star1).resetAnimations()
                message.text = getString(R.string.how_do_you_feel)
            } else {
                listOf(star1).stopAnimations()
                listOf(star2, star3, star4, star5).resetAnimations()
                message.text = getString(R.string.give_us_feedback)
            }
        }

        star2.setOnClickListener {
            listOf(star1, star2).stopAnimations()
            listOf(star3, star4, star5).resetAnimations()
            message.text = getString(R.string.give_us_feedback)
        }

        star3.setOnClickListener {
            listOf(star1, star2, star3).stopAnimations()
            listOf(star4, star5).resetAnimations()
            message.text = getString(R.string.give_us_feedback)
        }

        star4.setOnClickListener {
            listOf(star1, star2, star3, star4).stopAnimations()
            listOf(star5).resetAnimations()
            message.text = getString(R.string.give_us_feedback)
        }

        // Five stars leaves nothing to reset and changes the prompt to the store-rating text.
        star5.setOnClickListener {
            listOf(star1, star2, star3, star4, star5).stopAnimations()
            message.text = getString(R.string.rate_on_play_store)
        }

        builder.setPositiveButton("OK") { _, _ ->
            val stars = listOf(star1, star2, star3, star4, star5).countStars()
            if (stars != 0) {
                if (stars < 5)
                    sendEmailViaGmail(this, stars.toString())
                else
                    rateApp(this)
            }
        }
        builder.setNegativeButton("Cancel") { _, _ ->
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The fixed identifier lets the click handler remove this same item. The name text is shown
     * exactly as written here.
     */
    private fun addSuggestedAppItem() {
        val identifier = 456L
        val primaryDrawerItem = PrimaryDrawerItem()
                .withName("Suggestd App - Ad*")
                .withIdentifier(identifier)
                .withIcon(getIconDrawable(GoogleMaterial.Icon.gmd_fiber_new))
                .withSelectable(false)
                .withOnDrawerItemClickListener { _, _, _ ->
                    if (interstitialAd.a()) {
                        drawer.removeItem(identifier)
                        drawer.closeDrawer()
                        interstitialAd.b()
                    } else
                        b_2.a(this, "No app suggestions available at this moment").show()
                    true
                }
        drawer.addItem(primaryDrawerItem)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen)
            drawer.closeDrawer()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView, otherwise the views inflate with the
        // manifest theme.
        setTheme(if (SettingsHolder.darkMode.isEnabled())
            R.style.AppThemeDark_NoActionBar else R.style.AppTheme_NoActionBar)
        setContentView(layoutResId)
        // The night mode is set to match the stored flag, and the dark popup theme is applied only
        // when dark mode is on, so overflow menus stay readable.
        if (SettingsHolder.darkMode.isEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            findViewById<Toolbar>(ViewIds.custom_toolbar).apply {
                popupTheme = R.style.AppThemeDark_PopupOverlay
            }
        }
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.custom_toolbar))
        initAds()
        setupDrawer()
        registerPackageReceivers()
    }

    override fun onDestroy() {
        // Pairs with registerPackageReceivers in onCreate. Unregistering before super.onDestroy
        // prevents the receivers from outliving the activity.
        unregisterReceiver(packageRemovedReceiver)
        unregisterReceiver(packageAddedReceiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Register and unregister are paired across onStart and onStop, so bus events are
        // delivered only while the screen is visible.
        getEventBus().register(this)
    }

    override fun onStop() {
        getEventBus().unregister(this)
        super.onStop()
    }
}
