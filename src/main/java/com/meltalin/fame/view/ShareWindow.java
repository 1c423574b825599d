/*
 * Bottom popup panel that shares content to WeChat, WeChat Moments, Weibo or QQ, and also offers
 * report, download and delete. Callers pass an owner id, a title, a target id, a URL and a raw
 * type. The type is remapped into shareType, which decides the panel entries and which report or
 * delete request is sent. Picking a platform first posts a ShareReq to the server. ShareCallback
 * then hands the reply to handleShareResult, which calls the matching SDK. Delete, download and
 * Weibo authorization results come back through small callback classes that read this window's
 * fields.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.storage.TokenStore;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.request.share.ReportReq;
import com.meltalin.fame.data.request.share.ShareReq;
import com.meltalin.fame.data.response.share.ShareResp;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.StringUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享类
 */
public class ShareWindow extends DimPopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Read from UserPrefs once. It is compared with the owner id to tell the user's own content
	 * from other people's.
	 */
	private long currentUserId;
	private GridView gridView;
	private ShareAdapter adapter;
	private com.tencent.tauth.Tencent tencent;

	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi ;
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;

	private Bitmap thumbnail;

	private long ownerId;
	private String title;
	private long targetId;
	private String contentUrl;
	/**
	 * The remapped type. The values 1, 3 and 5 mark the current user's own content, 2, 4 and 6
	 * mark someone else's, and 7 shows only the platform entries.
	 */
	private int shareType;
	/**
	 * Sent with the share request only when shareType is 6.
	 */
	private String shareUserName;
	private ReportDialog reportSender;
	private String nickName;
	private ArrayList<HashMap<String, Object>> shareItems;
	/**
	 * Starts true. When false, the delete entry is left out even for types 1 and 5.
	 */
	private boolean deletable = true;
	ShareListener listener;
	/**
	 * Read by VipCheckCallback as the image to open after a successful membership check.
	 */
	String iconUrl;

	public interface ShareListener {
		public void onShareDone();
	}
	/**
	 * Reads the current user once, at construction. The context must be an Activity, because
	 * initSdks casts it.
	 */
	public ShareWindow(Context context, ShareListener listener) {
		super(context);
		this.listener = listener;
		UserPrefs pref = new UserPrefs(context);
		currentUserId = pref.getUserId();
		MesUser user = MesUser.me();
		if (user != null) {
			nickName = user.getNickName();
		} else {
			// Fallback name sent in share requests when there is no current MesUser.
			nickName = "Fame";
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.view_share_window, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.common_popup_window_bg)));
		this.setAnimationStyle(R.style.PhotoPopupWindow);

		gridView = (GridView) this.findView(contentView, R.id.share_gridView);
		findView(contentView, R.id.share_cancel_btn).setOnClickListener(this);
		adapter = new ShareAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		initSdks();
	}

	/**
	 * Example: type 257 with toId equal to currentUserId becomes shareType 1. The panel then holds
	 * the four platforms and download, plus delete if deletable is set.
	 */
	public void showShareWindow(long toId, String title, long targetId,
			String url, String iconUrl, int type) {

		this.ownerId = toId;
		this.title = title;
		this.targetId = targetId;
		this.contentUrl = url;
		this.iconUrl = iconUrl;
		
		// 重新定义分享类型：256、257、258 按是否为当前用户的内容细分
		switch (type) {
		case 5:
		case 6:
			// Types 5, 6 and 258 pass the URL through StringUtils.cleanTitle before storing it.
			this.contentUrl = StringUtils.cleanTitle(url);
			shareType = type;
			break;
		// Type 256 on the user's own content becomes 3, which gets neither report nor download. On
		// someone else's content it becomes 4, which gets report only.
		case 256:
			if (toId == currentUserId) {
				shareType = 3;
			} else {
				shareType = 4;
			}
			break;
		case 257:
			if (toId == currentUserId) {
				shareType = 1;
			} else {
				shareType = 2;
			}
			break;
		case 258:
			this.contentUrl = StringUtils.cleanTitle(url);
			if (toId == currentUserId) {
				shareType = 5;
			} else {
				shareType = 6;
			}
			break;
		default:
			shareType = type;
			break;
		}
		
		// 根据分享类型显示分享面板
		buildShareItems();
		// Must come after buildShareItems so the grid reads the rebuilt list.
		adapter.notifyDataSetChanged();
		View v = new View(context);
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// This tests the raw type, not the remapped one, so only raw 256 is shown without dimming.
		if (type != 256) {
			this.setDimmed(true);
		}
	}

	/**
	 * 设置分享的基本信息
	 * 
	 * @param toId
	 * @param title
	 * @param targetId
	 * @param url
	 * @param shareType
	 */
	public void setShareInfo(long toId, String title, long targetId,
			String url, int shareType) {

		// Applies the same remapping as showShareWindow. It does not rebuild the panel or show the
		// window, and iconUrl keeps its previous value.
		this.ownerId = toId;
		this.title = title;
		this.targetId = targetId;
		this.contentUrl = url;

		// 重新定义分享类型：256、257、258 按是否为当前用户的内容细分
		switch (shareType) {
		case 5:
		case 6:
			this.contentUrl = StringUtils.cleanTitle(url);
			this.shareType = shareType;
			break;
		case 256:
			if (toId == currentUserId) {
				this.shareType = 3;
			} else {
				this.shareType = 4;
			}
			break;
		case 257:
			if (toId == currentUserId) {
				this.shareType = 1;
			} else {
				this.shareType = 2;
			}
			break;
		case 258:
			this.contentUrl = StringUtils.cleanTitle(url);
			if (toId == currentUserId) {
				this.shareType = 5;
			} else {
				this.shareType = 6;
			}
			break;
		default:
			this.shareType = shareType;
			break;
		}

	}

	public void showSimpleShare(long toId, String title, int type) {
		// Passes -1 as the target id and null for the URL and icon, so only the owner, title and
		// type are used.
		showShareWindow(toId, title, -1, null, null, type);
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/**
	 * Creates and registers the WeChat, Weibo and QQ clients. SsoHandler needs the context to be
	 * an Activity.
	 */
	private void initSdks() {
		// 微信分享
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		// 创建 WeiboAPI 对象
		weiboApi = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY", true);
		weiboApi.registerApp();
		authInfo = new AuthInfo (context,  "YOUR_WEIBO_APP_KEY",  "http://www.app.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler((Activity) context, authInfo);
		// tencent分享
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The id comes from getItemId, meaning the map's "id" value, not the grid position. Ids 1
		// to 4 are platforms, 6 is download, 7 is report and 9 is delete. No entry uses 8.
		int shareTargetType = (int) id;
		switch (shareTargetType) {
		case 6:
			download();// 下载
			break;
		case 7:
			report();// 举报
			break;
		case 8:
			break;
		case 9:// 删除
			delete();
			break;
		default:// 分享到
			shareTo((int) id);
		}
		// The panel closes right away for every choice, and network results arrive later through
		// the callbacks.
		dismiss();
	}

	// 举报
	private void report() {
		// The report dialog is created on first use and then reused.
		if (reportSender == null) {
			reportSender = new ReportDialog(context);
		}
		ReportReq req = null;
		// Only types 2, 4 and 6 build a request, and these are the types for which buildShareItems
		// adds the report entry. Type 4 reports the owner alone, with target 0.
		switch (shareType) {
		case 2:
			req = new ReportReq(ownerId, 2, targetId);
			break;
		case 4:
			req = new ReportReq(ownerId, 1, 0);
			break;
		case 6:
			req = new ReportReq(ownerId, 3, targetId);
			break;
		default:
			break;
		}
		reportSender.showReport(req);
	}

	// 删除
	private void delete() {
		// Type 1 deletes through TalentApi and type 5 through CommentActions. Both end in
		// listener.onShareDone.
		switch (shareType) {
		case 1:
			TalentApi.deleteTalent(context, targetId,
					new DeleteTalentCallback(this));
			break;
		case 5:
			CommentActions.deleteComment(context, targetId,
					new DeleteCallback(this));
			break;
		default:
			break;
		}
	}

	// 下载
	public void download() {
		// Checks the current user's membership, not the owner's.
		UserApi.checkMember(context, currentUserId, new VipCheckCallback(this));
	}

	// 分享到
	public void shareTo(int targetType) {

		// The request carries the remapped shareType, and the chosen platform id is set as the
		// target type.
		ShareReq req = new ShareReq(ownerId, title, targetId, contentUrl,
				shareType);
		req.setShareTargetType(targetType);
		// Type 6 sends the name given through setShareUserName, and every other type sends
		// nickName.
		if (shareType == 6) {
			req.setShareUserName(shareUserName);
		} else {
			req.setShareUserName(nickName);
		}
		// ShareCallback keeps targetType, so handleShareResult knows which SDK should receive the
		// server's icon, content and URL.
		HttpClient.getInstance().request(context, "http://api.app.example/selectMe/share/getShare", req,
				ShareResp.class, true, new ShareCallback(this, targetType));
	}

	public void setShareUserName(String shareUserName) {
		this.shareUserName = shareUserName;
	}

	void handleShareResult(int targetType, ShareResp resp) {
		// A missing reply or data block returns early without calling dismiss.
		if (resp == null || resp.data == null)
			return;
		switch (targetType) {
		case 1:// 新浪微博
			shareToWeibo(resp.data.icon, resp.data.content, resp.data.url);
			break;
		case 2:// 微信朋友圈
			shareWebpageToWx(resp.data.icon, resp.data.content, resp.data.url,
					2);
			break;
		case 3:// 微信好友
			shareWebpageToWx(resp.data.icon, resp.data.content, resp.data.url,
					3);
			break;
		case 4:// QQ
			shareToQq(resp.data.icon, resp.data.content, resp.data.url);
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * 微信 站点分享
	 * 
	 * @param content
	 * @param webpageUrl
	 *            网页链接
	 * @param targetType
	 *            2 为朋友圈，3 为好友
	 */
	private void shareWebpageToWx(String imageUrl, String content,
			String webpageUrl, int targetType) {

		// If the WeChat app is not installed, nothing is sent and a toast asks the user to install
		// it.
		if (wxApi.isWXAppInstalled()) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Moments (2) put the content in the title and friends (3) put it in the description.
			// The webpage URL is the link in both cases.
			switch (targetType) {
			case 2:// 朋友圈
				msg.title = content;
				break;
			case 3:// 好友
				msg.description = content;
				break;
			default:
				break;
			}
			msg.setThumbImage(getThumbnail());
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 微信分享到朋友圈参数为1，微信分享给朋友为0
			req.scene = targetType == 3 ? 0 : 1;
			wxApi.sendReq(req);
		} else {
			LoadingUtils.showToast(context, "请下载微信客户端后分享!");
		}
	}

	/**
	 * Joins the type prefix with the current time in milliseconds. A null type gives the bare
	 * time, and two calls in the same millisecond give the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * QQ分享
	 * 
	 * @param imageUrl
	 *            图片
	 * @param content
	 *            标题
	 * @param targetUrl
	 *            跳转网页
	 */
	private void shareToQq(String imageUrl, String content, String targetUrl) {
		final Bundle params = new Bundle();
		// The bundle keys follow the QQ SDK's share parameters. The listener is null, so the
		// outcome is not reported back here.
		params.putInt("req_type", 1);
		params.putString("title", content);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		tencent.shareToQQ((Activity) context, params, null);
	}

	/**
	 * 微博分享
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param content
	 *            文字
	 */
	private void shareToWeibo(String imageUrl, String content, String url) {

		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The text is the content followed directly by the URL, with no separator. Empty content
		// shows a toast, but the message is still sent with only the image.
		if (!TextUtils.isEmpty(content)) {
			TextObject textObject = new TextObject();
			textObject.text = content + url;
			weiboMessage.textObject = textObject;
		}else{
			LoadingUtils.showToast(context,"分享内容不能为空");
		}

		ImageObject imgObj = new ImageObject();
		imgObj.setImageObject(getThumbnail());
		weiboMessage.imageObject = imgObj;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// With the Weibo app installed, the request goes straight to it. Otherwise the SDK gets
		// authInfo and any stored token, and WeiboAuthCallback saves the token it returns.
		if (weiboApi.isWeiboAppInstalled()) {
			weiboApi.sendRequest((Activity) context, request);
		} else {
			Oauth2AccessToken accessToken = TokenStore.load(context);
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			weiboApi.sendRequest((Activity) context, request, authInfo, token,
					new WeiboAuthCallback(this));
		}
	}

	private Bitmap getThumbnail() {
		// Falls back to the app icon drawable when no thumbnail is held or when it has been
		// recycled.
		if (thumbnail == null || thumbnail.isRecycled()) {
			return ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.icon)).getBitmap();
		}
		return thumbnail;
	}

	/**
	 * 根据分享类型组装分享面板
	 */
	private ArrayList<HashMap<String, Object>> buildShareItems() {
		// One list is reused and cleared on each call, so entries from the previous type do not
		// remain. The adapter reads this same list.
		if (shareItems == null) {
			shareItems = new ArrayList<HashMap<String, Object>>();
		} else {
			shareItems.clear();
		}
		// 微信好友
		HashMap<String, Object> weixinMap = new HashMap<String, Object>();
		weixinMap.put("ico", R.drawable.icon_share_weixin);
		weixinMap.put("name", "微信");
		weixinMap.put("id", 3);
		shareItems.add(weixinMap);

		// 微信朋友圈
		HashMap<String, Object> circleMap = new HashMap<String, Object>();
		circleMap.put("ico", R.drawable.icon_share_circle);
		circleMap.put("name", "朋友圈");
		circleMap.put("id", 2);
		shareItems.add(circleMap);

		// 新浪微博
		HashMap<String, Object> weiboMap = new HashMap<String, Object>();
		weiboMap.put("ico", R.drawable.icon_share_weibo);
		weiboMap.put("name", "新浪");
		weiboMap.put("id", 1);
		shareItems.add(weiboMap);

		// QQ
		HashMap<String, Object> qqMap = new HashMap<String, Object>();
		qqMap.put("ico", R.drawable.icon_share_qq);
		qqMap.put("name", "QQ");
		qqMap.put("id", 4);
		shareItems.add(qqMap);

		// Type 7 stops here, with platform entries only.
		if (shareType == 7) {
			return shareItems;
		}
		// 举报
		if (shareType == 4
				|| shareType == 2
				|| shareType == 6) {
			HashMap<String, Object> reportMap = new HashMap<String, Object>();
			reportMap.put("ico", R.drawable.icon_share_report);
			reportMap.put("name", "举报");
			reportMap.put("id", 7);
			shareItems.add(reportMap);
		}

		// Download is added for every type except 3 and 4.
		if (shareType != 3
				&& shareType != 4) {
			// 下载
			HashMap<String, Object> downloadMap = new HashMap<String, Object>();
			downloadMap.put("ico", R.drawable.icon_share_download);
			downloadMap.put("name", "下载");
			downloadMap.put("id", 6);
			shareItems.add(downloadMap);
		}

		// 删除
		if (deletable
				&& (shareType == 1 || shareType == 5)) {
			HashMap<String, Object> deleteMap = new HashMap<String, Object>();
			deleteMap.put("ico", R.drawable.icon_share_delete);
			deleteMap.put("name", "删除");
			deleteMap.put("id", 9);
			shareItems.add(deleteMap);
		}
		return shareItems;
	}

	/**
	 * Grid adapter over shareItems. Each map supplies a drawable id under "ico", a label under
	 * "name" and the action id under "id".
	 */
	protected class ShareAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ShareAdapter() {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return shareItems == null ? 0 : shareItems.size();
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return shareItems == null ? null : shareItems.get(position);
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return shareItems == null ? 7L : Long
					.parseLong(shareItems.get(position).get("id").toString());
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// A recycled cell takes its ViewHolder from the tag, which avoids repeated
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_share_pannel,
						null);
				holder.shareLayout = (RelativeLayout) convertView
						.findViewById(R.id.shareLayout);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icoIv);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.nameTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iconView.setImageResource(Integer.parseInt(shareItems.get(
					position).get("ico").toString()));
			holder.nameView.setText(shareItems.get(position).get("name")
					.toString());
			return convertView;
		}

		protected class ViewHolder {
			public RelativeLayout shareLayout;
			public ImageView iconView;
			public TextView nameView;
		}

	}

}
