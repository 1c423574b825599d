/*
 * Stores the full medal response under the user id before forwarding it, so MedalAllResp.load in
 * getAllMedals can return it on later calls.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.medal.MedalAllResp;

final class MedalAllCallback  extends ResponseCallback {

  final long userId;
  final ResponseCallback callback;

  MedalAllCallback(long userId, ResponseCallback callback) {
    this.userId = userId;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    ((MedalAllResp) response).save(userId);

    // The cache is written before the caller is notified.
    CallbackUtil.notifySuccess(response, callback);
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
  }
}
