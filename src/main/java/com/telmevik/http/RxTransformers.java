package com.telmevik.http;

import c.g_2;

public class RxTransformers {

    /**
     * Both transformers make the same two calls; ioToMain differs from ioToIo only in the
     * scheduler given to the first.
     */
    public static <T> g_2.d_2<T, T> ioToMain() {
        return new g_2.d_2<T, T>() {
            @Override
            public g_2<T> a(g_2<T> observable) {
                return observable
                        .a(c.a.b.a_2.a())
                        .d(c.i.c_2.e());
            }
        };
    }

    public static <T> g_2.d_2<T, T> ioToIo() {
        return new g_2.d_2<T, T>() {
            @Override
            public g_2<T> a(g_2<T> observable) {
                return observable
                        .a(c.i.c_2.e())
                        .d(c.i.c_2.e());
            }
        };
    }

}
