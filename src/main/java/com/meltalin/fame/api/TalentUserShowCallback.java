/*
 * Finishes the author lookup started by TalentApi.handleTalentResponse. It matches the returned
 * user shows to the held talents by user id and stores one on each talent. It then passes the
 * original talent search response, not the user show response, to the listener. If no shows come
 * back, the talents are forwarded without show data. A failed lookup is reported to the listener
 * as a failure.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp.UserShow;

import java.util.ArrayList;
import java.util.HashMap;

final class TalentUserShowCallback extends ResponseCallback {
    /**
     * The talent search response, held back until the show data is attached.
     */
    final BaseResponse response;
    final ResponseCallback listener;
    /**
     * The number of talents to fill, equal to the list size when the lookup began.
     */
    final int size;
    final ArrayList talents;

    TalentUserShowCallback(BaseResponse response, ResponseCallback listener, int size, ArrayList talents) {
        this.response = response;
        this.listener = listener;
        this.size = size;
        this.talents = talents;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        UserBasicInfoListResp resp = (UserBasicInfoListResp) response;
        ArrayList<UserShow> userShows = resp.data;
        if (userShows == null || userShows.size() < 1) {
            notifySuccess(this.response, listener);
        }
        else {
            int size = userShows.size();
            HashMap<Long, UserShowJds> map = new HashMap<Long, UserShowJds>();
            for (int i = 0; i < size; i ++) {
                UserShow userShow = userShows.get(i);
                UserShowJds userShowJds = userShow.userShow;
                if (userShowJds != null) {
                    // Entries without userShow are skipped, and a repeated user id keeps the last
                    // show.
                    map.put(userShowJds.id, userShowJds);
                }
            }
            for (int i = 0; i < this.size; i ++) {
                Talent talent = (Talent) talents.get(i);
                UserShowJds userShowJds = map.get(talent.userId);
                if (userShowJds == null) {
                    // A talent whose author is missing from the reply gets an empty UserShowJds,
                    // so every filled talent ends with a non-null value.
                    userShowJds = new UserShowJds();
                }
                talent.relatedTalentUserShowJds = userShowJds;
            }
            notifySuccess(this.response, listener);
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        notifyFailure(statusCode, message, listener);
    }
}
