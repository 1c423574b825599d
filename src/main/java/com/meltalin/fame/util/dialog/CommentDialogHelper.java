package com.meltalin.fame.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltalin.fame.activity.account.LoginActivity;
import com.meltalin.fame.activity.publish.ShareActivity;
import com.meltalin.fame.callback.AliYunUploader;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.request.comment.AddCommentReq;
import com.meltalin.fame.data.request.talent.AddTalentReq;
import com.meltalin.fame.data.request.user.EditUserReq;
import com.meltalin.fame.data.response.comment.AddCommentResp;
import com.meltalin.fame.data.response.talent.AddTalentResp;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.BroadcastUtil;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.VideoThumbUtils;

/**
 * 点评弹窗及视频发布
 * <p>
 * A video comes from the device's video capture (see VideoCaptureFragment) or is the file given.
 * The video and then its cover are uploaded through AliYunUploader, and one request creates the
 * talent or the comment from their object keys. The "com.meltalin.fame.publish.video" broadcast
 * (type 2 talent, 7 comment) announces it, then ShareActivity opens.
 * <p>
 * A job is a Bundle: "job" is one of the JOB_ values below, the others are what the caller gave.
 * The talent and comment job values are the videoType that ShareActivity reads.
 */
public class CommentDialogHelper {

	/** 聊天视频：录好后广播 "com.meltalin.fame.take.video" */
	static final int JOB_CHAT = 0;
	/** 个人秀视频：上传后写入用户资料 */
	static final int JOB_SHOW_VIDEO = 1;
	static final int JOB_TALENT = 2;
	static final int JOB_TOPIC_TALENT = 3;
	static final int JOB_COMMENT = 4;

	/**
	 * True when a user is signed in (a user id above 0); otherwise opens the login screen and
	 * returns false.
	 */
	public static boolean checkLoginState(Context context) {
		if (new UserPrefs(context).getUserId() > 0) {
			return true;
		}
		AppContextUtil.startActivity(context, LoginActivity.class);
		return false;
	}

	/**
	 * 点评弹窗: titled with the caller's text; "录制" records a video comment on talentId, whose
	 * author is toUserId / toUserName. Signed-out users are sent to login instead.
	 */
	public static void showCommentDialog(Context context, String title, String desc, long talentId,
			String myNick, long toUserId, String toUserName) {
		if (!checkLoginState(context)) {
			return;
		}
		Bundle job = new Bundle();
		job.putInt("job", JOB_COMMENT);
		job.putString("title", title);
		job.putString("desc", desc);
		job.putLong("talentId", talentId);
		job.putLong("toUserId", toUserId);
		job.putString("toUserName", toUserName);
		new AlertDialog.Builder(context).setTitle(title).setMessage(desc)
				.setPositiveButton("录制", new RecordClickListener(context, job))
				.setNegativeButton("取消", null).create().show();
	}

	/**
	 * 聊天录视频: records a video, then broadcasts "com.meltalin.fame.take.video" with the video
	 * ("video") and its first frame ("image").
	 */
	public static void show(Context context) {
		Bundle job = new Bundle();
		job.putInt("job", JOB_CHAT);
		record(context, job);
	}

	/** 录制并发布才艺 */
	public static void submitTalent(Context context, String title, String desc, long talentTypeId,
			long subTypeId, String userName) {
		record(context, talentJob(JOB_TALENT, title, desc, talentTypeId, subTypeId, -1));
	}

	/** 发布本地视频为才艺；封面取第一张可用的缩略图 */
	public static void submitTalentWithFile(Context context, String title, String desc,
			long talentTypeId, long subTypeId, String video, String thumb0, String thumb1,
			String thumb2) {
		upload(context, talentJob(JOB_TALENT, title, desc, talentTypeId, subTypeId, -1), video,
				firstThumb(thumb0, thumb1, thumb2), false);
	}

	/** 录制并发布话题才艺 */
	public static void submitTopicTalent(Context context, String title, String desc,
			long talentTypeId, long subTypeId, long topicId, String topic, String userName) {
		record(context, talentJob(JOB_TOPIC_TALENT, title, desc, talentTypeId, subTypeId, topicId));
	}

	/** 发布本地视频为话题才艺 */
	public static void submitTopicTalentWithFile(Context context, String title, String desc,
			long talentTypeId, long subTypeId, long topicId, String topic, String video,
			String thumb0, String thumb1, String thumb2) {
		upload(context, talentJob(JOB_TOPIC_TALENT, title, desc, talentTypeId, subTypeId, topicId),
				video, firstThumb(thumb0, thumb1, thumb2), false);
	}

