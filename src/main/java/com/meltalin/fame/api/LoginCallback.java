/*
 * Completes a password login. On success it stores session and credentials through
 * AccountApi.saveLoginSession, which also notifies the caller, then shows a toast. On error it
 * notifies the caller and shows the server's error text.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.account.LoginByMobileReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class LoginCallback extends ResponseCallback {

  final Context context;
  final LoginByMobileReq request;
  final ResponseCallback callback;

  LoginCallback(Context context, LoginByMobileReq request, ResponseCallback callback) {
    this.context = context;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    // The credentials come from the request object, not from the response.
    AccountApi.saveLoginSession(context, request.getUserName(), request.getMd5Password(), response, callback);

    LoadingUtils.showToast(context, context.getString(R.string.login_success));
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
    LoadingUtils.showToast(context, error);
  }
}
