package com.galtarel.calixtina.util;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RxUtil {

    /** Subscribes on the io scheduler and delivers on the main thread. */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return flowable -> flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps each item of every list the source emits.
     */
    public static <D, M> Flowable<List<M>> mapList(Flowable<List<D>> source, Function<D, M> mapper) {
        return source.flatMapSingle(list -> Flowable.fromIterable(list).map(mapper).toList());
    }
}
