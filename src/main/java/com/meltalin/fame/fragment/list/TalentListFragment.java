/*
 * Base list fragment that renders a user's talent entries. Its protected fields (userId, userName,
 * tabType, listType, auditStatus, pageNum) are left for subclasses to fill and page with. Each row
 * shows a cover, the title and the user's name, then either vote and comment counts with a type
 * label or, for audit status 3, a refusal reason. Rows reuse their child views through a tag-held
 * view holder, and createMenuCreator supplies the swipe delete menu.
 */
package com.meltalin.fame.fragment.list;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.base.BaseListFragment;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuCreator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TalentListFragment extends BaseListFragment {

    protected long userId;
    protected String userName;
    protected int tabType;
    protected int listType;

    protected TalentAdapter adapter;
    /**
     * Next page to request, starting at 1.
     */
    protected int pageNum = 1;
    /**
     * Defaults to 2; the value 3 puts every row into refusal-reason mode.
     */
    protected int auditStatus = 2;

    protected SwipeMenuCreator createMenuCreator() {
        return new TalentDeleteMenuCreator(this);
    }

    protected class TalentAdapter extends BaseListFragment.ListAdapter<Talent> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TalentViewHolder holder;

            // A new row is inflated and its eight child views are looked up once. Later calls with
            // a recycled row read them back from the tag.
            if (convertView == null) {
                holder = new TalentViewHolder();
                convertView = inflater.inflate(R.layout.item_talent_list, parent, false);
                holder.cover = (ImageView) findViewIn(convertView, R.id.talent_video_cover);
                holder.type = (TextView) findViewIn(convertView, R.id.talent_type);
                holder.title = (TextView) findViewIn(convertView, R.id.talent_title);
                holder.author = (TextView) findViewIn(convertView, R.id.talent_author);
                holder.voteNum = (TextView) findViewIn(convertView, R.id.talent_voteNum);
                holder.commentNum = (TextView) findViewIn(convertView, R.id.talent_commentNum);
                holder.voteCommentLayout = (LinearLayout) findViewIn(convertView, R.id.talent_vote_comment_layout);
                holder.refuseCause = (TextView) findViewIn(convertView, R.id.talent_refuse_cause);
                convertView.setTag(holder);
            } else {
                holder = (TalentViewHolder) convertView.getTag();
            }

            Talent talent = getItem(position);
            if (talent != null) {
                ImageLoader.getInstance().displayImage(talent.originalPic, holder.cover);
                holder.title.setText(talent.title);
                holder.author.setText(userName);
                // Status 3 hides the vote/comment block and the type label and shows the refusal
                // line. An empty or null refuseContent falls back to a fixed reason, which is
                // embedded in coloured HTML and parsed by Html.fromHtml.
                if (auditStatus == 3) {
                    holder.voteCommentLayout.setVisibility(View.GONE);
                    holder.type.setVisibility(View.GONE);
                    holder.refuseCause.setVisibility(View.VISIBLE);
                    String refuseCause = talent.refuseContent;
                    if (TextUtils.isEmpty(refuseCause)) {
                        refuseCause = "涉及违规条款";
                    }
                    Spanned mSpanned = Html.fromHtml("才艺由于<font color='#45DCDC' >" + refuseCause + "</font>未通过审核");
                    holder.refuseCause.setText(mSpanned);
                } else {
                    // Both branches set the visibility of the vote/comment block and the refusal
                    // line, so a recycled row shows the right one whichever branch bound it last.
                    holder.voteCommentLayout.setVisibility(View.VISIBLE);
                    holder.refuseCause.setVisibility(View.GONE);
                    holder.voteNum.setText("投票：" + talent.sorce);
                    holder.commentNum.setText("点评：" + talent.commentSums);
                    // TalentApi fills the type label from talentTypeId. This happens only outside
                    // status 3.
                    TalentApi.bindTalentTypeLabel(getActivity(), holder.type, talent.talentTypeId);
                }
            }

            return convertView;
        }

        /**
         * Caches a row's child views so getView does not search the layout on every bind.
         */
        private class TalentViewHolder {
            ImageView cover;
            TextView type;
            TextView title;
            TextView author;
            TextView voteNum;
            TextView commentNum;
            LinearLayout voteCommentLayout;
            TextView refuseCause;
        }
    }

}
