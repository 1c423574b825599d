package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.search.SearchTalentOrCommentReq;
import com.meltalin.fame.data.response.search.SearchLayoutResp;
import com.meltalin.fame.data.response.search.SearchTalentOrCommentResp;

/**
 * Fetches the search page's settings and the linked list for a chosen item. Each result goes
 * through a callback that saves it locally before the listener sees it.
 */
public class SearchApi extends CallbackUtil {

    /**
     * 获取搜索页设置
     */
    public static void getSearchLayout(Context context, ResponseCallback listener) {
        //网络请求时是否显示进度指示器
        boolean showDialog = true;
        // Passing null sends no request body. The layout callback saves the SearchLayoutResp
        // before forwarding it.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/searchSetting/getLayout", null, SearchLayoutResp.class, showDialog, new SearchLayoutCallback(context, listener));
    }

    /**
     * 根据选中的id及位置查找联动列表
     */
    public static void findSearchById(Context context, long itemId, int location, ResponseCallback listener) {
        SearchTalentOrCommentReq req = new SearchTalentOrCommentReq(itemId, location);
        //网络请求时是否显示进度指示器
        boolean showDialog = false;
        // location reaches the callback as its type argument, so the response is saved together
        // with both itemId and location.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/searchSetting/findById", req, SearchTalentOrCommentResp.class, showDialog, new SearchTalentCallback(context, itemId, location, listener));
    }
}
