/*
 * Runs a one-to-one chat screen with a single peer whose id, avatar and nickname arrive as intent
 * extras. onCreate sets up the action bar, views, chat and listeners in that order; initListeners
 * relies on the adapter that initChat creates. Each outgoing text, picture, voice or video message
 * is built through ChatManager, appended to the shared conversation field, and pushed to the list
 * by handing that conversation back to the adapter. Cropped pictures and recorded videos come back
 * as broadcasts to receivers registered on first use, and incoming messages arrive through an
 * ordered broadcast. onDestroy unregisters every receiver that was registered.
 */
package com.meltalin.fame.activity.chat;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.R;
import com.meltalin.fame.activity.crop.CropPreviewActivity;
import com.meltalin.fame.api.ChatManager;
import com.meltalin.fame.api.ToastHelper;
import com.meltalin.fame.api.VoiceRecorder;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.request.share.ReportReq;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.StringUtils;
import com.meltalin.fame.util.dialog.CommentDialogHelper;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.ReportDialog;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;

public class ChatPrivateDetailActivity extends BaseFragmentActivity implements
		OnClickListener {
	private Button setKeyboardButton;
	EditText editText;
	Button moreButton;
	View moreContainer;

	Button sendButton;

	ImageView micImage;
	private TextView speakText;

	Drawable[] recordAnimFrames;

	/**
	 * Peer id as a decimal string of the long extra. It is used as the conversation key, as the
	 * recipient of every outgoing message, and as the sender matched against incoming broadcasts.
	 */
	String receiveUid;
	private String receiveHead;
	private String receiveNick;
	private View recordingContainer;
	private TextView recordingHint;

	/**
	 * Handed to the VoiceRecorder built in initViews, so it must exist before initViews runs.
	 */
	private Handler handler = new VoiceAnimHandler(this);
	private VoiceRecorder voiceRecorder;

	private ChatAdapter chatAdapter;
	PullToRefreshListView listView;

	private View editLayout;

	private View pressToSpeakButton;

	private Button setVoiceButton;

	/**
	 * Holds the message most recently built by one of the send methods; each send overwrites it.
	 */
	EMMessage currentMessage = null;
	private ImageView takePictureBtn;
	private NewMessageReceiver messageReceiver;
	private EMConversation conversation;
	private ImageView takeVideoBtn;
	private VideoPathReceiver videoReceiver;
	/**
	 * Stays null until the first tap on the picture button, so onDestroy unregisters it only when
	 * it is non-null; the video receiver above follows the same rule.
	 */
	private CropReceiver cropReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_private);
		Intent i = getIntent();
		// A missing extra gives 0, so receiveUid becomes "0" rather than null; it is therefore
		// always numeric, which the report action's Long.parseLong relies on.
		receiveUid = String.valueOf(i.getLongExtra("receive_uid", 0));
		receiveHead = i.getStringExtra("receive_head");
		receiveNick = i.getStringExtra("receive_nick");
		initActionBar();
		initViews();
		// Must run after initViews, because it sets the adapter on listView, and before
		// initListeners, which registers a change listener on chatAdapter.
		initChat();
		initListeners();
	}

	private void initViews() {
		View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, null, false);

		listView = (PullToRefreshListView) findView(R.id.chat_listview);
		listView.setEmptyView(emptyView);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		editLayout = findViewById(R.id.edittext_layout);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		moreContainer = findViewById(R.id.chat_public_more);
		setKeyboardButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
		setVoiceButton = (Button) findViewById(R.id.btn_set_mode_voice);
		moreButton = (Button) findViewById(R.id.btn_more);
		sendButton = (Button) findViewById(R.id.btn_send);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		editText.setOnClickListener(new HidePanelClickListener(this));
		speakText = (TextView) findViewById(R.id.chat_public_speaktv);
		recordingContainer = (View) findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		micImage = (ImageView) findViewById(R.id.mic_image);
		voiceRecorder = new VoiceRecorder(handler);
		// The array length must match the fourteen frame drawables loaded into indices 0 to 13
		// below.
		recordAnimFrames = new Drawable[14];
		recordAnimFrames[0] = getResources().getDrawable(
				R.drawable.chat_record_animate_01);
		recordAnimFrames[1] = getResources().getDrawable(
				R.drawable.chat_record_animate_02);
		recordAnimFrames[2] = getResources().getDrawable(
				R.drawable.chat_record_animate_03);
		recordAnimFrames[3] = getResources().getDrawable(
				R.drawable.chat_record_animate_04);
		recordAnimFrames[4] = getResources().getDrawable(
				R.drawable.chat_record_animate_05);
		recordAnimFrames[5] = getResources().getDrawable(
				R.drawable.chat_record_animate_06);
		recordAnimFrames[6] = getResources().getDrawable(
				R.drawable.chat_record_animate_07);
		recordAnimFrames[7] = getResources().getDrawable(
				R.drawable.chat_record_animate_08);
		recordAnimFrames[8] = getResources().getDrawable(
				R.drawable.chat_record_animate_09);
		recordAnimFrames[9] = getResources().getDrawable(
				R.drawable.chat_record_animate_10);
		recordAnimFrames[10] = getResources().getDrawable(
				R.drawable.chat_record_animate_11);
		recordAnimFrames[11] = getResources().getDrawable(
				R.drawable.chat_record_animate_12);
		recordAnimFrames[12] = getResources().getDrawable(
				R.drawable.chat_record_animate_13);
		recordAnimFrames[13] = getResources().getDrawable(
				R.drawable.chat_record_animate_14);

		takePictureBtn = (ImageView) findView(R.id.btn_take_picture);
		takeVideoBtn = (ImageView) findView(R.id.btn_take_video);
	}

	private void initActionBar() {
		MesActionBar actionBar = (MesActionBar) findView(R.id.chat_actionBar);
		actionBar.setTitle(receiveNick);
		actionBar.setRightText("举报", this);
		actionBar.setLeftListener(this);
	}

	protected void initChat() {
		chatAdapter = new ChatAdapter(this,receiveUid);

		listView.setAdapter(chatAdapter);

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(receiveUid);
		// The adapter draws its rows from the conversation it is given; every later refresh in
		// this class passes the conversation again.
		chatAdapter.setConversation(conversation);
		scrollToBottom();

		// This field is the conversation that the send methods append to and that the receiver
		// hands to the adapter. Resetting the unread count on open marks the peer's messages as
		// seen.
		this.conversation = EMChatManager.getInstance().getConversation(receiveUid);
		this.conversation.resetUnsetMsgCount();

		messageReceiver = new NewMessageReceiver();
		IntentFilter newMessageFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// New-message broadcasts are ordered, so a priority of 5 lets this receiver run before
		// lower-priority ones and stop them with abortBroadcast.
		newMessageFilter.setPriority(5);
		registerReceiver(messageReceiver, newMessageFilter);

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Returning false leaves every touch to the list's own scrolling and item clicks.
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	protected void initListeners() {
		setKeyboardButton.setOnClickListener(this);
		setVoiceButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		takePictureBtn.setOnClickListener(this);
		takeVideoBtn.setOnClickListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideKeyboard();
			}
		});

		// Swaps the two trailing buttons: any text shows send, and an empty field shows the more
		// button instead.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					sendButton.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.GONE);
				} else {
					sendButton.setVisibility(View.GONE);
					moreButton.setVisibility(View.VISIBLE);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps input at 140 characters. For example, pasting 150 characters deletes 140 to
				// 150 and keeps the first 140. The replace fires this watcher again, but the
				// length is then exactly 140, so it does not repeat.
				if (!TextUtils.isEmpty(s) && s.length() > 140) {
					s.replace(140, s.length(), "");
				}
			}
		});

		editText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// && binds tighter than ||, so this fires either for a non-null key-down with
				// IME_NULL and no Shift, or for IME_ACTION_SEND whether or not an event is
				// present.
				if (event != null
						&& (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)
						&& (!event.isShiftPressed())
						|| actionId == EditorInfo.IME_ACTION_SEND) {
					String content = editText.getText().toString();
					if (StringUtils.isBlank(content)) {
						ToastHelper.showToast(ChatPrivateDetailActivity.this,
								"不能发送空白哦");
					} else {
						sendTextMessage(receiveUid, content);
						editText.setText("");
					}
					if (moreButton.isShown()) {
						moreButton.setVisibility(View.GONE);
					}
					// Returning true consumes the editor action so the default IME handling is
					// skipped.
					return true;
				}
				if (moreButton.isShown()) {
					moreButton.setVisibility(View.GONE);
				}
				return false;
			}
		});

		pressToSpeakButton.setOnTouchListener(new RecordTouchListener());
		
		chatAdapter.setChangeListener(new ScrollToLastCallback(this));
	}

	public void scrollToBottom() {
		// Posting defers the scroll until the list has handled its pending layout, so it lands
		// after an adapter update.
		listView.post(new ScrollToBottomRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_mode_keyboard:
			setVoiceButton.setVisibility(View.VISIBLE);
			setKeyboardButton.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			pressToSpeakButton.setVisibility(View.GONE);

			editText.requestFocus();
			break;
		case R.id.btn_set_mode_voice:
			hideKeyboard();
			setVoiceButton.setVisibility(View.GONE);
			setKeyboardButton.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			pressToSpeakButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send:
			String s = editText.getText().toString();
			// Blank input is refused with a toast and the field is kept; only sent text clears it.
			if (!StringUtils.isBlank(s)) {
				sendTextMessage(receiveUid, s);
				editText.setText("");
			} else {
				ToastHelper.showToast(this, "不能发送空白哦");
			}
			if (moreContainer.isShown()) {
				moreContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_more:
			if (!moreContainer.isShown()) {
				hideKeyboard();
				moreContainer.setVisibility(View.VISIBLE);
			} else {
				moreContainer.setVisibility(View.GONE);
			}
			break;

		case R.id.btn_take_picture:
			// Registered only once; later taps reuse it. On API 33 and above it is registered as
			// not exported, so only broadcasts from this app reach it.
			if (cropReceiver == null) {
				cropReceiver = new CropReceiver();
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction("com.meltalin.fame.crop");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(cropReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(cropReceiver, mFilter);
				}
			}
			final CharSequence[] items = { "相册", "拍照" };
			Dialog dialog = new AlertDialog.Builder(this).setTitle("请选择图片源")
					.setItems(items, new PhotoSourceListener(this)).create();
			dialog.show();
			if (moreContainer.isShown()) {
				moreContainer.setVisibility(View.GONE);
			}
			break;

		case R.id.btn_take_video:
			if (moreContainer.isShown()) {
				moreContainer.setVisibility(View.GONE);
			}
			if (videoReceiver == null) {
				videoReceiver = new VideoPathReceiver();
				IntentFilter vFilter = new IntentFilter();
				vFilter.addAction("com.meltalin.fame.take.video");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(videoReceiver, vFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(videoReceiver, vFilter);
				}
			}
			CommentDialogHelper.show(activity);
			break;

		case R.id.actionbar_left_btn:
			finish();
			break;

		case R.id.actionbar_right_btn:
			ReportDialog reportDialog = new ReportDialog(
					ChatPrivateDetailActivity.this);
			reportDialog.show(
					new ReportReq(Long.parseLong(receiveUid), 1, 0l),
					receiveUid, receiveNick);
			break;
		}
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// messageReceiver is always registered in initChat, so it is unregistered without a null
		// check, unlike the two lazily created receivers.
		unregisterReceiver(messageReceiver);
		if (cropReceiver != null) {
			unregisterReceiver(cropReceiver);
		}
		if (videoReceiver != null) {
			unregisterReceiver(videoReceiver);
		}
	}

	/**
	 * Builds a text message for receiveUid through ChatManager, appends it to the conversation,
	 * and refreshes the list.
	 */
	void sendTextMessage(String to, String content) {

		currentMessage = ChatManager.getInstance(this).createTextMessage(
				receiveUid, content, ChatType.Chat);
		conversation.addMessage(currentMessage);

		chatAdapter.setConversation(conversation);
	}

	private void sendPicture(String to, String content, String path,
			int width, int height) {
		currentMessage = ChatManager.getInstance(this).createPictureMessage(to,
				content, path, width, height, ChatType.Chat);
		conversation.addMessage(currentMessage);
		chatAdapter.setConversation(conversation);
	}

	private void sendVoice(String to, String content, String path, int length) {
		currentMessage = ChatManager.getInstance(this).createVoiceMessage(to,
				content, path, length, ChatType.Chat);
		conversation.addMessage(currentMessage);
		chatAdapter.setConversation(conversation);
	}

	private void sendVideo(String to, String content, String videoPath,
			String firmPath) {
		currentMessage = ChatManager.getInstance(this).createMediaMessage(to,
				content, videoPath, firmPath, ChatType.Chat);
		conversation.addMessage(currentMessage);
		chatAdapter.setConversation(conversation);
	}


	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			// Only single-chat messages addressed to the logged-in user refresh the list and clear
			// the unread count; other messages fall through to the sender check below.
			if (message.getChatType() == ChatType.Chat
					&& message.getTo().equals(
							"" + new UserPrefs(ChatPrivateDetailActivity.this).getUserId())) {
				Log.e("ChatPrivateDetail",
						"广播收到的消息："
								+ ((TextMessageBody) message.getBody())
										.getMessage());
				Log.e("ChatPrivateDetail", "frommmmm:" + message.getFrom());
				chatAdapter.setConversation(conversation);
				conversation.resetUnsetMsgCount();
			}
			// Consume this conversation's broadcast so lower-priority receivers don't handle it too
			if (receiveUid.equals(message.getFrom())) {
				// Messages from any other sender are left for lower-priority receivers.
				abortBroadcast();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		handleImagePicked(requestCode, resultCode, returnedIntent);
	}

	public void handleImagePicked(int requestCode, int resultCode, Intent data) {
		// Request 9001 returns a gallery pick. The URI is turned into a file path and handed to
		// CropPreviewActivity with from set to 1. CropReceiver, registered before the source
		// dialog opened, listens for the crop action that carries the cropped result.
		if (requestCode == 9001) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String imagePath = getRealPathFromUri(uri);

				Intent cropIntent = new Intent(this, CropPreviewActivity.class);
				cropIntent.putExtra("from", 1);
				cropIntent.putExtra("imagePath", imagePath);
				startActivity(cropIntent);
			}
		}
	}

	public class CropReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.meltalin.fame.crop")) {
				String path = intent.getStringExtra("crop");
				// Width and height default to 0 when the broadcast omits them. The picture is sent
				// only when a path is present.
				int cropWidth = intent.getIntExtra("width", 0);
				int cropHeight = intent.getIntExtra("height", 0);
				if (!TextUtils.isEmpty(path)) {
					sendPicture(receiveUid, "发来一张图片", path, cropWidth,
							cropHeight);
				}
			}
		}
	}

	public class VideoPathReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.meltalin.fame.take.video")) {
				String vPath = intent.getStringExtra("video");
				String iPath = intent.getStringExtra("image");
				// A video is sent only when both the video path and its first-frame image path are
				// present.
				if (!TextUtils.isEmpty(vPath) && !TextUtils.isEmpty(iPath)) {
					sendVideo(receiveUid, "发来一段视频", vPath, iPath);
				}
			}
		}
	}

	private String getRealPathFromUri(Uri contentUri) {
		// Reads the MediaStore DATA column for the URI. Calling loadInBackground directly runs the
		// query on the current thread, and the finally block closes the cursor even when the
		// column lookup throws.
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null,
				null, null);
		Cursor cursor = loader.loadInBackground();
		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	class RecordTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Press-and-hold recording. Down starts recording, move switches the hint when the
			// finger rises above the button, up sends or discards, and any other action stops
			// recording and resets the UI.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!isSdCardMounted()) {
					ToastHelper.showToast(ChatPrivateDetailActivity.this,"发送语音需要sdcard支持！");
					break;
				}
				speakText.setText("松开发送");
				v.setPressed(true);
				try {
					// Stops any voice message that is playing before the microphone is opened.
					if (VoicePlayer.isPlaying) {
						VoicePlayer.current.stopPlayback();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText("手指上滑，取消发送");
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(receiveUid,
							ChatPrivateDetailActivity.this);
				} catch (Exception e) {
					v.setPressed(false);
					recordingContainer.setVisibility(View.INVISIBLE);
					ToastHelper.showToast(getApplicationContext(),"录音失败，请重试！");
					// Returning false does not claim the gesture, so the rest of this touch does
					// not reach this listener.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				speakText.setText("按住说话");
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				// A negative y means the finger was lifted above the button's top edge, which
				// cancels; the recording is stopped and nothing is sent.
				if (event.getY() < 0) {
					voiceRecorder.stopRecording();
				} else {
					try {
						int seconds = voiceRecorder.stopAndGetSeconds();
						// A result of zero seconds is treated as too short and shows a toast
						// instead of sending.
						if (seconds > 0) {
							sendVoice(
									receiveUid,
									"发来一条语音",
									voiceRecorder
											.buildFilePath(ChatPrivateDetailActivity.this),
									seconds);
						} else {
							LoadingUtils.showToast(
									ChatPrivateDetailActivity.this, "录音时间太短");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.showToast(getApplicationContext(),"录音失败，请重试！");
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < 0) {
					recordingHint.setText("松开手指，取消发送");
					recordingHint
							.setBackgroundResource(R.drawable.chat_recording_text_hint_bg);
				} else {
					recordingHint.setText("手指上滑，取消发送");
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}

				break;
			// Covers ACTION_CANCEL and any other action. The recording is stopped and the button
			// is reset so that no recording stays active.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.stopRecording();
				speakText.setText("按住说话");
				v.setPressed(false);
				return false;
			}
			return true;
		}
	}
}
