/*
 * Share screen shown after publishing: it previews an image, shares to one of four targets through
 * a lazily created ShareWindow, and deletes its temporary files when the user leaves. Each share
 * listener sets shareClicked and calls doShare before shareTo; shareClicked survives recreation
 * through saved state and decides whether leaving asks for confirmation. The videoType extra
 * decides whose identity and which share code go to ShareWindow.
 */
package com.meltalin.fame.activity.publish;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.FileDeleter;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.PromptDialog;
import com.meltalin.fame.view.ShareWindow;

import java.io.File;

/*
 * 分享页面
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ShareActivity extends BaseActivity {
	
	private MesActionBar actionBar;
	private ImageView imageView;
	
	/** 
	 * 微信、朋友圈、新浪微博、QQ
	 */
	private TextView weixinView;
    private TextView circleView;
    private TextView sinaView;
    private TextView qqView;
    private TextView completeView;
    
	/**
	 * Null until the first doShare; share listeners call shareTo right after doShare, so it is set
	 * by then.
	 */
	ShareWindow shareHelper;
	
	/**
	 * From the isFromRecord extra, true when absent; when false the video file is kept on exit.
	 */
	private boolean fromRecord;
	private String videoPath;
	private String imagePath;
	long talentOrCommentId;
	String talentOrComment;
	/**
	 * True once any share button is tapped, even with no current user; saved under the
	 * isShareClicked key.
	 */
	boolean shareClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_share);
		
		// The screen stays on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findViews();
		// Must follow findViews, since it sets the action bar title and the preview image.
		readState(savedInstanceState);
		bindListeners();
	}
	
	private void findViews() {
		actionBar = (MesActionBar) findView(R.id.actionbar);
		imageView = (ImageView) findView(R.id.image_view);
		weixinView = (TextView) findView(R.id.weixin);
        circleView = (TextView) findView(R.id.circle);
        sinaView = (TextView) findView(R.id.sina);
        qqView = (TextView) findView(R.id.qq);
        completeView = (TextView) findView(R.id.complete);
	}
	
	private void readState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			if (savedInstanceState.containsKey("isShareClicked")) {
				shareClicked = savedInstanceState.getBoolean("isShareClicked");
			}
		}
		
		// init ui
		this.actionBar.setTitle(R.string.share);
		this.actionBar.setTitleTextSize(16);
		
		this.videoPath = getIntent().getStringExtra("videoPath");
		this.imagePath = getIntent().getStringExtra("imagePath");
		// Long.MIN_VALUE marks a missing id.
		this.talentOrCommentId = getIntent().getLongExtra("talentOrCommentId", Long.MIN_VALUE);
		this.talentOrComment = getIntent().getStringExtra("talentOrComment");
		this.fromRecord = getIntent().getBooleanExtra("isFromRecord", true);
		// createFromPath gives null for an unreadable path, which leaves the preview empty.
		Drawable drawable = Drawable.createFromPath(this.imagePath);
		this.imageView.setImageDrawable(drawable);
	}
	
	private void bindListeners() {
		this.actionBar.setLeftIcon(R.drawable.recorder_cancel, new ShareCancelClickListener(this));
		this.weixinView.setOnClickListener(new WeixinShareClickListener(this));
		this.circleView.setOnClickListener(new CircleShareClickListener(this));
		this.sinaView.setOnClickListener(new SinaShareClickListener(this));
		this.qqView.setOnClickListener(new QqShareClickListener(this));
		this.completeView.setOnClickListener(new CompleteShareClickListener(this));
	}
	
	final void doShare(long userId, String userName, long id, String comment) {
		if (null == this.shareHelper) {
			this.shareHelper = new ShareWindow(this, null);
		}
		// 根据 videoType 确定分享的作者和分享类型
		int videoType = getIntent().getIntExtra("videoType", 0);
		long talentAuthorId = getIntent().getLongExtra("talentAuthorId", 0);
		String talentAuthorName = getIntent().getStringExtra("talentAuthorName");
		switch (videoType) {
			case 0:
			case 2:
			case 3:
				this.shareHelper.setShareInfo(userId, userName, id, comment, 
						257);
				break;
			case 4:
				this.shareHelper.setShareInfo(talentAuthorId, talentAuthorName, id, comment, 
						5);
				break;
		}
	}
	
	/**
	 * Once a share was tapped, leaving deletes files without asking; otherwise a prompt offers
	 * confirm, which deletes and finishes, or cancel.
	 */
	final void confirmCancel() {
		if (this.shareClicked) {
			deleteFilesAndFinish();
		} else {
			PromptDialog dialog = new PromptDialog(this, getString(R.string.cancel_prompt), 
					getString(R.string.cancel_share));
			dialog.setSureText(getString(R.string.ok));
			dialog.setCancelText(getString(R.string.cancel));
			dialog.setSureListener(new CancelDialogConfirmListener(this, dialog));
			dialog.setCancelListener(new ShareDismissListener(this, dialog));
			dialog.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is always consumed here, so back never finishes directly; it goes through
		// confirmCancel.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			confirmCancel();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isShareClicked", this.shareClicked);
	}
	
	/**
	 * Restores the same flag, from the same key, that readState already read in onCreate.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (null != savedInstanceState) {
			if (savedInstanceState.containsKey("isShareClicked")) {
				this.shareClicked = savedInstanceState.getBoolean("isShareClicked");
			}
		}
	}
	
	/**
	 * The video is deleted only when it came from recording, the image always. new File throws on
	 * a null path, so a missing extra lands in the catch, skipping any later deletion; finish
	 * still runs.
	 */
	final void deleteFilesAndFinish() {
		try {
			if (this.fromRecord) {
				// 仅删除录制产生的视频文件
				FileDeleter.deleteFile(new File(this.videoPath));
			}
			FileDeleter.deleteFile(new File(this.imagePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
	
}
