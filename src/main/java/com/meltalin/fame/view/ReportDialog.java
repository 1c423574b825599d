/*
 * Shows a centred popup that reports content with one of four reason codes and, when opened for a
 * user, offers to blacklist or unblock that user. Both show methods set the blacklist rows'
 * visibility and store the request before the popup appears. Any tap dismisses the popup first. A
 * reason tap then writes its code into the stored request and sends it. The blacklist row instead
 * opens a confirmation dialog whose wording and confirm listener depend on whether the user is
 * already on the chat blacklist.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMContactManager;
import com.meltalin.fame.R;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.data.request.share.ReportReq;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * 举报窗口: four report reasons, and for a user also blacklisting or unblocking. A reason tap
 * sends the report with that reason; the blacklist row asks for confirmation first.
 */
public class ReportDialog extends DimPopupWindow implements View.OnClickListener {
    /** The chat user id of the user being reported, for the blacklist. */
    String userId;
    /**
     * Used only to build the confirmation text in confirmBlacklist.
     */
    private String userNick;
    /**
     * Set by showCentered on every show; report writes the reason into this same caller-supplied
     * object before sending it.
     */
    private ReportReq req;
    private View contentView;

    public ReportDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_report_window, null);
        setContentView(contentView);
        // Four fifths of the screen width, in integer pixels: a 1080-pixel-wide screen gives 864.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.sexInfoBtn).setOnClickListener(this);
        contentView.findViewById(R.id.infringementBtn).setOnClickListener(this);
        contentView.findViewById(R.id.theftBtn).setOnClickListener(this);
        contentView.findViewById(R.id.antipathyBtn).setOnClickListener(this);
        contentView.findViewById(R.id.add_blacklist).setOnClickListener(this);
    }

    /**
     * Reports a user, with the blacklist row for that user.
     */
    public void show(ReportReq req, String userId, String userNick) {
        // Read later by confirmBlacklist, so these must be set before the blacklist row can be
        // tapped.
        this.userId = userId;
        this.userNick = userNick;
        setBlacklistVisible(true);
        showCentered(req);
    }

    /**
     * Reports a talent, a comment or a user, without the blacklist row.
     */
    public void showReport(ReportReq req) {
        // userId and userNick keep whatever an earlier show set, but with the row hidden
        // confirmBlacklist cannot be reached.
        setBlacklistVisible(false);
        showCentered(req);
    }

    private void setBlacklistVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        contentView.findViewById(R.id.add_blacklist_line).setVisibility(visibility);
        contentView.findViewById(R.id.add_blacklist).setVisibility(visibility);
    }

    private void showCentered(ReportReq req) {
        this.req = req;
        setDimmed(true);
        // The context must be an Activity, because its decor view is the anchor the popup is
        // centred on, with no offset.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup for every tap, so the blacklist
        // confirmation dialog appears on its own.
        dismiss();
        switch (v.getId()) {
            // Each reason button maps to a fixed code, 1 to 4, which is sent as the report reason.
            case R.id.sexInfoBtn:
                report(1);
                break;
            case R.id.infringementBtn:
                report(2);
                break;
            case R.id.theftBtn:
                report(3);
                break;
            case R.id.antipathyBtn:
                report(4);
                break;
            case R.id.add_blacklist:
                confirmBlacklist();
                break;
        }
    }

    private void report(int reasonType) {
        req.setReportReason(reasonType);
        // The reply is parsed as a BaseResponse and handed to a ReportCallback that is given this
        // dialog.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/report/add", req,
                BaseResponse.class, new ReportCallback(this));
    }

    // 已在黑名单里的用户可以解除拉黑
    private void confirmBlacklist() {
        // Checks the chat client's current blacklist for userId to choose between the unblock and
        // block prompts.
        boolean blocked = EMContactManager.getInstance().getBlackListUsernames().contains(userId);
        PromptDialog dialog = new PromptDialog(context);
        if (blocked) {
            dialog.setContent("确定将" + userNick + "移出黑名单？");
            dialog.setSureListener(new UnblockUserListener(this, dialog));
        } else {
            dialog.setContent("确定将" + userNick + "加入黑名单？加入后将不会接收到他的消息");
            dialog.setSureListener(new BlockUserListener(this, dialog));
        }
        dialog.show();
    }
}
