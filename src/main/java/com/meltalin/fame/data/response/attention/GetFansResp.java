/*
 * Response whose data is a plain list of Long ids.
 */
package com.meltalin.fame.data.response.attention;

import com.meltalin.fame.data.response.BaseResponse;

import java.util.List;

public class GetFansResp extends BaseResponse {
	public List<Long> data;
}
