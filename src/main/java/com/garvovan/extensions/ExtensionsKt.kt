/*
 * Top-level helpers shared across the app: resource colours, view visibility and ripple styling, a
 * network check, intents for feedback email, store pages, the privacy policy and uninstalling,
 * handling of rating-star Lottie views, loading icons from the cache directory, file size
 * formatting, EventBus access and an adapter filter check. The functions keep no state of their
 * own. Functions without a Context parameter use the application context from appCtx. The intent
 * launchers add fallbacks: the email tied to one package drops to sendFeedback's chooser, and
 * market: URIs drop to web URLs when no activity handles them.
 */
package com.garvovan.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import b.a.a.b_2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils
import com.garvovan.data.AppItem
import com.garvovan.data.settings.SettingsHolder
import com.utils.uninstaller.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import splitties.init.appCtx

fun getColor(context: Context, colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun getColor(view: View, colorRes: Int): Int {
    return ContextCompat.getColor(view.context, colorRes)
}

/**
 * Uses colorRes at an alpha of 100 out of 255 as the pressed colour of the frame's selectable
 * foreground.
 */
fun setRippleForeground(frameLayout: FrameLayout, colorRes: Int) {
    frameLayout.foreground = FastAdapterUIUtils.getSelectablePressedBackground(
        frameLayout.context,
        FastAdapterUIUtils.adjustAlpha(getColor(frameLayout, colorRes), 100),
        50,
        true
    )
}

/**
 * Changes the view only when it is VISIBLE, and uses INVISIBLE so the view keeps its layout space;
 * a GONE view stays GONE.
 */
fun View.hide() {
    if (visibility === View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * Makes both GONE and INVISIBLE views visible, and skips the assignment when the view is already
 * VISIBLE.
 */
fun View.show() {
    if (visibility !== View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Checks if there is network availability.
 *
 * @return true, if network is available. False otherwise
 */
fun isNetworkAvailable(): Boolean {
    // Uses the application context, so this can be called without an Activity.
    val connectivityManager = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network means there is no connection, so the function returns false.
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

/**
 * Opens email client with pre-filled recipient/subject fields.
 * <p>
 * If no suitable apps have been found it defaults to sendFeedback(Context, String).
 *
 * @param context the context to start the email activity.
 * @param rating the parameter to be appended at the end of the subject line.
 */
fun sendEmailViaGmail(context: Context, rating: String) {
    val intent = Intent(Intent.ACTION_SEND)
    // NEW_TASK lets a non-Activity context start the activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.type = "message/rfc822"
    intent.setPackage("com.google.android.gm")
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
    // The subject is the app name, a dash and the rating, so an app name of "App" with rating "4"
    // gives "App - 4".
    intent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s - $rating", context.getString(R.string.app_name)))

    // Checks that some activity can handle the intent before starting it, so a missing mail client
    // leads to the chooser fallback instead of an ActivityNotFoundException.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        sendFeedback(context, rating)
    }
}

/**
 * Sends just an email without specifying a client.
 *
 * @param context the context to start the email activity.
 * @param rating the parameter to be appended at the end of the subject line.
 */
fun sendFeedback(context: Context, rating: String) {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    emailIntent.type = "vnd.android.cursor.item/email"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s - $rating", context.getString(R.string.app_name)))
    // The chooser lets the user pick any app that accepts the email type.
    context.startActivity(Intent.createChooser(emailIntent, "Send email using..."))
}

/**
 * Sends just an email without specifying a client.
 *
 * @param context the context to start the email activity.
 */
fun sendEmail(context: Context) {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    emailIntent.type = "vnd.android.cursor.item/email"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
    // Unlike sendFeedback, the subject is only the app name, with no rating suffix.
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
    context.startActivity(Intent.createChooser(emailIntent, "Send email using..."))
}

/**
 * Opens the developer apps page in Google Play Store.
 *
 * @param context the context to start the activity.
 */
fun openDeveloperPage(context: Context) {
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:Example Apps")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // Reached when no app handles the market: scheme, so the same search opens as a web URL
        // instead.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/search?q=pub:Example Apps")
            )
        )
    }

}

/**
 * Opens the app's page in Google Play Store, falling back to the browser.
 *
 * @param context the context to start the activity.
 */
fun rateApp(context: Context) {
    try{
        context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.packageName)))
    }catch(e: ActivityNotFoundException){
        // Web fallback for the same details page, keyed by this app's package name.
        context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
    }
}

/**
 * Opens the privacy policy in the device's browser, or shows an error
 * message if no network is available.
 *
 * @param context the context to start the activity.
 */
