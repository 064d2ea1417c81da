// Stand-in for RxCache 2, from the app's calls: proxies a providers interface whose methods emit the
// JSON file "<method>_<key>" in the cache directory if present (and not evicted), else the source's
// values, stored there.
package io.rx_cache2;

import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.file.Files;

public class RxCache {
    private final File mDirectory;
    private final Gson mGson;

    private RxCache(File directory, Gson gson) {
        mDirectory = directory;
        mGson = gson;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providersInterface) {
        return (T) Proxy.newProxyInstance(providersInterface.getClassLoader(), new Class<?>[]{providersInterface},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : provide(method, args));
    }

    @SuppressWarnings("unchecked")
    private Flowable<Object> provide(Method method, Object[] args) throws Exception {
        Flowable<Object> source = (Flowable<Object>) args[0];
        String key = method.getName() + "_" + ((DynamicKey) args[1]).getDynamicKey();
        File file = new File(mDirectory, URLEncoder.encode(key, "UTF-8"));
        boolean evict = ((EvictDynamicKey) args[2]).evict();
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return Flowable.defer(() -> {
            if (!evict && file.exists()) {
                try (Reader in = Files.newBufferedReader(file.toPath())) {
                    return Flowable.just(mGson.fromJson(in, type));
                }
            }
            return source.doOnNext(value -> {
                mDirectory.mkdirs();
                try (Writer out = Files.newBufferedWriter(file.toPath())) {
                    mGson.toJson(value, type, out);
                }
            });
        });
    }

    public static class Builder {

        public RxCache persistence(File cacheDirectory, Gson gson) {
            return new RxCache(cacheDirectory, gson);
        }
    }
}
