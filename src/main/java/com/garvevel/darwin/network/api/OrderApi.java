package com.garvevel.darwin.network.api;

import b.c.o;

import c.g_2;

import com.garvevel.darwin.network.ApiConverterFactory;
import com.garvevel.darwin.network.HttpConfig;
import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.bean.OrderInfo;
import com.garvevel.darwin.network.bean.OrderParam;
import com.garvevel.darwin.network.bean.OrderStatusParam;
import com.telmevik.http.RetrofitFactory;

/**
 * Both endpoints are paths under HttpConfig.baseUrl, which getService passes to the factory.
 */
public class OrderApi {
    public interface OrderService {
        @o(a = "/ls/services/mobile/orderInfo")
        g_2<ObjApiResult<OrderInfo>> getOrderInfo(@b.c.a_2 OrderParam request);

        @o(a = "/ls/services/mobile/checkPaid")
        g_2<ObjApiResult<Object>> checkPaid(@b.c.a_2 OrderStatusParam request);
    }

    /**
     * Built on the first getService call and reused after that; the null check is unsynchronized.
     */
    private static OrderService service;

    public static OrderService getService() {
        if (service == null)
            service = RetrofitFactory.getInstance().create(OrderService.class
                    , HttpConfig.baseUrl, new ApiConverterFactory());
        return service;
    }
}
