/*
 * Supplies the application-wide objects: the language preferences, a Retrofit client for the
 * portal API, an RxCache store and the DataManager built on them. Each method is @Singleton, so
 * the component creates each object once. The API's scheme, host and port come from the
 * calixtina.api system property or default to https on API_HOST. An interceptor sends absolute
 * URLs on API_HOST to that same server.
 */
package com.galtarel.calixtina.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.local.CacheProviders;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.remote.RetrofitHelper;
import com.galtarel.calixtina.data.remote.apis.CalixtinaService;
import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.rx_cache2.RxCache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * The portal's API. The system property calixtina.api points every request, the absolute
     * token and beacon URLs included, at another server (a local one in runs and tests).
     */
    public static final String API_HOST = "app.tourism-portal.example";
    public static final String API_URL_PROPERTY = "calixtina.api";

    private final CalixtinaApp mApplication;

    public AppModule(CalixtinaApp application) {
        this.mApplication = application;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // The language the drawer's header stores is the one the requests use.
        return mApplication.getSharedPreferences("LanguagesPreferences", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    CalixtinaService provideCalixtinaService() {
        HttpUrl api = HttpUrl.parse(System.getProperty(API_URL_PROPERTY, "https://" + API_HOST + "/"));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.url().host().equals(API_HOST)) {
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(api.scheme()).host(api.host()).port(api.port()).build()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(api)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CalixtinaService.class);
    }

    @Provides
    @Singleton
    CacheProviders provideCacheProviders() {
        // Cached answers are written as Gson JSON under the app's private files directory, so they
        // persist beyond the running process.
        return new RxCache.Builder()
                .persistence(mApplication.getFilesDir(), new Gson())
                .using(CacheProviders.class);
    }

    @Provides
    @Singleton
    DataManager provideDataManager(RetrofitHelper retrofitHelper) {
        // The preferences helper is created here with new rather than injected.
        return new DataManager(retrofitHelper, new ImplPreferencesHelper());
    }
}
