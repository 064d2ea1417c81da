// Stand-in for RxCache 2 (io.rx_cache2), written from the app's calls: whether the cached value
// for the key is dropped and fetched again from the source.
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
