/*
 * Builds comment search, deletion and ask-for-comment calls on HttpClient, and launches the
 * comment list screens. Search results go through ForwardingCallback. Received and followed-user
 * results also pass through attachRelatedUsers, which asks UserApi for each comment's poster and
 * lets RelatedUserCallback attach it before the caller hears of success. Asking for a comment is
 * limited per current user and target by a timestamp in the please_comment shared preferences.
 * recordPleaseComment writes that timestamp after a successful request, and getPleaseCommentLeft
 * reads it back.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.activity.RelatedCommentActivity;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.activity.profile.OthersTCListActivity;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.request.comment.DeleteCommentReq;
import com.meltalin.fame.data.request.comment.PleaseCommentReq;
import com.meltalin.fame.data.request.comment.SearchAttentionCommentReq;
import com.meltalin.fame.data.request.comment.SearchCommentReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods on comments.
 */
public class CommentActions extends CallbackUtil {

    /**
     * Loads the first comments of a user
     */
    public static void loadLatestComments(Context context, Long userId, int type,
                                          ResponseCallback callback) {
        // Fixed to page 1 with 3 items; -1 is passed for searchId, toUserId and subType.
        CommentActions.searchComments(context, -1L, userId, -1, type, -1, 1, 3, callback);
    }

    /**
     * Loads comments paging
     */
    public static void loadCommentsPage(Context context, Long userId, int type, int pageNo,
                                        ResponseCallback callback) {
        // Same query as loadLatestComments, but with a caller-chosen page and 20 items per page.
        CommentActions.searchComments(context, -1L, userId, -1, type, -1, pageNo, 20, callback);
    }

    /**
     * Loads comments of a user
     */
    public static void loadUserComments(Context context, Long userId, int pageNo,
                                        ResponseCallback callback) {
        // Type is fixed to 2 here, the same type the received-comment loaders use.
        CommentActions.searchComments(context, -1L, userId, -1, 2, -1, pageNo, 20, callback);
    }

    /**
     * Loads received comments paging
     */
    public static void loadReceivedComments(Context context, Long userId, int pageNo, int pageSize,
                                            ResponseCallback callback) {
        // Wrapping here means searchComments' ForwardingCallback feeds CommentPageCallback, so the
        // caller only sees the response after poster info is attached to each comment.
        callback = new CommentPageCallback(context, callback);
        // The user goes in the toUserId slot, with userId set to -1. Because toUserId is a
        // primitive long, a null userId throws NullPointerException on unboxing.
        CommentActions.searchComments(context, -1L, -1L, userId, 2, -1, pageNo, pageSize, callback);
    }

    /**
     * First page of received comments, 3 items, with poster info attached.
     */
    public static void loadFirstComments(Context context, Long userId, ResponseCallback callback) {
        loadReceivedComments(context, userId, 1, 3, callback);
    }

    /**
     * Received comments with poster info, 20 per page.
     */
    public static void loadUserCommentsPage(Context context, Long userId, int pageNo,
                                            ResponseCallback callback) {
        loadReceivedComments(context, userId, pageNo, 20, callback);
    }

    /**
     * Shared by all the comment loaders above. It only wraps the callback in ForwardingCallback,
     * so any extra processing must be wrapped in by the caller, as loadReceivedComments does.
     */
    public static void searchComments(Context context, Long searchId, Long userId, long toUserId,
                                      int type, int subType, int pageNo, int pageSize, ResponseCallback callback) {
        SearchCommentReq r = new SearchCommentReq(searchId, userId, toUserId,
                type, subType, pageNo, pageSize);
        HttpClient.getInstance().request(context,
                "http://api.service.example/selectMe/comment/getPageBySearch", r,
                SearchCommentResp.class, new ForwardingCallback(callback));
    }

    /**
     * Asks the given user for a comment
     */
    public static void requestCommentFromMaster(final Context context, long code,
                                                final ResponseCallback callback) {
        UserPrefs prefs = new UserPrefs(context);
        // A positive value means the last request to this target is too recent; see
        // getPleaseCommentLeft.
        int daysLeft = getPleaseCommentLeft(prefs.getUserId(), code);
        // disable this function for 3 days
        if (daysLeft > 0) {
            // On this branch no request is sent and the callback is never called, so a caller
            // waiting on it gets no answer.
            PromptDialog dialog = new PromptDialog(context);
            dialog.setContent("导师已经收到你的点评，耐心等待导师回复噢！");
            dialog.setCancelText("确定");
            dialog.setSureVisible(false);
            dialog.show();

        } else {
            // SeekCommentCallback records the time only on success, so a failed request leaves the
            // user free to retry at once.
            PleaseCommentReq r = new PleaseCommentReq(code);
            HttpClient.getInstance().request(context,
                    "http://api.service.example/selectMe/user/seekingComment", r, BaseResponse.class,
                    new SeekCommentCallback(callback, context, code));
        }
    }

