// Stand-in for RxCache 2, from the app's calls: whether a key's cached value is fetched again.
package io.rx_cache2;

public class EvictDynamicKey {
    private final boolean mEvict;

    public EvictDynamicKey(boolean evict) {
        mEvict = evict;
    }

    public boolean evict() {
        return mEvict;
    }
}
