/*
 * Applies one page of search results to FindTalentActivity, remembering the page it was created
 * for. Page 1 replaces the list and later pages are appended to it; in every case the grid's
 * refresh indicator is stopped.
 */
package com.meltalin.fame.activity.discovery;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.search.SearchTalentOrCommentResp;

class TalentSearchCallback extends ResponseCallback {
	final FindTalentActivity activity;
	final int page;

	TalentSearchCallback(FindTalentActivity activity, int page) {
		super();
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		super.onSuccess(response);
		SearchTalentOrCommentResp resp = (SearchTalentOrCommentResp) response;
		if (resp != null && resp.data != null) {
			// Page 1 or below starts a fresh list, as on the first load or a pull-down.
			if (page <= 1) {
				activity.adapter.clear();
			}
			activity.adapter.append(resp.data);
			// Stored only after a successful response, so a failed pull-up asks for the same next
			// page again.
			activity.page = page;
		}

		// Called whether or not data arrived, so the pull indicator stops in every case.
		activity.gridView.onRefreshComplete();
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		super.onFailure(errorCode, errorMsg);
		// 第一次从本地缓存中加载
		if (page <= 1) {
			SearchTalentOrCommentResp resp = BaseResponse.load(activity,
					"" + activity.talentId,
					SearchTalentOrCommentResp.class);
			if (resp != null && resp.data != null) {
				activity.adapter.clear();
				activity.adapter.append(resp.data);
			}
		}

		activity.gridView.onRefreshComplete();
	}
}
