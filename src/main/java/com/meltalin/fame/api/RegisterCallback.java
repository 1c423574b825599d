package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.account.RegisterReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.account.RegResetLoginResp;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.LoadingUtils;

/**
 * Registration result handler that forwards errors with a toast and, on success, logs the new user
 * in and then into MesMsgManager.
 */
final class RegisterCallback extends ResponseCallback {

  final Context context;
  final RegisterReq request;
  final ResponseCallback callback;

  RegisterCallback(Context context, RegisterReq request, ResponseCallback callback) {
    this.context = context;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    // saveLoginSession notifies the caller before the message-manager registration runs.
    AccountApi.saveLoginSession(context, request.getUserName(), request.getMd5Password(), response, callback);

    RegResetLoginResp resp = (RegResetLoginResp) response;
    // A user id of 42 becomes the string 42, which is used as both arguments.
    String id=String.valueOf(resp.data.id);
    MesMsgManager.getInstance().registerAndLogin(id,id);
    LoadingUtils.showToast(context, R.string.register_success);
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
    LoadingUtils.showToast(context, error);
  }
}
