// Stand-in for RxCache 2, from the app's calls: tells one cached value of a provider from the others.
package io.rx_cache2;

public class DynamicKey {
    private final Object mKey;

    public DynamicKey(Object key) {
        mKey = key;
    }

    public Object getDynamicKey() {
        return mKey;
    }
}
