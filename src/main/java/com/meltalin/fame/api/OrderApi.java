/*
 * Creates a purchase order for a product, a payment channel and a quantity. It posts through
 * HttpClient without a loading indicator and relays the OrderResp through OrderCallback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.wealth.OrderReq;
import com.meltalin.fame.data.response.wealth.OrderResp;

public class OrderApi extends CallbackUtil {

	/**
	 * 获取用户的订单
	 * @param context
	 * @param productId 商品id
	 * @param payChan 支付渠道
	 * @param count 商品数量
	 * @param callback
	 */
	public static void createOrder(Context context, long productId, String payChan, int count, ResponseCallback callback) {
		OrderReq req = new OrderReq(productId, payChan, count);
        // Plain post, unlike the attention calls, so no loading indicator is shown while the order
        // is being created.
        HttpClient.getInstance().post(context, "http://api.example/selectMe/thirdpay/order", req, OrderResp.class,
                new OrderCallback(callback));
	}
	
}
