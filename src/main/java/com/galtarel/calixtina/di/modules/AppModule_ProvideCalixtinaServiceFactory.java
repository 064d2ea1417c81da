/*
 * Lets the component obtain the Retrofit API service from an AppModule. Each get calls
 * provideCalixtinaService afresh, so a new client is built on every call unless a wrapper such as
 * DoubleCheck keeps the first result.
 */
package com.galtarel.calixtina.di.modules;

import com.galtarel.calixtina.data.remote.apis.CalixtinaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class AppModule_ProvideCalixtinaServiceFactory implements Factory<CalixtinaService> {
  private final AppModule module;


  public AppModule_ProvideCalixtinaServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CalixtinaService get() {
    return provideInstance(module);
  }

  public static CalixtinaService provideInstance(AppModule module) {
    return proxyProvideCalixtinaService(module);
  }

  public static AppModule_ProvideCalixtinaServiceFactory create(AppModule module) {
    return new AppModule_ProvideCalixtinaServiceFactory(module);
  }

  public static CalixtinaService proxyProvideCalixtinaService(AppModule instance) {
    // Rejects a null service with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideCalixtinaService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
