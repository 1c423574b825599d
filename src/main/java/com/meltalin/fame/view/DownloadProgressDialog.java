/*
 * Dialog that shows a download percentage with a progress bar and up to two buttons. The
 * constructor inflates the layout and keeps the screen on, but the child views are only looked up
 * in show(), which then applies the title, button visibility, texts and listeners before
 * displaying. setProgress stores the value and also updates the text and bar once show() has run.
 * A button without a custom listener falls back to onClick, which cancels the dialog.
 */
package com.meltalin.fame.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

/**
 * 下载进度的弹窗视图
 */
public class DownloadProgressDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LinearLayout titleLayout;

    private TextView titleView;

    private TextView progressText;

    private ProgressBar progressBar;

    private Button sureBtn;

    private Button cancelBtn;

    private View divider;

    private boolean sureVisible = true;

    private boolean cancelVisible = true;

    private String title;

    private String sureText;

    private String cancelText;

    private int progress;//下载进度

    private View view;

    private View.OnClickListener sureListener;

    private View.OnClickListener cancelListener;

    /**
     * @param context  上下文
     * @param title    标题
     * @param progress 进度
     */
    public DownloadProgressDialog(Context context, String title, int progress) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.title = title;
        this.progress = progress;
        // Inflated without a parent, so its width comes from the layout params built below.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_progress,
                null);

        this.addContentView(view, buildLayoutParams(context));

        // Keeps the screen on while this dialog's window is showing, so the display does not turn
        // off during a long download.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static LinearLayout.LayoutParams buildLayoutParams(Context context) {
        // The width is 90% of the screen width, truncated; for example, a screen width of 1080
        // gives 972. The height wraps the content.
        int screenWidth = (int) (0.9 * DensityUtil.getScreenWidth(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSureVisible(boolean sureVisible) {
        this.sureVisible = sureVisible;
    }

    /**
     * Can be called before show(): the value is stored and initViews applies it. After show(), the
     * text and bar are updated directly.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressText != null) {
            // The text is the fixed prefix followed by the number and a percent sign, for example
            // 已下载45%.
            progressText.setText("已下载" + progress + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored and keeps any earlier one; with none set, the cancel button
        // falls back to this dialog's onClick.
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    /**
     * Runs on every show(): it looks up the child views and seeds the text and bar from the stored
     * progress.
     */
    private void initViews() {
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressText.setText("已下载" + progress + "%");
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setProgress(progress);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        divider = view.findViewById(R.id.btn_divider);

    }

    @Override
    public void show() {
        // The views only exist after this call, so every field access below depends on it.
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
