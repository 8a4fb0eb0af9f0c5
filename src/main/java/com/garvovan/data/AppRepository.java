/*
 * Keeps the app database in step with the installed apps reported by AppInfoSource and exposes the
 * database list to callers. refresh clears the source's LiveData, attaches a forever observer and
 * starts a background fetch. When a non-null list arrives, the observer replaces all rows through
 * AppDao on a background thread and then detaches itself. Reads come from AppDao.getAllApps, so
 * observers of getInstalledApps see fetched data only after that replacement. The single instance
 * lives in a volatile static field created by RepositoryCompanion.
 */
package com.garvovan.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;
import android.util.Log;

import com.garvovan.data.db.AppDao;
import com.garvovan.data.db.AppEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class AppRepository {
    private static volatile AppRepository instance;

    public static final RepositoryCompanion Companion = new RepositoryCompanion(null);

    private static final String TAG;

    /**
     * Created once in the constructor, so removeObserver detaches the same object that refresh
     * attached.
     */
    private final Observer<List<AppEntry>> observer;
    private final AppDao appDao;
    private final AppInfoSource dataSource;

    private final void removeObserver() {
        dataSource.getInstalledApps().removeObserver(observer);
    }

    /**
     * Must run on the main thread, since clearInstalledApps uses setValue and observeForever is
     * main-thread only. Clearing first means the observer's immediate callback gets null and
     * ignores it, instead of replaying the previous list into the database.
     */
    public final void refresh() {
        dataSource.clearInstalledApps();
        dataSource.getInstalledApps().observeForever(observer);
        AsyncTask.execute((Runnable)(new Runnable() {
            public final void run() {
                Log.d(TAG, "updateData: initializing Async");
                dataSource.fetchInstalledAppsInfo();
            }
        }));
    }

    /**
     * Runs the DAO delete on AsyncTask's executor rather than the calling thread.
     */
    public final void removePackage(final String packageName) {
        AsyncTask.execute((Runnable)new Runnable() {
            public final void run() {
                appDao.deleteByPackageName(packageName);
            }
        });
    }

    public final LiveData<List<AppEntry>> getInstalledApps() {
        final LiveData<List<AppEntry>> allApps = this.appDao.getAllApps();
        return allApps;
    }

    private AppRepository(final AppDao appDao, final AppInfoSource dataSource) {
        this.appDao = appDao;
        this.dataSource = dataSource;
        this.observer = new AppListObserver(this);
    }

    public AppRepository(final AppDao appDao, final AppInfoSource appInfoSource, final DefaultConstructorMarker marker) {
        this(appDao, appInfoSource);
    }

    public static final class RepositoryCompanion
    {
        /**
         * The arguments are used only when no instance exists yet; later calls return the first
         * instance and ignore what they pass.
         */
        public final AppRepository getInstance(AppDao appDao, AppInfoSource dataSource) {
            AppRepository instance = AppRepository.getInstance();
            if (instance == null) {
                synchronized (this) {
                    final AppRepository instance2 = AppRepository.getInstance();
                    if (instance2 == null) {
                        instance = new AppRepository(appDao, dataSource);
                        AppRepository.setInstance(instance);
                    }
                    else {
                        instance = instance2;
                    }
                }
            }
            return instance;
        }

        private RepositoryCompanion() {
        }

        public RepositoryCompanion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Observer is called when AppInfoSource is done with fetching or updating list of installed apps.
     */
    static final class AppListObserver<T> implements Observer<List<AppEntry>> {
        final AppRepository repository;

        AppListObserver(final AppRepository repository) {
            this.repository = repository;
        }

        @Override
        public final void onChanged(final List<AppEntry> list) {
            // Null is the cleared value set by refresh and leaves the observer attached. An empty
            // list detaches it without touching the database, so an empty fetch never wipes the
            // stored rows.
            if (list != null) {
                if (!list.isEmpty()) {
                    AsyncTask.execute((Runnable)new UpdateRunnable(list, this));
                }
                // Detaching after the first non-null list stops later values from triggering more
                // replaceAll calls until the next refresh reattaches the observer.
                AppRepository.invokeRemoveObserver(this.repository);
            }
        }

        /**
         * Moves replaceAll off the main thread, since LiveData calls onChanged on the main thread.
         */
        static final class UpdateRunnable implements Runnable {
            final List list;
            final AppListObserver observer;

            UpdateRunnable(final List list, final AppListObserver observer) {
                this.list = list;
                this.observer = observer;
            }

            @Override
            public final void run() {
                Log.d(AppRepository.TAG, "Repository updating data: ");
                AppRepository.getAppDao(observer.repository).replaceAll((List)list);
            }
        }
    }

    public static final AppRepository getInstance() {
        return AppRepository.instance;
    }

    public static final void setInstance(final AppRepository instance) {
        AppRepository.instance = instance;
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the nested observer classes reach the repository's private state.
     */
    public static final AppDao getAppDao(final AppRepository appRepository) {
        return appRepository.appDao;
    }

    public static final AppInfoSource getDataSource(final AppRepository appRepository) {
        return appRepository.dataSource;
    }

    public static final void invokeRemoveObserver(final AppRepository appRepository) {
        appRepository.removeObserver();
    }

    static {
        TAG = AppRepository.class.getSimpleName();
    }
}
