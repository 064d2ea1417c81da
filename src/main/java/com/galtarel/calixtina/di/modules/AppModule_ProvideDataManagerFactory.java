/*
 * Builds a DataManager through AppModule.provideDataManager, first taking a RetrofitHelper from
 * the provider it was given. The factory keeps nothing between calls; in DaggerAppComponent it
 * sits inside DoubleCheck, so the helper is requested only once.
 */
package com.galtarel.calixtina.di.modules;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.remote.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final AppModule module;

  /**
   * Held as a provider so the helper is requested at each get, not when the factory is created.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AppModule_ProvideDataManagerFactory(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    this.module = module;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public DataManager get() {
    return provideInstance(module, retrofitHelperProvider);
  }

  public static DataManager provideInstance(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    return proxyProvideDataManager(module, retrofitHelperProvider.get());
  }

  public static AppModule_ProvideDataManagerFactory create(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AppModule_ProvideDataManagerFactory(module, retrofitHelperProvider);
  }

  public static DataManager proxyProvideDataManager(AppModule instance, RetrofitHelper retrofitHelper) {
    // A null DataManager from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDataManager(retrofitHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
