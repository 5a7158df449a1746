/*
 * Reusable transformers that set threading for an Observable through compose. subscribeOn(io) runs
 * the upstream work on the IO scheduler, and observeOn picks where downstream receives items: the
 * Android main thread for ioToMain, and IO again for ioToIo.
 */
package com.telmevik.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxTransformers {

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn acts on the source wherever it appears in the chain, so listing it
                // after observeOn does not change where the work runs.
                return observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToIo() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

}
