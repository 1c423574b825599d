/*
 * Requests the weekly talent ranking for a type and rank time, and passes the TalentWeekRankResp
 * through WeekRankCallback to the listener.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.TalentWeekRankReq;
import com.meltalin.fame.data.response.TalentWeekRankResp;

public class TalentWeekRankApi extends CallbackUtil {


    public static void getWeekRank(Context context, int type, String rankTime, boolean showLoading, ResponseCallback listener) {

        // The fixed values 1 and 10 follow rankTime, so callers cannot change them.
        TalentWeekRankReq req = new TalentWeekRankReq(type,rankTime,1,10);
        HttpClient.getInstance().request(context, "http://api.example/selectMe/talentRank/getWeekRank", req, TalentWeekRankResp.class, showLoading, new WeekRankCallback(listener));


    }

}
