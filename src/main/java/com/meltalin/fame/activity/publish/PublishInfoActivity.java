/*
 * Collects a title and sub-type for one talent category and submits either a recording request or
 * a picked MP4 file. onCreate reads the intent extras, styles the screen for the category and
 * binds listeners; the sub-type wheel fills typeView, the record button calls submit directly, and
 * the upload button launches MediaPicker, whose result comes back through onActivityResult, is
 * checked for format and length, gets thumbnails and is passed to submit. The extras talentTypeId,
 * type, topicId and topic decide which CommentDialogHelper call submit makes.
 */
package com.meltalin.fame.activity.publish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.helper.MediaPicker;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.VideoThumbUtils;
import com.meltalin.fame.util.dialog.CommentDialogHelper;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.WheelPopupWindow;

import java.util.concurrent.TimeUnit;

public class PublishInfoActivity extends BaseActivity {
	
	private MesActionBar actionBar;
	
	private RadioGroup radioGroup;
	private RadioButton singRadio;
	private RadioButton danceRadio;
	private RadioButton beautyRadio;
	private RadioButton performanceRadio;
	
	/**
	 * Package-private so the listener classes can read the entered title and chosen sub-type, and
	 * fill and show typePicker.
	 */
	EditText nameEdit;
	TextView typeView;
	private TextView uploadView;
	private TextView recordView;
	
	WheelPopupWindow typePicker;
	
	/**
	 * Loaded in setupUi; when null, the sub-type wheel and the sub-type id lookup both do nothing.
	 */
	MesSetting setting;
	MediaPicker mediaPicker;
	
