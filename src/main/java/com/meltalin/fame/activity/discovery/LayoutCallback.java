/*
 * Fills the discovery screen's left and right columns through addImages, passing each column its
 * own list from the layout response. When the request fails, it shows a layout loaded through
 * BaseResponse.load by its response class instead.
 */
package com.meltalin.fame.activity.discovery;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.search.SearchLayoutResp;

class LayoutCallback extends ResponseCallback {

	final DiscoveryActivity activity;

	LayoutCallback(DiscoveryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		super.onSuccess(response);

		SearchLayoutResp resp = (SearchLayoutResp) response;
		if (resp != null) {
			activity.addImages(activity.leftList, resp.data.leftList);
			activity.addImages(activity.rightList, resp.data.rightList);
		}

	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		super.onFailure(errorCode, errorMsg);
		// 加载本地的数据
		SearchLayoutResp resp = BaseResponse.load(activity,
				SearchLayoutResp.class);
		// When load returns null, both columns stay empty.
		if (resp != null) {
			activity.addImages(activity.leftList, resp.data.leftList);
			activity.addImages(activity.rightList, resp.data.rightList);
		}
	}

}
