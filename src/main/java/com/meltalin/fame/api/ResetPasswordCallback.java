/*
 * Treats a successful password change as a login: it saves the session and new credentials through
 * AccountApi.saveLoginSession, which notifies the caller, then shows a reset-success toast. Errors
 * are forwarded without a toast.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.account.ResetReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class ResetPasswordCallback extends ResponseCallback {

  final Context context;
  final ResetReq request;
  final ResponseCallback callback;

  ResetPasswordCallback(Context context, ResetReq request, ResponseCallback callback) {
    this.context = context;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    // The request supplies the phone as the user name and the new password.
    AccountApi.saveLoginSession(context, request.getUserName(), request.getMd5Password(), response, callback);

    LoadingUtils.showToast(context, R.string.reset_success);
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
  }
}
