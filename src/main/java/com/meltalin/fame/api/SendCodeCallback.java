/*
 * Handles a successful verification-code request by showing a code-sent toast and then notifying
 * the caller. Only onSuccess is overridden.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class SendCodeCallback extends ResponseCallback {

  final Context context;
  final ResponseCallback callback;

  SendCodeCallback(Context context, ResponseCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    LoadingUtils.showToast(context, R.string.check_num_send);

    CallbackUtil.notifySuccess(response, callback);
  }
}
