/*
 * Declares the app's dependency bindings as a Koin module. appModule wraps ModuleDefinitions,
 * whose defineModule adds four definitions in order: AppInfoSource, AppDao and AppRepository with
 * kind Single, then MainActivityViewModel with kind Factory. The repository definition obtains
 * AppDao and AppInfoSource through f.a calls, and the view model definition obtains AppRepository
 * the same way. Each definition therefore depends only on ones added before it. AppInfoSource and
 * AppRepository are also guarded by their own static singletons, so their instances are shared
 * even when created outside this module.
 */
package com.garvovan.di;

import android.arch.lifecycle.ViewModel;

import com.garvovan.data.AppInfoSource;
import com.garvovan.data.AppRepository;
import com.garvovan.data.db.AppDao;
import com.garvovan.data.db.AppDatabase;
import com.garvovan.ui.MainActivityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import org.koin.a.b.f;
import org.koin.a.b.g;

import java.util.Collection;

public final class AppModuleKt {

    private static final Function0<org.koin.b.a.a_2> appModule = org.koin.b.c.a_2.a(null, false, false, (Function1) AppModuleKt.ModuleDefinitions.INSTANCE, 7, null);

    public static final Function0<org.koin.b.a.a_2> getAppModule() {
        return appModule;
    }

    static final class ModuleDefinitions implements Function1<org.koin.b.a.a_2, Unit> {

        public static final ModuleDefinitions INSTANCE = new ModuleDefinitions();

        ModuleDefinitions() {
        }

        @Override
        public Unit invoke(org.koin.b.a.a_2 module) {
            defineModule(module);
            return Unit.INSTANCE;
        }

        public final void defineModule(final org.koin.b.a.a_2 module) {
            Function1 definition;
            org.koin.b.b.b_2 kind;
            org.koin.b.b.a_2 beanDefinition;

            definition = (Function1) (new Function1<org.koin.a.c.a_2, AppInfoSource>() {
                @Override
                public final AppInfoSource invoke(org.koin.a.c.a_2 it) {
                    // Returns the companion singleton, so this bean is the same object that
                    // AppInfoSource.Companion hands out elsewhere.
                    return AppInfoSource.Companion.getInstance();
                }
            });
            kind = org.koin.b.b.b_2.Single;
            beanDefinition = new org.koin.b.b.a_2<>("", Reflection.getOrCreateKotlinClass(AppInfoSource.class), null, null, kind, false, false, null, definition, 140, null);
            ((Collection) module.a()).add(beanDefinition);

            definition = (Function1) (new Function1<org.koin.a.c.a_2, AppDao>() {
                @Override
                public final AppDao invoke(org.koin.a.c.a_2 it) {
                    // Takes the DAO from the database returned by AppDatabase.Companion; no
                    // database is created here.
                    return AppDatabase.Companion.getDatabase().getAppDao();
                }
            });
            kind = org.koin.b.b.b_2.Single;
            beanDefinition = new org.koin.b.b.a_2<>("", Reflection.getOrCreateKotlinClass(AppDao.class), null, null, kind, false, false, null, definition, 140, null);
            ((Collection) module.a()).add(beanDefinition);

            definition = (Function1) (new Function1<org.koin.a.c.a_2, AppRepository>() {
                @Override
                public final AppRepository invoke(org.koin.a.c.a_2 it) {
                    AppRepository.RepositoryCompanion companion = AppRepository.Companion;
                    Function0 appDaoParameters = org.koin.a.c.b_2.a();
                    // Calls f.a with a g keyed by the AppDao class and the parameter function from
                    // org.koin.a.c.b_2.a(), then casts the result to AppDao.
                    AppDao appDao = (AppDao) f.a(module.f().a(), new g("", Reflection.getOrCreateKotlinClass(AppDao.class), null, appDaoParameters), null, 2, null);
                    Function0 dataSourceParameters = org.koin.a.c.b_2.a();
                    // Because RepositoryCompanion ignores its arguments once an instance exists,
                    // the dao and source obtained here only matter on the first call.
                    return companion.getInstance(appDao, (AppInfoSource) f.a(module.f().a(), new g("", Reflection.getOrCreateKotlinClass(AppInfoSource.class), null, dataSourceParameters), null, 2, null));
                }
            });
            kind = org.koin.b.b.b_2.Single;
            beanDefinition = new org.koin.b.b.a_2<>("", Reflection.getOrCreateKotlinClass(AppRepository.class), null, null, kind, false, false, null, definition, 140, null);
            ((Collection) module.a()).add(beanDefinition);

            definition = (Function1) (new Function1<org.koin.a.c.a_2, MainActivityViewModel>() {
                @Override
                public final MainActivityViewModel invoke(org.koin.a.c.a_2 it) {
                    Function0 parameters = org.koin.a.c.b_2.a();
                    AppRepository repository = (AppRepository) f.a(module.f().a(), new g("", Reflection.getOrCreateKotlinClass(AppRepository.class), null, parameters), null, 2, null);
                    // A new view model is built on each invocation, matching the Factory kind
                    // below, while the repository it receives stays shared.
                    return new MainActivityViewModel(repository);
                }
            });
            kind = org.koin.b.b.b_2.Factory;
            beanDefinition = new org.koin.b.b.a_2<>("", Reflection.getOrCreateKotlinClass(MainActivityViewModel.class), null, null, kind, false, false, null, definition, 140, null);
            ((Collection) module.a()).add(beanDefinition);
            beanDefinition.a(Reflection.getOrCreateKotlinClass(ViewModel.class));
        }
    }
}