	/**
	 * Category id from the intent, 1 sing, 2 dance, 3 performance, 4 contest; it picks the screen
	 * style and the sub-type list.
	 */
	long talentTypeId;
	private long subTypeId;
	/**
	 * Publish mode from the intent, 0 when absent; submit only sends for 2 (plain talent) and 3
	 * (topic talent).
	 */
	private int type;
	private long topicId;
	private String topic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_info);
		super.onCreate(savedInstanceState);
		
		findViews();
		setupUi();
		bindListeners();
	}
	
	private void findViews() {
		actionBar = (MesActionBar) findView(R.id.actionbar);
		
		radioGroup = (RadioGroup) findView(R.id.radio_group);
		singRadio = (RadioButton) findView(R.id.sing);
		danceRadio = (RadioButton) findView(R.id.dance);
		beautyRadio = (RadioButton) findView(R.id.beauty);
		performanceRadio = (RadioButton) findView(R.id.performance);
		
		nameEdit = (EditText) findView(R.id.name);
		typeView = (TextView) findView(R.id.type);
		uploadView = (TextView) findView(R.id.upload);
		recordView = (TextView) findView(R.id.record);
		
		typePicker = new WheelPopupWindow(this);
	}
	
	@SuppressWarnings("deprecation")
	private void setupUi() {
		this.setting = MesSetting.load(this);
		this.mediaPicker = new MediaPicker(this);
		
		// A missing talentTypeId falls back to 1, the sing category.
		this.talentTypeId = getIntent().getLongExtra("talentTypeId", 1);
		this.type = getIntent().getIntExtra("type", 0);
		this.topicId = getIntent().getLongExtra("topicId", Long.MIN_VALUE);
		this.topic = getIntent().getStringExtra("topic");
		// These defaults match case 1, so an id outside 1 to 4 still gets the sing title, colour,
		// radio, hints and icons.
		int recordTextResId = R.string.song_info;
		int navigationColor = getResources().getColor(R.color.publish_sing);
		int radioId = R.id.sing;
		int hintId = R.string.song_name;
		int subTypeHintId = R.string.song_type;
		int nameDrawableId = R.drawable.publish_sing_name;
		int subTypeDrawableId = R.drawable.publish_sing_type;
		GradientDrawable record = (GradientDrawable) recordView.getBackground();
		// The long id is narrowed to int only to switch on it; values 1 to 4 are unaffected.
		switch ((int) this.talentTypeId) {
			case 1:
				recordTextResId = R.string.song_info;
				navigationColor = getResources().getColor(R.color.publish_sing);
				radioId = R.id.sing;
				hintId = R.string.song_name;
				subTypeHintId = R.string.song_type;
				nameDrawableId = R.drawable.publish_sing_name;
				subTypeDrawableId = R.drawable.publish_sing_type;
				break;
			case 2:
				recordTextResId = R.string.dance_info;
				navigationColor = getResources().getColor(R.color.publish_dance);
				radioId = R.id.dance;
				hintId = R.string.dance_name;
				subTypeHintId = R.string.dance_type;
				nameDrawableId = R.drawable.publish_dance_name;
				subTypeDrawableId = R.drawable.publish_dance_type;
				break;
			case 3:
				recordTextResId = R.string.performance_info;
				navigationColor = getResources().getColor(R.color.publish_performance);
				radioId = R.id.performance;
				hintId = R.string.performance_name;
				subTypeHintId = R.string.performance_type;
				nameDrawableId = R.drawable.publish_performance_name;
				subTypeDrawableId = R.drawable.publish_performance_type;
				break;
			case 4:
				recordTextResId = R.string.beauty_contest_info;
				navigationColor = getResources().getColor(R.color.publish_beauty);
				radioId = R.id.beauty;
				hintId = R.string.beauty_name;
				subTypeHintId = R.string.beauty_type;
				nameDrawableId = R.drawable.publish_beauty_name;
				subTypeDrawableId = R.drawable.publish_beauty_type;
				break;
		}
		this.actionBar.setTitle(recordTextResId);
		this.radioGroup.check(radioId);
		
		// recordView gets a 2dp border and text in the category colour while uploadView always
		// gets green; both backgrounds must be GradientDrawables.
		record.setStroke(DensityUtil.dpToPx(this, 2), navigationColor);
		this.recordView.setTextColor(navigationColor);
	
		GradientDrawable upload = (GradientDrawable) this.uploadView.getBackground();
		upload.setStroke(DensityUtil.dpToPx(this, 2), getResources().getColor(R.color.common_chosen_green));
		
		Drawable nameIcon = getResources().getDrawable(nameDrawableId);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
		// width and height first.
		nameIcon.setBounds(0, 0, nameIcon.getMinimumWidth(), nameIcon.getMinimumHeight());
		this.nameEdit.setCompoundDrawables(nameIcon, null, null, null);
		this.nameEdit.setHint(hintId);
		
		Drawable typeIcon = getResources().getDrawable(subTypeDrawableId);
		typeIcon.setBounds(0, 0, typeIcon.getMinimumWidth(), typeIcon.getMinimumHeight());
		this.typeView.setCompoundDrawables(typeIcon, null, null, null);
		this.typeView.setHint(subTypeHintId);
		
		// The radio group only displays the category passed in; turning off clicks keeps the user
		// from changing it here.
		singRadio.setClickable(false);
		danceRadio.setClickable(false);
		beautyRadio.setClickable(false);
		performanceRadio.setClickable(false);
	}
	
	private void bindListeners() {
		this.actionBar.setLeftListener(new InfoBackClickListener(this));
		this.typeView.setOnClickListener(new SubTypeClickListener(this));
		this.typePicker.setOnSelectListener(new SubTypeSelectListener(this));
		
		this.uploadView.setOnClickListener(new UploadClickListener(this));
		
		this.recordView.setOnClickListener(new RecordClickListener(this));
	}
	
	/**
	 * Validates title and sub-type, then sends. record true sends only metadata; record false
	 * uploads file with files[0], files[1] and files[2], so files needs at least three entries.
	 */
	final void submit(boolean record, String file, String[] files) {
		String name = this.nameEdit.getText().toString();
		String userName = "";
		MesUser me = MesUser.me();
		if (null != me) {
			userName = me.getNickName();
		}
		if (TextUtils.isEmpty(name)) {
			LoadingUtils.showToast(this, R.string.pk_title_empty);
		} else if (TextUtils.isEmpty(this.typeView.getText().toString())) {
			LoadingUtils.showToast(this, R.string.pk_type_empty);
		} else {
			// Looked up by the displayed name; Long.MIN_VALUE is passed on when no sub-type of the
			// current category has that name.
			subTypeId = findSubTypeId(this.typeView.getText().toString());
			if (type == 2) {
				if (record) {
					CommentDialogHelper.submitTalent(this, name, "", talentTypeId, subTypeId, userName);
				} else {
					CommentDialogHelper.submitTalentWithFile(this, 
							name, "", 
							talentTypeId, subTypeId, 
							file, files[0], files[1], files[2]);
				}
			} else if (type == 3) {
				// topic
				if (record) {
					CommentDialogHelper.submitTopicTalent(
							this, 
							name, "", 
							talentTypeId, subTypeId, 
							topicId, topic, 
							userName);
				} else {
					CommentDialogHelper.submitTopicTalentWithFile(this, 
							name, "", 
							talentTypeId, subTypeId, 
							topicId, topic, 
							file, files[0], files[1], files[2]);
				}
			}
		}	
	}
	
	/**
	 * Linear scan of the current category's sub-types for the first exact name match;
	 * Long.MIN_VALUE when setting, category or list is missing, or the name is empty or unknown.
	 */
	private long findSubTypeId(String name) {
		long id = Long.MIN_VALUE;
		if (null != setting && !TextUtils.isEmpty(name)) {
			MesSetting.TalentType talentType = setting.getTalentType(talentTypeId);
			if (null != talentType && null != talentType.subList && !talentType.subList.isEmpty()) {
				for (int i = 0; i < talentType.subList.size(); i++) {
					MesSetting.TalentSubType type = talentType.subList.get(i);
					if (name.equals(type.name)) {
						id = type.id;
						break;
					}
				}
			}
		}
		return id;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handleResult reports whether this result belongs to the picker; only then are its first
		// uri and file used.
		if (this.mediaPicker.handleResult(requestCode, resultCode, data)) {
			Uri uri = this.mediaPicker.getUris()[0];
			boolean avaibleFormat = true;
			// Only the path suffix is checked, case-sensitively: "clip.mp4" passes, "clip.MP4" is
			// rejected with a toast.
			if (!this.mediaPicker.getFiles()[0].getPath().endsWith(".mp4")) {
				avaibleFormat = false;
				Toast.makeText(this, "请选择MP4格式的视频", Toast.LENGTH_SHORT).show();
			}
			if (avaibleFormat) {
				try {
					MediaPlayer player = MediaPlayer.create(this, uri);
					// A temporary MediaPlayer is used only to read the length and released at
					// once; MediaPlayer.create returns null when it cannot open the uri, and the
					// exception that follows lands in the catch below.
					int duration = player.getDuration();	// milliseconds
					player.release();
					// toSeconds truncates, so 300999 ms counts as 300 and passes, while 301000 ms
					// is 301 and is rejected.
					if (TimeUnit.MILLISECONDS.toSeconds(duration) > 300) {
						Toast.makeText(this, "请选择一个小于5分钟的视频", Toast.LENGTH_SHORT).show();
					} else {
						// The uri is resolved to a file path and thumbnails are extracted from it;
						// submit reads the first three entries of that result.
						String originalVideo = MediaPicker.resolvePaths(this, new Uri[] { uri })[0];
						String[] thumbAndVideo = VideoThumbUtils.extractThumbnails(this, originalVideo);
						
						submit(false, originalVideo, thumbAndVideo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LoadingUtils.showToast(this, R.string.crop_file_not_exist);
					
				}
			}
		}
	}

}
