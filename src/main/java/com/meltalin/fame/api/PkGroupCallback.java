/*
 * Pass-through callback for the random PK group request: it forwards success and error to the
 * caller's callback through CallbackUtil, unchanged.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;

final class PkGroupCallback extends ResponseCallback {

  final ResponseCallback callback;

  PkGroupCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    CallbackUtil.notifySuccess(response, callback);
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
  }
}
