/*
 * Loads a page of hot talents and then their users' show info, remembering in FileCache which page
 * to load next. Control runs through loadTalentList, TalentListCallback, loadTalentUserInfo and
 * UserApi.fetchUserShows to TalentUserInfoCallback. That last callback saves the next page number
 * and combines both responses for the caller.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.text.TextUtils;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.pk.PkGroupResp;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.util.FileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods on talents
 */
public class TalentActions extends CallbackUtil {

    /**
     * Loads a list of talents and their user information
     */
    public static void loadTalentList(Context context, ResponseCallback callback) {
        // Resumes from the page saved by the last complete load, or page 1 when none is stored.
        int pageNo = getSavedTalentPageNo(context);
        TalentApi.getHotTalentsByUserId(context, -1L, pageNo, new TalentListCallback(context,
                callback));
    }

    public static boolean isPkGroupEmpty(BaseResponse response) {
        PkGroupResp resp = (PkGroupResp) response;
        // Empty when the response or its data is null, or when both groups are empty.
        return null == resp || null == resp.data
                || (resp.data.isCommentGroupEmpty() && resp.data.isTalentGroupEmpty());
    }

    public static boolean isTalentListEmpty(BaseResponse r) {
        SearchTalentResp resp = (SearchTalentResp) r;
        // Assumes r is non-null; only its data and list are null-checked.
        return null == resp.data || null == resp.data.list || resp.data.list.isEmpty();
    }

    public static void loadTalentUserInfo(Context context, SearchTalentResp talentResp,
                                          ResponseCallback callback) {
        if (isTalentListEmpty(talentResp)) {
            // An empty talent page is reported as a failure with code -1 and an empty message, and
            // the user lookup is skipped.
            notifyFailure(-1, "", callback);
            return;
        }
        List<Long> userIds = new ArrayList<Long>();
        for (Talent talent : talentResp.data.list) {
            userIds.add(talent.userId);
        }
        UserApi.fetchUserShows(context, userIds, new TalentUserInfoCallback(context, talentResp,
                callback));
    }

    public static int getSavedTalentPageNo(Context context) {
        FileCache cache = FileCache.getInstance(context);
        String pageNoStr = cache.getAsString("all_talent_page_no");
        // A missing value or one that is not all digits falls back to page 1.
        if (!TextUtils.isEmpty(pageNoStr) && TextUtils.isDigitsOnly(pageNoStr)) {
            return Integer.valueOf(pageNoStr);
        }
        return 1;
    }

    public static void saveNextTalentPage(Context context, SearchTalentResp talentResp) {
        int pageNo = 1;
        if (null != talentResp && null != talentResp.data) {
            // Records covered through this page. For example, pageNo 2 with size 20 and
            // totalRecords 50 gives 40 < 50, so page 3 is saved. At pageNo 3, 60 ≥ 50, so it wraps
            // back to 1.
            int current = talentResp.data.pageNo * talentResp.data.size;
            if (current < talentResp.data.totalRecords)
                pageNo = talentResp.data.pageNo + 1;
        }
        FileCache cache = FileCache.getInstance(context);
        cache.put("all_talent_page_no", String.valueOf(pageNo));
    }

}
