/*
 * Shows the search results for one entry in a pull-to-refresh grid, taking the entry's id and
 * title from the Intent extras set by OpenTalentListener. loadPage sends a request through
 * SearchApi.findSearchById with a TalentSearchCallback that remembers which page it asked for.
 * That callback clears the adapter for page 1, appends the results and only then stores the page
 * number in the page field. TalentRefreshListener reloads page 1 on pull-down and asks for page +
 * 1 on pull-up, and TalentItemClickListener opens the tapped entry. TalentAdapter shows either
 * talents or comments, as the data's dataType selects.
 */
package com.meltalin.fame.activity.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.ImageUrls;
import com.meltalin.fame.api.SearchApi;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.SearchReVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 搜索关键字后的搜索结果列表显示。
 * 
 */
public class FindTalentActivity extends BaseActivity {

	private MesActionBar actionBar;
	PullToRefreshGridView gridView;
	TalentAdapter adapter;
	/**
	 * Id of the search entry; it stays Long.MIN_VALUE when the Intent has no "id" extra.
	 */
	long talentId;
	/**
	 * Holds the last page that loaded successfully; TalentSearchCallback updates it when a
	 * response arrives, not when the request is sent.
	 */
	int page = 1; // 评论列表的分页

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_talent);
		bindViews();
		initData();
		bindListeners();
	}

	private void bindViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		gridView = (PullToRefreshGridView) findView(R.id.grid);
	}

	public void initData() {
		talentId = getIntent().getLongExtra("id", Long.MIN_VALUE);
		String title = getIntent().getStringExtra("title");
		actionBar.setTitle(title);

		// BOTH enables pull-down and pull-up, which reach TalentRefreshListener's two methods.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new TalentAdapter();
		gridView.setAdapter(adapter);
		
		// Any id not above zero, including the Long.MIN_VALUE default, closes the screen without
		// sending a request.
		if (talentId > 0) {
			page = 1;
			loadPage(page);
		} else {
			// 页面没有打开， 数据异常退出
			finish();
		}

	}

	public void bindListeners() {
		actionBar.setLeftListener(new FindTalentBackListener(this));
		gridView.setOnItemClickListener(new TalentItemClickListener(this));
		gridView.setOnRefreshListener(new TalentRefreshListener(this));
	}

	/**
	 * Each request carries its own page number into the callback, so the results land as the page
	 * that was asked for and a page 1 response resets the list.
	 */
	final void loadPage(int page) {
		SearchApi.findSearchById(this, talentId, page, new TalentSearchCallback(
				this, page));
	}

	/**
	 * Caches the views of one grid cell and is stored as the cell's tag, so recycled cells skip
	 * the findViewIn lookups.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public ImageView headView;
		public TextView titleView;
		public TextView nameView;
		public TextView typeView;
	}

	class TalentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Holds every loaded page merged by combine; getCount and getItem treat a null list as
		 * empty (count 0, item null).
		 */
		private SearchReVo data = new SearchReVo();
		private DisplayImageOptions headOptions;
		private DisplayImageOptions imageOptions;

		public TalentAdapter() {
			inflater = LayoutInflater.from(FindTalentActivity.this);

			headOptions = ImageLoaderUtils.createRoundedOptions(
					FindTalentActivity.this, 100);

			// Same settings as the discovery images plus a 200 ms fade-in; built once per adapter
			// and reused by every cell.
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.common_video_default)
					.showImageOnFail(R.drawable.common_video_default)
					.showImageForEmptyUri(R.drawable.common_video_default)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.displayer(new FadeInBitmapDisplayer(200))
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.build();

		}

		/**
		 * 清空数据
		 */
		public void clear() {
			data.clear();
		}

		/**
		 * 增加数据
		 */
		public void append(SearchReVo search) {
			// combine merges into the held data rather than replacing it, and notifyDataSetChanged
			// then redraws the grid; clear does not notify, so callers append right after it, as
			// TalentSearchCallback does.
			data.combine(search);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A dataType of 1 selects the talent list and any other value the comment list, so
			// only one of the two is shown at a time.
			if (data.dataType == 1) {
				return data.talentDetailList != null ? data.talentDetailList
						.size() : 0;
			} else {
				return data.commentDetailList != null ? data.commentDetailList
						.size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (data.dataType == 1) {
				return data.talentDetailList != null ? data.talentDetailList
						.get(position) : null;
			} else {
				return data.commentDetailList != null ? data.commentDetailList
						.get(position) : null;
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; TalentItemClickListener resolves clicks through getItem(position).
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_find_talent,
						parent, false);
				holder.imageView = (ImageView) findViewIn(convertView, R.id.image);
				holder.headView = (ImageView) findViewIn(convertView, R.id.head);
				holder.titleView = (TextView) findViewIn(convertView,
						R.id.talent_name);
				holder.nameView = (TextView) findViewIn(convertView, R.id.player_name);
				holder.typeView = (TextView) findViewIn(convertView, R.id.talent_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 修改image的宽度和高度
			int screenWidth = DensityUtil
					.getScreenWidth(FindTalentActivity.this);
			int dp10 = DensityUtil.dpToPx(FindTalentActivity.this, 10);
			int dp5 = DensityUtil.dpToPx(FindTalentActivity.this, 5);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			// At a 1080px screen with dp10 = 30 and dp5 = 15, the width is 1050 / 2 - 15 = 510 and
			// the 16:9 height is 510 * 9 / 16 = 286.875, truncated to 286.
			params.width = (screenWidth - dp10) / 2 - dp5;
			params.height = (int) (params.width * 9f / 16f);
			// Even positions get their 5dp margin on the right and odd positions on the left, so
			// two neighboring cells leave a 10dp gap between them.
			if (position % 2 == 0) {
				params.rightMargin = dp5;
				params.leftMargin = 0;
			} else {
				params.leftMargin = dp5;
				params.rightMargin = 0;
			}

			// Applied again on recycled cells too, because the margins depend on the position the
			// cell now shows.
			holder.imageView.setLayoutParams(params);

			Object item = getItem(position);
			if (item != null) {
				if (item instanceof TalentDetailVo) {
					TalentDetailVo talent = (TalentDetailVo) item;
					// Cells load a thumbnail URL derived from the original picture rather than the
					// picture itself.
					String url = ImageUrls.thumbnailUrl(talent.talentJds.originalPic);
					ImageLoader.getInstance().displayImage(url, holder.imageView,
							imageOptions);
					UserApi.bindShowView(FindTalentActivity.this, talent.userShowJds,
							holder.headView, headOptions);

					holder.titleView.setText(talent.talentJds.title);
					holder.nameView.setText(talent.userShowJds.nickName);
					// Set back to VISIBLE because a recycled cell may have been hidden while it
					// showed a comment.
					holder.typeView.setVisibility(View.VISIBLE);
					TalentApi.bindTalentTypeLabel(FindTalentActivity.this, holder.typeView,
							talent.talentJds.talentTypeId);
				} else if (item instanceof CommentDetailVo) {

					CommentDetailVo comment = (CommentDetailVo) item;
					String url = ImageUrls.thumbnailUrl(comment.commentJds.originalPic);
					ImageLoader.getInstance().displayImage(url,
							holder.imageView, imageOptions);
					UserApi.bindShowView(FindTalentActivity.this,
							comment.userShowJds, holder.headView, headOptions);

					holder.titleView.setText(comment.commentJds.title);
					holder.nameView.setText(comment.userShowJds.nickName);
					// Comments carry no type label, so the label is removed from the layout.
					holder.typeView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}
}
