/*
 * Confirmation dialog with an optional title, content text and up to two buttons. The setters only
 * store values. show() looks up the views, applies the title, content, button texts, visibility
 * and listeners, and then displays the dialog, so settings changed after show() take effect only
 * on the next show(). A button without a custom listener falls back to onClick, which cancels the
 * dialog.
 */
package com.meltalin.fame.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.lib.R;
import com.meltalin.fame.util.DensityUtil;

/**
 * 弹窗提示
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LinearLayout titleLayout;

    private TextView titleView;

    private TextView contentView;

    private Button sureBtn;

    private Button cancelBtn;

    private View divider;

    private boolean sureVisible = true;

    private boolean cancelVisible = true;

    private String title;

    private String content;

    private String sureText;

    private String cancelText;

    private View view;

    private View.OnClickListener sureListener;

    private View.OnClickListener cancelListener;

    /**
     * Title and content stay null: content can be set with setContent before show(), and a null
     * title hides the title row.
     */
    public PromptDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_prompt, null);
        this.addContentView(view, buildLayoutParams(this.context));
    }

    public PromptDialog(Context context, String title, String content) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.title = title;
        this.content = content;
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_prompt, null);
        this.addContentView(view, buildLayoutParams(this.context));
    }

    public static LinearLayout.LayoutParams buildLayoutParams(Context context) {
        // The width is 90% of the smaller screen side, so it is the same in portrait and
        // landscape; for example, 1080 by 1920 gives 972.
        int screenSize = (int) (0.9 * Math.min(DensityUtil.getScreenWidth(context), DensityUtil
                .getScreenHeight(context)));
        return new LinearLayout.LayoutParams(
                screenSize,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSureListener(View.OnClickListener listener) {
        // A null listener is ignored, so a listener that was set cannot be cleared.
        if (listener != null) {
            this.sureListener = listener;
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    /**
     * Runs on every show(), which is where the stored content text is applied.
     */
    private void initViews() {
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        contentView = (TextView) view.findViewById(R.id.content_tv);
        contentView.setText(content);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        divider = view.findViewById(R.id.btn_divider);
    }

    @Override
    public void show() {
        initViews();
        // A null or empty title hides the whole title row.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // Hiding either button also hides the divider between them.
        if (sureVisible) {
            if (sureListener == null) {
                sureBtn.setOnClickListener(this);
            } else {
                sureBtn.setOnClickListener(sureListener);
            }
            if (null != sureText) {
                sureBtn.setText(sureText);
            }
        } else {
            sureBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (cancelVisible) {
            if (cancelListener == null) {
                cancelBtn.setOnClickListener(this);
            } else {
                cancelBtn.setOnClickListener(cancelListener);
            }
            if (null != cancelText) {
                cancelBtn.setText(cancelText);
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        // Compares view ids, so both default buttons simply cancel the dialog.
        if (v.getId() == sureBtn.getId()) {
            cancel();
        } else if (v.getId() == cancelBtn.getId()) {
            cancel();
        }

    }

}