	/**
	 * 个人秀视频: records a video and saves it, with its first frame, as the user's show video
	 * (editUser showVideo / showVideoPic).
	 */
	public static void openVideoEditor(Context context) {
		Bundle job = new Bundle();
		job.putInt("job", JOB_SHOW_VIDEO);
		record(context, job);
	}

	private static Bundle talentJob(int type, String title, String desc, long talentTypeId,
			long subTypeId, long topicId) {
		Bundle job = new Bundle();
		job.putInt("job", type);
		job.putString("title", title);
		job.putString("desc", desc);
		job.putLong("talentTypeId", talentTypeId);
		job.putLong("subTypeId", subTypeId);
		job.putLong("topicId", topicId);
		return job;
	}

	private static String firstThumb(String thumb0, String thumb1, String thumb2) {
		if (!TextUtils.isEmpty(thumb0))
			return thumb0;
		if (!TextUtils.isEmpty(thumb1))
			return thumb1;
		return thumb2;
	}

	/** Hands the job to the device's video capture; the result comes back in onRecorded. */
	static void record(Context context, Bundle job) {
		VideoCaptureFragment.start((Activity) context, job);
	}

	/**
	 * A recorded video, copied into the cache: its first frame becomes the cover.
	 */
	static void onRecorded(Context context, Bundle job, String videoPath) {
		String cover = VideoThumbUtils.extractThumbnails(context, videoPath)[0];
		if (job.getInt("job") == JOB_CHAT) {
			Intent intent = new Intent("com.meltalin.fame.take.video");
			intent.putExtra("video", videoPath);
			intent.putExtra("image", cover);
			context.sendBroadcast(intent);
		} else {
			upload(context, job, videoPath, cover, true);
		}
	}

	/** 上传视频，再上传封面（VideoUploadCallback），然后 create */
	static void upload(Context context, Bundle job, String videoPath, String coverPath,
			boolean fromRecord) {
		LoadingUtils.showLoading(context);
		new AliYunUploader(context,
				new VideoUploadCallback(context, job, videoPath, coverPath, fromRecord))
				.upload(videoPath);
	}

	/**
	 * Both files are uploaded: one request makes them a talent, a comment or the user's show
	 * video.
	 */
	static void create(VideoUploadCallback upload, String coverKey) {
		Context context = upload.context;
		Bundle job = upload.job;
		switch (job.getInt("job")) {
			case JOB_TALENT:
			case JOB_TOPIC_TALENT:
				AddTalentReq talentReq = new AddTalentReq(job.getString("title"),
						job.getString("desc"), job.getLong("talentTypeId"),
						job.getLong("subTypeId"), job.getLong("topicId"), upload.videoKey, coverKey);
				HttpClient.getInstance().post(context, "http://api.example/selectMe/talent/add",
						talentReq, AddTalentResp.class, new PublishCallback(upload));
				break;
			case JOB_COMMENT:
				AddCommentReq commentReq = new AddCommentReq(job.getLong("talentId"),
						job.getString("title"), job.getString("desc"), upload.videoKey, coverKey);
				HttpClient.getInstance().request(context,
						"http://api.service.example/selectMe/comment/add", commentReq,
						AddCommentResp.class, new PublishCallback(upload));
				break;
			case JOB_SHOW_VIDEO:
				LoadingUtils.dismissLoading();
				EditUserReq userReq = new EditUserReq();
				userReq.setShowVideo(upload.videoKey);
				userReq.setShowVideoPic(coverKey);
				UserApi.editUser(context, userReq, null);
				break;
		}
	}

	/**
	 * Announces the new talent (2) or comment (7) to the lists, then opens the share page for it.
	 */
	static void published(VideoUploadCallback upload, long id) {
		LoadingUtils.dismissLoading();
		Context context = upload.context;
		Bundle job = upload.job;
		int type = job.getInt("job");
		BroadcastUtil.sendActionWithInt(context, "com.meltalin.fame.publish.video", "type",
				type == JOB_COMMENT ? 7 : 2);

		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("videoPath", upload.videoPath);
		intent.putExtra("imagePath", upload.coverPath);
		intent.putExtra("talentOrCommentId", id);
		intent.putExtra("talentOrComment", job.getString("title"));
		intent.putExtra("isFromRecord", upload.fromRecord);
		intent.putExtra("videoType", type);
		if (type == JOB_COMMENT) {
			intent.putExtra("talentAuthorId", job.getLong("toUserId"));
			intent.putExtra("talentAuthorName", job.getString("toUserName"));
		}
		context.startActivity(intent);
	}

	/** 上传失败 */
	static void failed(Context context, String msg) {
		LoadingUtils.dismissLoading();
		LoadingUtils.showToast(context, msg);
	}
}
