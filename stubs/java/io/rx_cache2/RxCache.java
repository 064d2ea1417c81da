// Stand-in for RxCache 2 (io.rx_cache2), written from the app's calls: using() returns a proxy of
// a providers interface whose methods (source, DynamicKey, EvictDynamicKey) emit the value stored
// as JSON in the cache directory under "<method>_<key>", or else the source's values, which they
// store there. The files lie directly in the directory given to persistence().
package io.rx_cache2;

import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;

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

    private Flowable<Object> provide(Method method, Object[] args) throws UnsupportedEncodingException {
        @SuppressWarnings("unchecked")
        Flowable<Object> source = (Flowable<Object>) args[0];
        String key = method.getName() + "_" + ((DynamicKey) args[1]).getDynamicKey();
        File file = new File(mDirectory, URLEncoder.encode(key, "UTF-8"));
        boolean evict = ((EvictDynamicKey) args[2]).evict();
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return Flowable.defer(() -> {
            if (!evict && file.exists()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    return Flowable.just(mGson.fromJson(in, type));
                }
            }
            return source.doOnNext(value -> {
                mDirectory.mkdirs();
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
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
