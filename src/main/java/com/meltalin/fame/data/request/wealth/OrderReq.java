/*
 * Builds an order request from an item id, name and integer price, and always adds a fixed
 * "payType" of "android".
 */
package com.meltalin.fame.data.request.wealth;

import com.meltalin.fame.data.request.BaseRequest;

public class OrderReq extends BaseRequest {
	//goodId":购买的项目Id,
	//"goodName":商品名称（此处填写去掉币符号的数值），
	//"money":价格（此处填写去掉币符号的数值）,
	
	public OrderReq(long goodId, String goodName, int money){
		params.put("goodId", goodId);
		params.put("goodName", goodName);
		params.put("money", money);
		
		params.put("payType", "android");
		
	}

}
