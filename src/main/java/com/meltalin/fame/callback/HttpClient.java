/*
 * Every request in the app goes through one shared AsyncHttpClient held by an eagerly built
 * singleton. Each public overload forwards to postWithOption. That method optionally shows the
 * loading view, adds the stored userId and token headers, and rewrites the URL with toServer. It
 * then posts the request params, wrapping the caller's callback first in a JsonResponseHandler and
 * then in a StatusCallback. StatusCallback dismisses the loading view on both the success and the
 * failure path before it hands the reply on, so the showLoading flag must reach it unchanged.
 */
package com.meltalin.fame.callback;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.meltalin.fame.data.request.BaseRequest;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.LoadingUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Posts a request's params to the app's servers and hands the parsed reply to the callback: a
 * reply with status ERR_OK to onSuccess, any other status to onFailure(status, msg). ERR_TOKEN
 * also broadcasts com.meltalin.fame.bad.token so the token is renewed. The signed-in user goes
 * with each request as the headers userId and token.
 *
 * The system property fame.server (e.g. http://127.0.0.1:8080), when set, replaces the scheme and
 * host of the app's API servers; unset, the URLs are used as given.
 */
public class HttpClient {

    /**
     * toServer reads this property on every request, so setting or clearing it takes effect for
     * later requests without a restart.
     */
    public static final String SERVER_SETTING = "fame.server";

    /**
     * The prefixes are tried in order and the first match wins. Each one must be followed by "/"
     * in the URL, so a host that merely begins with one of these strings is not rewritten.
     */
    private static final String[] API_HOSTS = {"http://api.example", "http://api.media.example",
            "https://api.media.example", "http://api.service.example", "http://api.app.example"};

    /**
     * The private constructor means every caller shares this instance and its single client.
     */
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * One client serves every request, so all callers share its connection pool and any settings
     * applied to it.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    private HttpClient() {
    }

    public void request(Context context, String url, BaseRequest request, Class<?> responseType,
                        ResponseCallback callback) {
        postWithOption(context, url, request, responseType, false, callback);
    }

    public void request(Context context, String url, BaseRequest request, Class<?> responseType,
                        boolean showLoading, ResponseCallback callback) {
        postWithOption(context, url, request, responseType, showLoading, callback);
    }

    public void post(Context context, String url, BaseRequest request, Class<?> responseType,
                     ResponseCallback callback) {
        postWithOption(context, url, request, responseType, false, callback);
    }

    public void send(Context context, String url, BaseRequest request, Class<?> responseType,
                     ResponseCallback callback) {
        postWithOption(context, url, request, responseType, false, callback);
    }

    /**
     * Always shows the loading view, unlike the overload below, which shows it only when
     * showLoading is true.
     */
    public void postWithLoading(Context context, String url, BaseRequest request,
                                Class<?> responseType, ResponseCallback callback) {
        postWithOption(context, url, request, responseType, true, callback);
    }

    public void postWithLoading(Context context, String url, BaseRequest request,
                                Class<?> responseType, boolean showLoading, ResponseCallback callback) {
        postWithOption(context, url, request, responseType, showLoading, callback);
    }

    public void postWithOption(Context context, String url, BaseRequest request,
                               Class<?> responseType, boolean showLoading, ResponseCallback callback) {
        // The loading view is shown here and dismissed only by StatusCallback, so both sides
        // depend on the same showLoading value.
        if (showLoading) {
            LoadingUtils.showLoading(context);
        }
        UserPrefs prefs = new UserPrefs(context);
        // Without a stored token no headers are sent, so the userId is left off as well; with one,
        // both headers go together.
        Header[] headers = prefs.getToken() == null ? null : new Header[]{
                new BasicHeader("userId", String.valueOf(prefs.getUserId())),
                new BasicHeader("token", prefs.getToken())};
        // A null request posts no params. The callback keeps only the application context, so it
        // does not hold on to the calling screen's Context.
        client.post(context, toServer(url), headers,
                request == null ? null : request.getRequestParams(), null,
                new JsonResponseHandler(responseType,
                        new StatusCallback(context.getApplicationContext(), showLoading, callback)));
    }

    /**
     * Leaves the URL unchanged when the property is unset or no listed host matches. For example,
     * with the property set to P, a listed host followed by "/user/get" becomes "P/user/get",
     * because the substring keeps the leading slash.
     */
    static String toServer(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            for (String host : API_HOSTS) {
                if (url.startsWith(host + "/")) {
                    return server + url.substring(host.length());
                }
            }
        }
        return url;
    }

    /**
     * Sorts a parsed reply by its status before the caller's callback sees it.
     */
    static class StatusCallback extends ResponseCallback {

        final Context context;
        final boolean loading;
        final ResponseCallback callback;

        StatusCallback(Context context, boolean loading, ResponseCallback callback) {
            this.context = context;
            this.loading = loading;
            this.callback = callback;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // The loading view is dismissed before the status is checked, so it closes whatever
            // the reply says.
            if (loading) {
                LoadingUtils.dismissLoading();
            }
            // ERR_OK returns straight after onSuccess, so a success never reaches onFailure.
            if (response.status == BaseResponse.ERR_OK) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                return;
            }
            if (response.status == BaseResponse.ERR_TOKEN) {
                // setPackage limits the broadcast to receivers in this app. It is sent even when
                // callback is null, and the caller then still gets onFailure.
                context.sendBroadcast(new Intent("com.meltalin.fame.bad.token")
                        .setPackage(context.getPackageName()));
            }
            if (callback != null) {
                callback.onFailure(response.status, response.msg);
            }
        }

        /**
         * Failures that arrive here skip the status checks, so they never send the bad-token
         * broadcast.
         */
        @Override
        public void onFailure(int code, String msg) {
            if (loading) {
                LoadingUtils.dismissLoading();
            }
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
}