    /**
     * Returns days count on which user can't send ask for comment for a user
     */
    public static int getPleaseCommentLeft(long userId, long code) {
        // The key is the current user id and the target code joined by an underscore, e.g. 42_7. A
        // stored -1 means no record and yields 0 days. Otherwise the result is 3 minus
        // DateUtils2.daysBetween(now, last). If that returns 1, the result is 2 and
        // requestCommentFromMaster still blocks. At 3 or more the result is 0 or negative and the
        // request goes through.
        SharedPreferences sp = MesApplication.appContext.getSharedPreferences("please_comment",
                Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = sp.getLong(userId + "_" + code, -1L);
        return last == -1L ? 0 : (int) (3L - DateUtils2.daysBetween(
                now, last));
    }

    /**
     * Record time when user asks for comment for a user
     */
    public static void recordPleaseComment(long userId, long code) {
        // Same preference file and key format as getPleaseCommentLeft; the two must stay in step.
        SharedPreferences.Editor editor = MesApplication.appContext.getSharedPreferences(
                "please_comment", Context.MODE_PRIVATE).edit();
        long now = System.currentTimeMillis();
        editor.putLong(userId + "_" + code, now);
        // commit writes synchronously, so the timestamp is stored before a later check can read
        // it.
        editor.commit();
    }

    /**
     * Loads comments of followed users
     */
    public static void loadAttentionComments(Context context, int pageNo,
                                             ResponseCallback callback) {
        // Page size is fixed at 20. AttentionCommentCallback attaches poster info the same way the
        // received-comment loaders do.
        SearchAttentionCommentReq r = new SearchAttentionCommentReq(pageNo,
                20);
        HttpClient.getInstance().request(context,
                "http://api.service.example/selectMe/comment/getPageByAttention", r,
                SearchCommentResp.class, new AttentionCommentCallback(context, callback));
    }

    static void attachRelatedUsers(final Context context, final BaseResponse response,
                                   final ResponseCallback callback) {
        // Assumes the response is a SearchCommentResp; any other type throws ClassCastException.
        SearchCommentResp resp = (SearchCommentResp) response;
        SearchCommentResp.Data data = resp.data;
        // Missing data or an empty list is passed on unchanged as success, skipping the user
        // lookup.
        if (null == data) {
            notifySuccess(response, callback);
            return;
        }
        ArrayList<Comment> comments = data.list;
        if (null == comments || comments.size() < 1) {
            notifySuccess(response, callback);
            return;
        }
        final int count = comments.size();
        // One id per comment in list order, duplicates included. RelatedUserCallback later matches
        // by id, not by position.
        List<Long> userIds = new ArrayList<Long>();
        for (int i = 0; i < count; i++) {
            userIds.add(comments.get(i).userId);
        }
        // The response and its comment list are handed over so the comments can be changed in
        // place and the same response object delivered.
        UserApi.fetchUserShows(context, userIds, new RelatedUserCallback(response, callback,
                count, comments));
    }

    /**
     * Deletes a comment
     */
    public static void deleteComment(Context context, long commentId, final ResponseCallback callback) {
        // DeleteCommentCallback passes the result through unchanged.
        DeleteCommentReq r = new DeleteCommentReq(commentId);
        HttpClient.getInstance().request(context,
                "http://api.service.example/selectMe/comment/del", r, BaseResponse.class,
                new DeleteCommentCallback(callback));
    }

    public static void setCommentCount(TextView countText, int count) {
        // Zero or a negative count hides the label.
        if (count < 1) {
            countText.setVisibility(View.GONE);
            return;
        }
        // Counts from 1 to 99 show the number; 100 and above show an ellipsis, e.g. 150 shows ….
        if (count < 100) {
            countText.setText(String.valueOf(count));
        } else {
            countText.setText(String.valueOf("…"));
        }
        countText.setVisibility(View.VISIBLE);
    }

    public static void startMeCommentList(Context context, long userId, String userName,
                                          int userAuth, int userRole) {
        Intent intent = new Intent(context, MeTCListActivity.class);
        // list_type is 2 for every list screen opened here.
        intent.putExtra("list_type", 2);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        context.startActivity(intent);
    }


    public static void startMeCommentListWithPager(Context context, long userId, String userName,
                                                   int userAuth, int userRole, int defaultPager) {
        Intent intent = new Intent(context, MeTCListActivity.class);
        intent.putExtra("list_type", 2);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        // The only difference from startMeCommentList is this defaultPager extra.
        intent.putExtra("defaultPager", defaultPager);
        context.startActivity(intent);
    }

    public static void startOthersCommentList(Context context, long userId, String userName,
                                              int userAuth, int userRole) {
        // Same extras as startMeCommentList, but opens OthersTCListActivity.
        Intent intent = new Intent(context, OthersTCListActivity.class);
        intent.putExtra("list_type", 2);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        context.startActivity(intent);
    }

    public static void startRelatedComments(final Context context, long talentId,
                                            String talentName) {
        Intent intent = new Intent(context, RelatedCommentActivity.class);
        // These extras are keyed talentId and talentName, unlike the snake_case keys the list
        // screens use.
        intent.putExtra("talentId", talentId);
        intent.putExtra("talentName", talentName);
        context.startActivity(intent);
    }

}
