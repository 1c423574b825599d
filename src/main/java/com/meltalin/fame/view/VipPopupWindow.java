/*
 * Popup listing VIP membership options read from MesSetting and driving their purchase. A tap goes
 * to VipItemClickListener, which creates an order. VipOrderCallback then stores selectedMember and
 * calls startBilling, which opens BillingActivity for a result. The hosting activity has to pass
 * that result to handlePaymentResult, which reports the stored member to the listener and
 * dismisses the popup. VipPopupDismissListener then clears the dim and calls onDismissed.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesSetting.MemberSetting;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.LoadingUtils;
import com.srapp.abm.BillingActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class VipPopupWindow extends DimPopupWindow {

    private Activity activity;
    /**
     * Package-visible so VipPopupDismissListener can reach it; it may be null, and each use checks
     * for that.
     */
    VipPopupListener listener;

    /**
     * Set by VipOrderCallback before billing starts and read in handlePaymentResult.
     */
    MesSetting.MemberSetting selectedMember;

    public interface VipPopupListener {
        void onMemberSelected(MesSetting.MemberSetting memberSetting);

        void onDismissed();
    }

    public VipPopupWindow(Activity activity, VipPopupListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_vip_popup_window, null);
        setContentView(view);
        // Width is screen width minus 10dp, so 1080px minus 30px at density 3 gives 1050px.
        setWidth(DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(activity, 10));
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_shape_round_block));
        setOnDismissListener(new VipPopupDismissListener(this));

        MemberAdapter adapter = new MemberAdapter();
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VipItemClickListener(this, adapter, activity));
    }

    class MemberAdapter extends BaseAdapter {
        /**
         * Stays an empty list, so the popup shows no rows, when MesSetting.load returns null.
         */
        private List<MemberSetting> members = new ArrayList<>();
        private LayoutInflater inflater;

        public MemberAdapter() {
            inflater = LayoutInflater.from(activity);
            MesSetting mesSetting = MesSetting.load(activity);
            if(mesSetting!=null) {
                members = mesSetting.getMemberSettingList();
            }
        }
        @Override
        public int getCount() {
            return members.size();
        }

        public MemberSetting getMember(int position) {
            // Position must be in range, since List.get throws otherwise.
            return members.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the member ids.
            return getMember(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored in the tag only when
            // no view is passed in, and reused views get their holder back from the tag.
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = inflater.inflate(R.layout.item_vip_popup_window, parent, false);
                holder.nameView = (TextView) findView(convertView, R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }
            MemberSetting member = getMember(position);
            if (member != null) {
                holder.nameView.setText(member.name);
            }
            return convertView;
        }

        public class MemberViewHolder {
            public TextView nameView;
        }
    }

    public void show(View anchorView) {
        setDimmed(true);
        // Dims first, then drops the popup below the anchor, shifted 5dp right and 20dp down.
        showAsDropDown(anchorView, DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 20));
    }

    void startBilling(String name, int money, String userData) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra("BILLING_POINT", "001");
        intent.putExtra("BILLING_INFO", name);
        // For example, money 30 is sent as 3000.
        intent.putExtra("BILLING_PRICE", money * 100); // 分为单位
        intent.putExtra("BILLING_USER_DATA", userData);
        intent.putExtra("BILLING_PAY_MESSAGE", "购买VIP会员!");
        intent.putExtra("BILLING_SUCCESS_MESSAGE", "支付成功!");
        intent.putExtra("BILLING_FAILURE_MESSAGE", "支付失败!");
        // Request code 0; the result comes back through the activity's onActivityResult, not to
        // this popup.
        activity.startActivityForResult(intent, 0);
    }

    public void handlePaymentResult(int requestCode, int resultCode,
            Intent data) {
        // Only resultCode is examined, and 0 counts as success; requestCode and data are not read.
        if (resultCode == 0) {
            if (listener != null) {
                listener.onMemberSelected(selectedMember);
            }
            dismiss();
            LoadingUtils.showToast(activity, "支付成功，您一会就会成为VIP哦!");
        } else {
            LoadingUtils.showToast(activity, "支付失败");
        }
    }
}