fun openPrivacyPolicy(context: Context) {
    // Checks the network first, so the browser is never opened offline.
    if (isNetworkAvailable()) {
        try {
            // Any failure to open the URL is swallowed, so the call then does nothing.
            context.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.url_privacy_policy))))
        } catch (e: Exception) {
            // Do nothing
        }
    } else {
        // Offline path: passes the no-network error string to b_2 and shows the result.
        b_2.a(context, context.getString(R.string.error_no_network), 0).show()
    }
}

/**
 * Uninstalls the specified package.
 *
 * @param context the context to start the activity.
 * @param packageName The fully qualified name of the package to delete.
 */
fun Context.uninstallPackage(packageName: String, context: Context = this) {
    // The context parameter defaults to the receiver, so context.uninstallPackage(name) is enough.
    try {
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
        // The package name goes into a package: URI, e.g. "com.foo" becomes "package:com.foo".
        intent.data = Uri.parse("package:$packageName")
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * Unless the setting is enabled, this applies a red color to the
 * action_mode_bar and, on Lollipop and higher, a darker red color
 * to the status bar.
 *
 * @param activity The Activity to change the colors of the ActionMode
 * if it's action_mode_bar is present right now.
 * */
fun tintActionBar(activity: AppCompatActivity) {
    // Dark mode leaves the action mode bar and the status bar colours unchanged.
    if (!SettingsHolder.darkMode.isEnabled()) {
        activity.findViewById<View>(R.id.action_mode_bar).setBackgroundColor(getColor(activity, R.color.md_red_300))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.statusBarColor is only available from Lollipop on, hence the version check.
            activity.window.statusBarColor = getColor(activity, R.color.md_red_700)
        }
    }
}

/**
 * Stops any running animation and sets progress back to zero.
 *
 * @param views The list of animations to be reset.
 */
fun List<LottieAnimationView>.resetAnimations(views: List<LottieAnimationView> = this) {
    // The views parameter defaults to the receiver list.
    for (lottieAnimationView in views) {
        // Only running animations are cancelled, but every view gets its progress reset to 0.
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.setProgress(0f)
    }
}

/**
 * Stops play for all the animations.
 *
 * @param views The list of animations to be stopped.
 */
fun List<LottieAnimationView>.stopAnimations(views: List<LottieAnimationView> = this) {
    for (lottieAnimationView in views) {
        lottieAnimationView.playAnimation()
    }
}

/**
 * Counts the animations whose progress is past the halfway point.
 *
 * @param views The list of animations to be searched.
 * @return the number of stars filled.
 */
fun List<LottieAnimationView>.countStars(views: List<LottieAnimationView> = this): Int {
    // Counts how many star views are filled, based on their progress.
    var count = 0
    for (lottieAnimationView in views) {
        Log.i("Extensions", "getStars: " + lottieAnimationView.progress)
        // The test is strictly greater than half, so progresses of 1.0, 0.6, 0.5 and 0 count as 2
        // stars.
        if (lottieAnimationView.progress > .5f) count++
    }
    return count
}


/**
 * Loads the app's icon from the cache directory into the passed ImageView.
 *
 * @param imageView The View into which the icon is to be set.
 * @param appName The name of the cached icon file, without extension.
 */
fun loadAppIcon(imageView: ImageView, appName: String) {
    val context = imageView.context
    val folder = context.cacheDir

    // The icon is expected at <cacheDir>/<appName>.png.
    val iconPath = File(folder, "$appName.png")
    // The launcher icon shows while the image loads and also when loading fails, for example when
    // the cached file does not exist.
    Glide.with(imageView.context).load(iconPath).apply(RequestOptions().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)).into(imageView)
}

/**
 * Resolves a colour resource id to a colour int before applying it, since setTextColor takes a
 * colour value and not a resource id.
 */
fun TextView.setTextColorRes(color: Int) = setTextColor(ContextCompat.getColor(context, color))

fun formatFileSize(size: Long): String {
    // Produces a localized, human-readable size string using the application context.
    return Formatter.formatFileSize(appCtx, size)
}

fun getEventBus(): EventBus {
    // Returns the shared default EventBus, the same instance the package receivers post to.
    return EventBus.getDefault()
}

fun ItemAdapter<AppItem>.hasActiveFilter(): Boolean {
    val filter = this.itemFilter
    val constraint = filter.constraint
    // Reports an active filter only when the constraint is non-null and non-empty, so a cleared
    // filter reads as inactive.
    return constraint != null && constraint.isNotEmpty()
}
