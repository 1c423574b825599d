/*
 * Second step of a VIP purchase: on a successful order response, it records the chosen member on
 * the popup and starts billing with the order data.
 */
package com.meltalin.fame.view;

import android.text.TextUtils;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.wealth.OrderResp;

class VipOrderCallback extends ResponseCallback {
    final VipItemClickListener item;
    final MesSetting.MemberSetting setting;


    VipOrderCallback(VipItemClickListener item, MesSetting.MemberSetting setting){
        this.item = item;
        this.setting = setting;
    }
    @Override
    public void onSuccess(BaseResponse response) {
        // The member is recorded even when the order data is empty, in which case no billing
        // starts.
        item.vipPopup.selectedMember = setting;
        OrderResp orderResp = (OrderResp) response;
        if (!TextUtils.isEmpty(orderResp.data)) {
            item.vipPopup.startBilling(setting.name, setting.money, orderResp.data);
        }
    }
}
