/*
 * Shows weekly talent rankings in an expandable list. Each group is a week label from DateUtils2,
 * and each child is a ranked entry. An entry is taken from the response stored in talentResps
 * under that group's position. onCreate builds the action bar and views, then posts RefreshTask
 * one second later. requestRankList sends a month and filter to the week-rank API and hands the
 * reply to GroupLoadCallback. The action bar's right button opens a filter popup whose choice goes
 * to SearchListener.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.TalentWeekRankApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.TalentWeekJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.TalentWeekRankResp;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.TalentScreenPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankListActivity extends BaseActivity implements View.OnClickListener {

    ViewSwitcher switcher;

    RankListAdapter adapter;
    ExpandableListView groupList;

    TextView progressText;
    private ArrayList<String> groupTitles;

    /**
     * Keyed by group position, since the adapter looks up each group's children with its index. A
     * group with no entry shows zero children.
     */
    Map<Integer, TalentWeekRankResp> talentResps = new HashMap<Integer, TalentWeekRankResp>();
    /**
     * Starts as "0". It is package-private, like talentResps, so helper classes in this package
     * can reach it.
     */
    String selectedId = "0";
    private TalentScreenPopupWindow dialog;
    /**
     * Created when the field is initialised, so it exists before initViews passes it to the popup.
     */
    private TalentScreenPopupWindow.TalentSelectionListener dialogCallback = new SearchListener(this);

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_ranklist);

        // The order matters: initViews creates the dialog that onClick shows and the adapter that
        // the loaded data fills. loadData runs only after both exist.
        setupActionBar();
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left_btn:
                finish();
                break;
            case R.id.actionbar_right_btn:
                // The dialog is created in initViews, so this branch depends on onCreate having
                // completed.
                this.dialog.show();
                break;
            default:

                break;
        }
    }

    /**
     * The month and both flags go to the API call and also into GroupLoadCallback, which handles
     * the reply.
     */
    final void requestRankList(int month, String talentTypeId, boolean isOpenProgress, boolean isRefresh) {
        TalentWeekRankApi.getWeekRank(this, month, talentTypeId, isOpenProgress,
                new GroupLoadCallback(this, isOpenProgress, isRefresh, month));
    }

    private void setupActionBar() {
        MesActionBar actionBar = (MesActionBar) findView(R.id.ranklist_actionBar);
        actionBar.setTitle(R.string.ranklist_title);
        actionBar.setLeftListener(this);
        actionBar.setRightTextResource(R.string.ranklist_screen, this);
    }

    private void initViews() {
        switcher = (ViewSwitcher) findView(R.id.view_switcher);
        progressText = (TextView) findView(R.id.progress_text);
        this.dialog = new TalentScreenPopupWindow(RankListActivity.this, switcher, dialogCallback);
        groupList = (ExpandableListView) findView(R.id.ranklist_list);
        // Until loadData sets groupTitles, the adapter reports zero groups instead of failing on
        // null.
        adapter = new RankListAdapter();
        groupList.setAdapter(adapter);
        groupList.setOnGroupClickListener(new GroupClickListener(this));
        groupList.setOnChildClickListener(new ChildClickListener(this));

        ImageView image = (ImageView) findView(R.id.ranklist_image);
        // The entry animations run once, when the screen is built.
        image.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_right_bottom_to_center));

        TextView title = (TextView) findView(R.id.ranklist_image_title);
        title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_left_to_right));

        TextView des = (TextView) findView(R.id.ranklist_image_desc);
        des.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_right_to_left));

        ImageView progressImage = (ImageView) findView(R.id.progress_image);
        progressImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pk_loading_load_image_enter));
    }

    private void loadData() {
        // Titles are set at once, while the first data fetch waits for the delayed task.
        groupTitles = DateUtils2.getWeekRankLabels();

        Handler handler = new Handler();
        // The Handler is created on the thread running onCreate. RefreshTask therefore runs on
        // that thread after 1000 ms.
        handler.postDelayed(new RefreshTask(RankListActivity.this), 1000);
    }

    /**
     * Groups come from groupTitles and children from talentResps. Group and child ids are their
     * positions.
     */
    class RankListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        private RankListAdapter() {
            this.inflater = LayoutInflater.from(RankListActivity.this);
        }

        @Override
        public int getGroupCount() {

            return RankListActivity.this.groupTitles == null ? 0 : RankListActivity.this.groupTitles.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return RankListActivity.this.groupTitles == null ? 0 : RankListActivity.this.groupTitles.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // groupPosition is autoboxed to an Integer key. A group that has not loaded yet has no
            // entry and reports 0 children.
            TalentWeekRankResp resp = RankListActivity.this.talentResps.get(groupPosition);

            return resp == null ? 0 : resp.data.size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            TalentWeekRankResp resp = RankListActivity.this.talentResps.get(groupPosition);
            // Returns null for a group with no stored response, and getChildView skips filling the
            // row in that case.
            return resp == null ? null : resp.data.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;

            // A new row inflates its layout and caches its views in a holder tag. A recycled row
            // reuses the cached holder.
            if (convertView == null) {
                viewHolder = new GroupViewHolder();

                convertView = inflater.inflate(R.layout.item_ranklist_title, parent, false);

                viewHolder.titleText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.ranklist_group_title);
                viewHolder.arrowImage = (ImageView) RankListActivity.this
                        .findViewIn(convertView, R.id.ranklist_group_title_arrow);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            // Text and arrow are set on every call because a recycled view still shows the
            // previous group's state.
            viewHolder.titleText.setText(RankListActivity.this.groupTitles.get(groupPosition));

            if (isExpanded) {
                viewHolder.arrowImage.setBackgroundResource(R.drawable.ranklist_group_title_arrow_down);
            } else {
                viewHolder.arrowImage.setBackgroundResource(R.drawable.ranklist_group_title_arrow_right);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            TalentViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new TalentViewHolder();

                convertView = inflater.inflate(R.layout.item_ranklist, parent, false);

                viewHolder.rankText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.talent_rank_top);
                viewHolder.coverImage = (ImageView) RankListActivity.this.findViewIn(convertView, R.id.talent_video_cover);
                viewHolder.typeText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.ranklist_talent_type);
                viewHolder.nameText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.talent_name);
                viewHolder.authorText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.talent_author);
                viewHolder.voteText = (TextView) RankListActivity.this.findViewIn(convertView, R.id.talent_votenum);
                viewHolder.dividerLine = RankListActivity.this.findViewIn(convertView, R.id.rank_divider_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TalentViewHolder) convertView.getTag();
            }

            TalentWeekRankResp.TalentWeekRank child = (TalentWeekRankResp.TalentWeekRank) getChild(groupPosition,
                    childPosition);

            if (child != null) {
                TalentWeekJds talentWeekJds = child.talentWeekJds;
                UserShowJds uDto = child.talentDetailVo.userShowJds;
                TalentJds tDto = child.talentDetailVo.talentJds;
                viewHolder.nameText.setText(tDto.title);
                viewHolder.authorText.setText(uDto.nickName);
                // The vote label shows the week entry's sorce field after the fixed prefix.
                viewHolder.voteText.setText("投票：" + talentWeekJds.sorce);

                // Passing null options makes the image loader use its default display options.
                ImageLoader.getInstance().displayImage(tDto.originalPic, viewHolder.coverImage,
                        (DisplayImageOptions) null);
                TalentApi.bindTalentTypeLabel(RankListActivity.this, viewHolder.typeText, tDto.talentTypeId);
                // A recycled row may have had its divider hidden, so it is shown again first and
                // then hidden only for the last child.
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
                if (isLastChild) {
                    viewHolder.dividerLine.setVisibility(View.GONE);
                }
                // The first three positions use medal drawables with no text. Later positions show
                // a circle with the 1-based rank, so childPosition 3 displays "4".
                switch (childPosition) {
                    case 0:

                        viewHolder.rankText.setBackgroundResource(R.drawable.ranklist_first);
                        // The text is cleared because a recycled row may still carry a number from
                        // a lower rank.
                        viewHolder.rankText.setText("");
                        break;

                    case 1:
                        viewHolder.rankText.setBackgroundResource(R.drawable.ranklist_second);
                        viewHolder.rankText.setText("");
                        break;
                    case 2:
                        viewHolder.rankText.setBackgroundResource(R.drawable.ranklist_third);
                        viewHolder.rankText.setText("");
                        break;

                    default:
                        viewHolder.rankText.setBackgroundResource(R.drawable.rank_circle_shape);
                        viewHolder.rankText.setText(String.valueOf(childPosition + 1));
                        break;
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        private class TalentViewHolder {
            TextView rankText;
            ImageView coverImage;
            TextView typeText;
            TextView nameText;
            TextView authorText;
            TextView voteText;

            View dividerLine;
        }

        class GroupViewHolder {
            TextView titleText;
            ImageView arrowImage;
        }
    }

}
