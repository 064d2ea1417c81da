/*
 * Dagger factory that builds a RetrofitHelper from three providers: the API service, the cache
 * providers and the shared preferences.
 */
package com.galtarel.calixtina.data.remote;

import android.content.SharedPreferences;

import com.galtarel.calixtina.data.local.CacheProviders;
import com.galtarel.calixtina.data.remote.apis.CalixtinaService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitHelper_Factory implements Factory<RetrofitHelper> {
  private final Provider<CalixtinaService> CalixtinaServiceProvider;

  private final Provider<CacheProviders> CacheProviderProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RetrofitHelper_Factory(
      Provider<CalixtinaService> CalixtinaServiceProvider,
      Provider<CacheProviders> CacheProviderProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.CalixtinaServiceProvider = CalixtinaServiceProvider;
    this.CacheProviderProvider = CacheProviderProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RetrofitHelper get() {
    // Each call asks every provider again and builds a new RetrofitHelper. This factory keeps no
    // instance of its own.
    return provideInstance(CalixtinaServiceProvider, CacheProviderProvider, sharedPreferencesProvider);
  }

  /**
   * Static, so code that holds the providers can build an instance without creating a factory
   * object.
   */
  public static RetrofitHelper provideInstance(
      Provider<CalixtinaService> CalixtinaServiceProvider,
      Provider<CacheProviders> CacheProviderProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RetrofitHelper(
        CalixtinaServiceProvider.get(), CacheProviderProvider.get(), sharedPreferencesProvider.get());
  }

  public static RetrofitHelper_Factory create(
      Provider<CalixtinaService> CalixtinaServiceProvider,
      Provider<CacheProviders> CacheProviderProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Only stores the providers. Nothing is fetched from them until get is called.
    return new RetrofitHelper_Factory(CalixtinaServiceProvider, CacheProviderProvider, sharedPreferencesProvider);
  }
}
