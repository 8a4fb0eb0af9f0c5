/*
 * Builds a list of AppEntry records for the installed apps that are not system apps and publishes
 * it through a LiveData. fetchInstalledAppsInfo queries the PackageManager and converts each
 * package. It hands icons not yet in IconStorage to a background IconSaveTask, then posts the
 * finished list. clearInstalledApps resets the published value to null so a fresh fetch can be
 * told apart from an old one. One shared instance sits in a volatile static field that the nested
 * Companion fills lazily on first use.
 */
package com.garvovan.data;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.garvovan.common.IconStorage;
import com.garvovan.data.db.AppEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoSource {
    private final String tag;
    private final Context context;

    /**
     * Backs getInstalledApps: it holds null after clearInstalledApps and the latest fetched list
     * once a fetch completes.
     */
    private final MutableLiveData<List<AppEntry>> appsLiveData;

    private AppInfoSource(final Context context) {
        this.context = context;
        this.tag = AppInfoSource.class.getSimpleName();
        this.appsLiveData = new MutableLiveData<>();
    }

    /**
     * The marker argument is ignored; this only gives outside code a way to reach the private
     * constructor.
     */
    public AppInfoSource(final Context context, final DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * The unlocked first read in Companion.getInstance relies on this being volatile, so a thread
     * sees either null or a fully constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppInfoSource instance;
    public static final Companion Companion = new Companion(null);

    public static final void setInstance(AppInfoSource instance) {
        AppInfoSource.instance = instance;
    }

    public static final AppInfoSource getInstance() {
        return AppInfoSource.instance;
    }

    /**
     * Exposes the mutable holder as read-only LiveData, so callers can observe it while only this
     * class sets values.
     */
    public final LiveData<List<AppEntry>> getInstalledApps() {
        final LiveData<List<AppEntry>> apps = (LiveData<List<AppEntry>>)this.appsLiveData;
        return apps;
    }

    /**
     * Uses setValue, so it must be called on the main thread; observers then receive null, which
     * AppRepository's observer ignores.
     */
    public final void clearInstalledApps() {
        this.appsLiveData.setValue((List)null);
    }

    /**
     * Blocks on PackageManager queries, so AppRepository.refresh runs it through
     * AsyncTask.execute; the result is delivered with postValue, which may be called from any
     * thread.
     */
    public final void fetchInstalledAppsInfo() {
        Log.d(this.tag, "fetchInstalledAppsInfo: initialized");
        final List list = (List<AppEntry>)new ArrayList();
        final List<ApplicationInfo> packages = this.context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        final PackageManager packageManager = this.context.getPackageManager();
        for (final ApplicationInfo applicationInfo : packages) {
            final String packageName = applicationInfo.packageName;
            PackageInfo packageInfo = null;
            try {
                // A package removed between the listing and this lookup throws
                // NameNotFoundException; packageInfo then stays null and the package is skipped.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException e) {}
            if (packageInfo != null && packageManager.getApplicationLabel(packageInfo.applicationInfo) != null) {
                final String label = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString().trim();
                // FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                final boolean system = (packageInfo.applicationInfo.flags & 0x81) != 0x0;
                // Only non-system packages pass this check, so every AppEntry built below carries
                // system == false.
                if (!system) {
                    final String versionName = packageInfo.versionName;
                    // A missing versionName becomes an empty string, for example null gives "".
                    String version = "";
                    if (versionName != null) {
                        version = versionName;
                    }
                    final String versionText = version;
                    final int versionCode = packageInfo.versionCode;
                    final long lastUpdateTime = packageInfo.lastUpdateTime;
                    final long firstInstallTime = packageInfo.firstInstallTime;
                    // An icon is loaded only when IconStorage has none for this package. An
                    // OutOfMemoryError while loading leaves icon null, and the app is still
                    // listed, just without a saved icon.
                    if (!IconStorage.isIconSaved(packageName)) {
                        Drawable icon = null;
                        try {
                            icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
                        }
                        catch (OutOfMemoryError e) {}
                        if (icon != null) {
                            try {
                                // Saving runs on AsyncTask's executor, so the loop does not wait
                                // for storage and a save may finish after the list is posted.
                                AsyncTask.execute((Runnable)new AppInfoSource.IconSaveTask(icon, packageName));
                            }
                            catch (OutOfMemoryError e) {}
                        }
                    }
                    // Size is the byte length of the file at publicSourceDir; File.length returns
                    // 0 when that path does not exist.
                    list.add(new AppEntry(label, packageName, versionText, new File(packageInfo.applicationInfo.publicSourceDir).length(), firstInstallTime, lastUpdateTime, versionCode, system));
                }
            }
        }
        Log.i(this.tag, "fetchInstalledAppsInfo: posting list of: " + list.size());
        this.appsLiveData.postValue((List)list);
    }

    /**
     * Carries one drawable and its package name to IconStorage.saveIcon on a worker thread.
     */
    public static final class IconSaveTask implements Runnable {
        final Drawable drawable;
        final String packageName;

        public IconSaveTask(final Drawable drawable, final String packageName) {
            this.drawable = drawable;
            this.packageName = packageName;
        }

        @Override
        public final void run() {
            IconStorage.saveIcon(this.packageName, this.drawable);
        }
    }

    public static final class Companion
    {
        /**
         * Double-checked lazy creation: the unsynchronized read serves the common case, and the
         * second read under the Companion's lock stops two threads from each creating an instance.
         */
        public final AppInfoSource getInstance() {
            AppInfoSource instance = AppInfoSource.getInstance();
            if (instance == null) {
                synchronized (this) {
                    final AppInfoSource instance2 = AppInfoSource.getInstance();
                    if (instance2 == null) {
                        instance = new AppInfoSource(splitties.init.a_2.a());
                        AppInfoSource.setInstance(instance);
                    }
                    else {
                        instance = instance2;
                    }
                }
            }
            return instance;
        }

        private Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
