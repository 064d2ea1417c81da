/*
 * Lets the component obtain the RxCache providers from an AppModule. get, provideInstance and
 * proxyProvideCacheProviders each pass the same module straight down to provideCacheProviders,
 * with no caching of their own.
 */
package com.galtarel.calixtina.di.modules;

import com.galtarel.calixtina.data.local.CacheProviders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class AppModule_ProvideCacheProvidersFactory implements Factory<CacheProviders> {
  private final AppModule module;


  public AppModule_ProvideCacheProvidersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CacheProviders get() {
    return provideInstance(module);
  }

  public static CacheProviders provideInstance(AppModule module) {
    return proxyProvideCacheProviders(module);
  }

  public static AppModule_ProvideCacheProvidersFactory create(AppModule module) {
    return new AppModule_ProvideCacheProvidersFactory(module);
  }

  public static CacheProviders proxyProvideCacheProviders(AppModule instance) {
    // A null from the module throws a NullPointerException with this message instead of entering
    // the graph.
    return Preconditions.checkNotNull(
        instance.provideCacheProviders(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
