/*
 * Builds the application's object graph from a single AppModule: the builder requires the module,
 * the constructor wires every provider once, and getDataManager hands out the DataManager. The
 * service, cache and preferences providers are memoized and feed a RetrofitHelper provider, which
 * in turn feeds the memoized DataManager provider. The first getDataManager call therefore creates
 * the whole chain, and later calls return the same instance.
 */
package com.galtarel.calixtina.di.components;

import android.content.SharedPreferences;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.local.CacheProviders;
import com.galtarel.calixtina.data.remote.RetrofitHelper;
import com.galtarel.calixtina.data.remote.RetrofitHelper_Factory;
import com.galtarel.calixtina.data.remote.apis.CalixtinaService;
import com.galtarel.calixtina.di.modules.AppModule;
import com.galtarel.calixtina.di.modules.AppModule_ProvideCacheProvidersFactory;
import com.galtarel.calixtina.di.modules.AppModule_ProvideCalixtinaServiceFactory;
import com.galtarel.calixtina.di.modules.AppModule_ProvideDataManagerFactory;
import com.galtarel.calixtina.di.modules.AppModule_ProvideSharedPreferencesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<CalixtinaService> provideCalixtinaServiceProvider;

  private Provider<CacheProviders> provideCacheProvidersProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<RetrofitHelper> retrofitHelperProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each DoubleCheck wrapper calls the module method on its first get and returns that same
    // object afterwards, which is how the @Singleton scope is kept.
    this.provideCalixtinaServiceProvider =
        DoubleCheck.provider(AppModule_ProvideCalixtinaServiceFactory.create(builder.appModule));
    this.provideCacheProvidersProvider =
        DoubleCheck.provider(AppModule_ProvideCacheProvidersFactory.create(builder.appModule));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
    // Not wrapped in DoubleCheck; it is read only by the DataManager provider, which is. The three
    // providers above must already be assigned, since their current field values are captured
    // here.
    this.retrofitHelperProvider =
        RetrofitHelper_Factory.create(
            provideCalixtinaServiceProvider,
            provideCacheProvidersProvider,
            provideSharedPreferencesProvider);
    this.provideDataManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideDataManagerFactory.create(builder.appModule, retrofitHelperProvider));
  }

  @Override
  public DataManager getDataManager() {
    return provideDataManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Building without appModule fails at once rather than at the first provision.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
