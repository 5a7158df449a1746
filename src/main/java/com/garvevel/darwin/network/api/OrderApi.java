/*
 * Lazily builds and caches a Retrofit client for order calls. One call posts an OrderParam to
 * fetch order info for a pay type and product. The other posts an OrderStatusParam to check
 * payment.
 */
package com.garvevel.darwin.network.api;

import retrofit2.http.POST;

import rx.Observable;

import com.garvevel.darwin.network.HeaderInterceptor;
import com.garvevel.darwin.network.HttpConfig;
import com.garvevel.darwin.network.bean.ObjApiResult;
import com.garvevel.darwin.network.bean.OrderInfo;
import com.garvevel.darwin.network.bean.OrderParam;
import com.garvevel.darwin.network.bean.OrderStatusParam;
import com.telmevik.http.RetrofitFactory;

public class OrderApi {
    public interface OrderService {
        @POST("/ls/services/mobile/orderInfo")
        Observable<ObjApiResult<OrderInfo>> getOrderInfo(@retrofit2.http.Body OrderParam request);

        /**
         * Sends the same fields as getOrderInfo plus result, since OrderStatusParam extends
         * OrderParam.
         */
        @POST("/ls/services/mobile/checkPaid")
        Observable<ObjApiResult<Object>> checkPaid(@retrofit2.http.Body OrderStatusParam request);
    }

    /**
     * Created on the first getService call with the shared base URL and header interceptor, then
     * reused.
     */
    private static OrderService service;

    public static OrderService getService() {
        if (service == null)
            service = RetrofitFactory.getInstance().create(OrderService.class
                    , HttpConfig.baseUrl, new HeaderInterceptor());
        return service;
    }
}
