/*
 * Handles a tap on a membership option in VipPopupWindow. It looks up the MemberSetting at that
 * position and asks OrderApi to create an order for its id, name and price, passing a
 * VipOrderCallback that carries the chosen member.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.meltalin.fame.api.OrderApi;
import com.meltalin.fame.data.MesSetting;

class VipItemClickListener implements AdapterView.OnItemClickListener {
    final VipPopupWindow vipPopup;

    VipItemClickListener(VipPopupWindow vipPopup, VipPopupWindow.MemberAdapter adapter, Activity activity){
        this.adapter = adapter;
        this.vipPopup = vipPopup;
        this.activity = activity;
    }

    final VipPopupWindow.MemberAdapter adapter;
    final Activity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MesSetting.MemberSetting member = adapter.getMember(position);
        // A null entry is skipped, so no order is created.
        if (member != null) {
            OrderApi.createOrder(activity, member.id, member.name,
                    member.money, new VipOrderCallback(this, member));
        }
    }
}
