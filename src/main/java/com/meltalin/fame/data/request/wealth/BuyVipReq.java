/*
 * Builds a request whose only parameter is the given order string, stored under "order".
 */
package com.meltalin.fame.data.request.wealth;

import com.meltalin.fame.data.request.BaseRequest;

public class BuyVipReq extends BaseRequest {

	public BuyVipReq(String order){
		params.put("order", order);
	}

}
