/*
 * Closes the VIP purchase activity when the VIP popup reports either a selection or a dismissal;
 * the selected member setting itself is ignored.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.view.VipPopupWindow;

class BuyVipFinishListener implements VipPopupWindow.VipPopupListener {
    final BuyVipActivity activity;

    BuyVipFinishListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberSelected(MesSetting.MemberSetting selected) {

        this.activity.finish();
    }

    @Override
    public void onDismissed() {

        this.activity.finish();
    }

}
