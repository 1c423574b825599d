/*
 * Backs a chat list with the messages of one EMConversation and picks one of eight row layouts
 * from each message's "type" attribute and its direction. getView inflates or reuses a row and
 * fills a ViewHolder. It then shows the sender's avatar, passes the row to the text, picture,
 * voice or video bind method, and decides whether to show a timestamp. For outgoing messages the
 * bind methods read msg.status: SUCCESS and INPROGRESS only switch indicators, FAIL wires a retry
 * listener, and any other status starts the send, uploading local media through AliYunUploader
 * first where needed.
 */
package com.meltalin.fame.activity.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.R;
import com.meltalin.fame.api.ChatManager;
import com.meltalin.fame.api.UrlUtils;
import com.meltalin.fame.callback.AliYunUploader;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.util.DateUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Package-visible because UploadCallback reads owner.activity to start downloads and uploads;
	 * also used here to inflate rows and to reach the UI thread.
	 */
	Activity activity;
	
	private DisplayImageOptions avatarOptions;	
	private DisplayImageOptions pictureOptions;	
	/**
	 * Null until setConversation is called; until then getCount reports zero and getItem returns
	 * null.
	 */
	private EMConversation conversation;
	/**
	 * Peer user id as a decimal string; loadPeerAvatarUrl parses it with Long.valueOf.
	 */
	private String userId;
	/**
	 * Both avatar URLs are resolved once in the constructor and hold an empty string when the user
	 * lookup fails or throws.
	 */
	private String peerAvatarUrl;
	private String selfAvatarUrl;
	/**
	 * Called after every setConversation, once the list has been told to refresh.
	 */
	private ChangeListener listener;

	/**
	 * Lets the hosting screen learn that setConversation replaced the data behind the list.
	 */
	public interface ChangeListener {
		public void onChanged();
	}
	
	/**
	 * Avatar URLs are looked up only here, so a later change to either user's head image is not
	 * seen by this adapter instance.
	 */
	public ChatAdapter(Activity act, String userId) {
		this.activity = act;
		this.userId = userId;
		this.avatarOptions = createAvatarOptions();
		this.pictureOptions = createPictureOptions();
		
		peerAvatarUrl = loadPeerAvatarUrl();
		selfAvatarUrl = loadSelfAvatarUrl();
		
	}

	/**
	 * notifyDataSetChanged runs before the listener, so the listener already sees the new message
	 * count.
	 */
	public void setConversation(EMConversation conv) {
		this.conversation = conv;
		notifyDataSetChanged();
		if (listener != null) {
			listener.onChanged();
		}
	}
	
	@Override
	public int getCount() {
		return conversation == null ? 0 :this.conversation.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return conversation == null ? null : this.conversation.getMessage(position);
	}
	
	/**
	 * Maps type and direction to a layout id: text gives 0 received and 1 sent, picture 3 received
	 * and 2 sent, voice 5 and 4, media 7 and 6. Any other type, including a missing attribute read
	 * as "", falls back to 0, the received-text layout. getView's inflate switch and bind switch
	 * use the same numbers, so all three must change together.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage msg = (EMMessage) getItem(position);
		String type = msg.getStringAttribute("type", "");
		if (type.equals("text")) {
			if (msg.direct == Direct.RECEIVE) {
				return 0;
			} else {
				return 1;
			}
		} else if (type.equals("picture")) {
			if (msg.direct == Direct.RECEIVE) {
				return 3; 
			} else {
				return 2; 
			}
		} else if (type.equals("voice")) {
			if (msg.direct == Direct.RECEIVE) {
				return 5; 
			} else {
				return 4; 
			}
		} else if (type.equals("media")) {
			if (msg.direct == Direct.RECEIVE) {
				return 7; 
			} else {
				return 6; 
			}
		}
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every id from getItemViewType to be below this count; the ids used run
		// 0 to 7.
		return 10;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// ListView recycles rows per view type, so a non-null cv already has this position's
		// layout and its tag holder can be reused as is.
		if (cv == null) {
			holder = new ViewHolder();
			switch(type) {
				case 0:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_text_recieve, null);
					holder.content = (TextView) cv.findViewById(R.id.chat_content);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					cv.setTag(holder);
					break;
				case 1:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_text_send, null);
					holder.content = (TextView) cv.findViewById(R.id.chat_content);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					// Sent layouts also capture the progress bar and failed icon that the bind
					// methods toggle from msg.status.
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.failedIcon = (ImageView) cv.findViewById(R.id.chat_msg_state_failed_resend);
					cv.setTag(holder);
					break;
				case 2:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_pic_send, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.picture = (ImageView)cv.findViewById(R.id.chat_pic);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.failedIcon = (ImageView) cv.findViewById(R.id.chat_msg_state_failed_resend);
					cv.setTag(holder);
					break;
				// Received layouts leave failedIcon null; the bind methods touch it only for
				// Direct.SEND messages.
				case 3:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_pic_recieve, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.picture = (ImageView)cv.findViewById(R.id.chat_pic);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					cv.setTag(holder);
					break;
				case 4:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_voice_send, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.voiceIcon = (ImageView)cv.findViewById(R.id.chat_voice_icon);
					holder.voiceDuration = (TextView)cv.findViewById(R.id.chat_voice_seond);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.voiceLayout = (View)cv.findViewById(R.id.chat_voice_layout);
					holder.failedIcon = (ImageView) cv.findViewById(R.id.chat_msg_state_failed_resend);
					cv.setTag(holder);
					break;
				case 5:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_voice_recieve, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.voiceIcon = (ImageView)cv.findViewById(R.id.chat_voice_icon);
					holder.voiceDuration = (TextView)cv.findViewById(R.id.chat_voice_seond);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.voiceLayout = (View)cv.findViewById(R.id.chat_voice_layout);
					cv.setTag(holder);
					break;
				case 6:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_video_send, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.picture = (ImageView)cv.findViewById(R.id.chat_video_img);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.playButton = (Button)cv.findViewById(R.id.chat_video_play_img);
					holder.failedIcon = (ImageView) cv.findViewById(R.id.chat_msg_state_failed_resend);
					cv.setTag(holder);
					break;
				case 7:
					cv = LayoutInflater.from(activity).inflate(R.layout.item_chat_video_recieve, null);
					holder.head = (ImageView)cv.findViewById(R.id.chat_head);
					holder.picture = (ImageView)cv.findViewById(R.id.chat_video_img);
					holder.progressBar = (ProgressBar) cv.findViewById(R.id.pb_sending);
					holder.playButton = (Button)cv.findViewById(R.id.chat_video_play_img);
					cv.setTag(holder);
					break;
			}
			// Read after the switch for every type, so each row layout needs an R.id.timestamp
			// view.
			holder.timestamp = (TextView) cv.findViewById(R.id.timestamp);
		} else {
			holder = (ViewHolder) cv.getTag();
		}

		EMMessage msg = (EMMessage) getItem(position);
		
		if (msg == null)
			return cv;
		
		//load the sender's avatar
		loadAvatar(msg, holder.head);
		
		//bind the message content
		try {
			// A bind failure, for example a body that is not a TextMessageBody, is printed and
			// swallowed so the row is still returned and still gets its timestamp below.
			switch(type) {
				case 0:
				case 1: bindText(msg, holder); break; //text
				case 2:
				case 3: bindPicture(msg, holder); break; //picture
				case 4:
				case 5: bindVoice(msg, holder); break; //voice
				case 6:
				case 7: bindVideo(msg, holder); break; //video
			}			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// The first row always gets a stamp from the chat library's formatter. Each later row
		// shows one, formatted by DateUtils2, only when ChatManager.isSameDay returns false for
		// its time and the previous message's time.
		if (position == 0) {
			holder.timestamp.setText(com.easemob.util.DateUtils
					.getTimestampString(new Date(msg.getMsgTime())));
			holder.timestamp.setVisibility(View.VISIBLE);
		} else {
			// hide the time stamp if the previous message was sent at a similar time
			EMMessage prevMessage = conversation.getMessage(position - 1);
			if (ChatManager.isSameDay(new Date(msg.getMsgTime()), new Date(prevMessage.getMsgTime()))) {
				holder.timestamp.setVisibility(View.GONE);
			} else {
				holder.timestamp.setText(DateUtils2.formatTime(new Date(msg.getMsgTime())));
				holder.timestamp.setVisibility(View.VISIBLE);
			}
		}
		
		return cv;
	}
	
	/**
	 * Caches the child views of one row; which fields are filled depends on the layout type, and
	 * the others stay null.
	 */
	static class ViewHolder {
		public ImageView failedIcon;
		public ImageView head;
		public TextView content;
		public ProgressBar progressBar;
		public ImageView picture;
		public ImageView voiceIcon;
		public TextView timestamp;
		public View voiceLayout;
		public TextView voiceDuration;
		public Button playButton;
	}
	
	/**
	 * Chooses the self or peer URL by direction; both were fixed in the constructor.
	 */
	private void loadAvatar(EMMessage msg, ImageView avatar) {
		if (msg.direct == Direct.SEND) {
			ImageLoader.getInstance().displayImage(selfAvatarUrl, avatar, avatarOptions);
		} else {
			ImageLoader.getInstance().displayImage(peerAvatarUrl, avatar, avatarOptions);
		}
	}
	
	
	
	/** bind operations **/
	
	private void bindText(EMMessage msg, ViewHolder holder) {
		TextMessageBody txtBody = (TextMessageBody) msg.getBody();
		holder.content.setText(txtBody.getMessage());
		// Only outgoing rows have indicators. Any status other than SUCCESS, FAIL or INPROGRESS
		// sends the message at once through sendMessage2.
		if (msg.direct == Direct.SEND) {
			switch (msg.status) {
			case SUCCESS: // message sent
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			case FAIL: // message sending failed
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.VISIBLE);
				holder.failedIcon.setOnClickListener(new ResendClickListener(this, msg, holder));
				break;
			case INPROGRESS: // message sending
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(msg, holder);
			}
		}		
	}
	
	private void bindPicture(EMMessage msg, ViewHolder holder) {
		String path = msg.getStringAttribute("picUrl", "");
		String attachmentUrl = isRemoteUrl(path) ? path + "@100w_100h" : "file://" + path;
		holder.picture.setTag(isRemoteUrl(path) ? path : attachmentUrl);
		ImageLoader.getInstance().displayImage(attachmentUrl, holder.picture, pictureOptions);
		holder.picture.setOnClickListener(new ImageClickListener(this, holder));
		if (msg.direct == Direct.SEND) {
			switch (msg.status) {
			case SUCCESS: // message sent
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			case FAIL: // message sending failed
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.VISIBLE);
				holder.failedIcon.setOnClickListener(new RetryClickListener(this, msg, holder));
				break;
			case INPROGRESS: // message sending
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			default:
				// Any other status uploads the local picture first; UploadCallback then writes the
				// path the uploader reports into picUrl and sends.
				startMediaDownload(msg.getStringAttribute("picUrl", ""), null, "picture", msg, holder);
			}
		}
	}

	private void bindVoice(EMMessage msg, ViewHolder holder) {
		// The voice file is resolved on every bind for sent and received rows alike: a local path
		// is used directly, a cached download is reused, otherwise it is fetched.
		// VoiceDownloadCallback receives the local path. A missing duration shows as 0″.
		String mediaUrl = msg.getStringAttribute("mediaUrl", "");	
		int duration = msg.getIntAttribute("mediaDuration", 0);
		holder.voiceDuration.setText(duration + "″");
		
		MediaDownloader.getInstance().download(activity, mediaUrl, new VoiceDownloadCallback(this, holder, msg));
		if (msg.direct == Direct.SEND) {
			switch (msg.status) {
			case SUCCESS: // message sending successfully
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			case FAIL: // message sending error
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.VISIBLE);
				holder.failedIcon.setOnClickListener(new ResendClickListener2(this, msg, holder));
				break;
			case INPROGRESS: // message being sent
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			default: // set to "being sent" status and upload the media
				msg.status = Status.INPROGRESS;
				startMediaDownload(msg.getStringAttribute("mediaUrl", ""), null, "voice",msg, holder);
			}
		}
	}
	
	private void bindVideo(EMMessage msg, ViewHolder holder) {
		// The cover image follows the same thumbnail rule as bindPicture but gets no tag, and the
		// play button rather than the image opens the video.
		String path = msg.getStringAttribute("picUrl", "");
		String attachmentUrl = isRemoteUrl(path) ? path + "@100w_100h" : "file://" + path;
		ImageLoader.getInstance().displayImage(attachmentUrl, holder.picture, pictureOptions);
		holder.playButton.setOnClickListener(new VideoOpenClickListener(this, msg));
		if (msg.direct == Direct.SEND) {
			switch (msg.status) {
			case SUCCESS: // message sent
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			case FAIL: // message sending failed
				holder.progressBar.setVisibility(View.GONE);
				holder.failedIcon.setVisibility(View.VISIBLE);
				holder.failedIcon.setOnClickListener(new ReloadClickListener(this, msg, holder));
				break;
			case INPROGRESS: // message sending
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failedIcon.setVisibility(View.GONE);
				break;
			default: {
				// Uploads the video file first and passes the cover path along, so UploadCallback
				// can upload the cover after the video succeeds.
				msg.status = Status.INPROGRESS;
				
				String coverUrl = msg.getStringAttribute("picUrl", "");
				startMediaDownload(msg.getStringAttribute("mediaUrl", ""), coverUrl, "media", msg, holder);
				break;
			}
			}
		}
	}

	/** send a message **/
	public void sendMessage2(EMMessage msg, ViewHolder holder) {
		// Shows the sending state before handing the message to EMChatManager; the outcome arrives
		// in a MessageSendCallback built with this adapter, message and row.
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.failedIcon.setVisibility(View.GONE);
		EMChatManager.getInstance().sendMessage(
				msg, new MessageSendCallback(this, msg, holder));
	}
	
	/** update message sending status on UI **/
	final void updateStatusOnUi(final EMMessage msg, final ViewHolder holder, final boolean success) {
		// Posts the status change to the activity's UI thread through MessageStatusUpdater, so
		// callers on any thread can use it; UploadCallback.onFailure uses it with success false.
		activity.runOnUiThread(new MessageStatusUpdater(this, msg, holder, success));
	}

	/** retry a message**/
	final void retryMessage(EMMessage msg, ViewHolder holder) {
		// Retries according to how far the message got. If the attachment URL is already remote,
		// only the send is repeated; otherwise the local file is uploaded again. For media the
		// check rests on the cover URL alone, and any other type does nothing.
		String type = msg.getStringAttribute("type", "");
		if (type.equals("text")) {
			sendMessage2(msg, holder);
		} else if (type.equals("picture")) {
			String remoteUrl = msg.getStringAttribute("picUrl", "");
			if (isRemoteUrl(remoteUrl)) {
				sendMessage2(msg, holder);
			} else {
				msg.status = Status.INPROGRESS;
				startMediaDownload(remoteUrl, null, "picture", msg, holder);
			}
		} else if (type.equals("voice")) {
			String remoteUrl = msg.getStringAttribute("mediaUrl", "");
			if (isRemoteUrl(remoteUrl)) {
				sendMessage2(msg, holder);
			} else {
				msg.status = Status.INPROGRESS;
				startMediaDownload(remoteUrl, null, "voice", msg, holder);
			}
		} else if (type.equals("media")) {
			String coverUrl = msg.getStringAttribute("picUrl", "");
			String localMediaPath = msg.getStringAttribute("mediaUrl", "");
			if (isRemoteUrl(coverUrl)) {
				sendMessage2(msg, holder);
			} else {
				msg.status = Status.INPROGRESS;
				startMediaDownload(localMediaPath, coverUrl, "media", msg, holder);
			}
		}
	}
	
	/**
	 * Marks the message in progress, shows the spinner, and uploads localPath with AliYunUploader;
	 * UploadCallback receives the type, cover path and local path to finish the job.
	 */
	private void startMediaDownload(String localPath, String coverPath,
			String type, EMMessage msg, ViewHolder holder) {
		msg.status = Status.INPROGRESS;
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.failedIcon.setVisibility(View.GONE);
		new AliYunUploader(activity, new UploadCallback(this, type, msg, holder, coverPath, localPath)).upload(localPath);
	}

	public void setChangeListener(ChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Falls back to an empty string when there is no current user or the lookup throws.
	 */
	private String loadSelfAvatarUrl() {
		try {
			MesUser me = MesUser.me();
			if (me != null) {
				return UrlUtils.stripAtSuffix(me.getHead());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * A non-numeric userId makes Long.valueOf throw NumberFormatException, which is caught here
	 * and gives an empty URL.
	 */
	private String loadPeerAvatarUrl() {
		try {
			MesUser user = MesUser.load(Long.valueOf(userId));
			if (user != null) {
				return UrlUtils.stripAtSuffix(user.getHead());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops transparency.
	 * RoundedBitmapDisplayer takes a corner radius in pixels, here 500.
	 */
	public static DisplayImageOptions createAvatarOptions() {
		return new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_default_header)
			.showImageOnFail(R.drawable.common_default_header)
			.showImageForEmptyUri(R.drawable.common_default_header)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new RoundedBitmapDisplayer(500))
			.build();
	}
	
	/**
	 * Same caching and decoding as the avatars, without rounding, with the achievement placeholder
	 * for loading, failure and empty URIs.
	 */
	public static DisplayImageOptions createPictureOptions() {
		return new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.achievement_default)
			.showImageOnFail(R.drawable.achievement_default)
			.showImageForEmptyUri(R.drawable.achievement_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();	
	}

	private boolean isRemoteUrl(String url) {
		return "http".equals(url.substring(0, 4));
	}

}
