/*
 * Fetches one page of the tutor list through HttpClient and relays the TutorListResp to the caller
 * through TutorListCallback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.tutor.TutorListReq;
import com.meltalin.fame.data.response.tutor.TutorListResp;

public class TutorApi extends CallbackUtil {
	
	/**
	 * 拉取指导列表
	 * @param context
	 * @param currentPage
	 * @param callback
	 */
	public static void fetchTutorList(Context context, int currentPage, ResponseCallback callback) {
		// Page size is fixed at 20, so callers choose only the page number.
		TutorListReq req = new TutorListReq(currentPage, 20);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/userPhoto/getTutorList", req, TutorListResp.class,
                new TutorListCallback(callback));
	}
	
}
