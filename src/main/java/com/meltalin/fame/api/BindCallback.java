/*
 * Wraps the caller's callback for the bind request. It forwards success and errors, and after a
 * successful forward it shows a bind-success toast.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class BindCallback extends ResponseCallback {

  final ResponseCallback callback;
  final Context context;

  BindCallback(ResponseCallback callback, Context context) {
    this.callback = callback;
    this.context = context;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    CallbackUtil.notifySuccess(response, callback);

    // The toast is shown only after the caller has been notified.
    LoadingUtils.showToast(context, context.getString(R.string.bind_success));
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
  }
}
