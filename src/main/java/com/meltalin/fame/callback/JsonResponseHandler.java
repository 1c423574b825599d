/*
 * HTTP response handler that parses a successful JSON body into the BaseResponse subclass named by
 * responseType and passes it to the ResponseCallback. Every other outcome becomes onFailure with
 * an empty message and a code: -1 when parsing yields null, -3 when any exception is thrown in the
 * success path, and the HTTP status for the three failure overloads.
 */
package com.meltalin.fame.callback;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.JsonUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseHandler extends JsonHttpResponseHandler {

    private Class<?> responseType;

    private ResponseCallback callback;

    public JsonResponseHandler(Class<?> responseType, ResponseCallback callback) {
        super();
        this.responseType = responseType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // A null response, or an exception thrown by callback.onSuccess itself, also lands in the
        // catch, so the callback can receive onFailure(-3) right after onSuccess. With no callback
        // set, nothing is parsed.
        try {
            Log.e("MesHttpHandler", response.toString());
            if (callback != null) {
                BaseResponse baseResponse = (BaseResponse) JsonUtils.fromJson2(response.toString(), responseType);
                if (baseResponse != null) {
                    callback.onSuccess(baseResponse);
                } else {
                    notifyFailure(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure(-3);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        Log.d("MesHttpHandler", "  " + throwable);
        notifyFailure(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Log.d("MesHttpHandler", "  " + throwable);
        notifyFailure(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Log.d("MesHttpHandler", "  " + throwable);
        notifyFailure(statusCode);
    }


    private void notifyFailure(int statusCode) {
        if (callback != null) {
            callback.onFailure(statusCode, "");
        }
    }
}
