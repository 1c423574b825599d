/*
 * Renders a user's comments as list rows for subclasses that fill userId, userName, tabType,
 * listType and auditStatus, create the CommentAdapter and page through results with pageNum. Each
 * row shows a cover image, the title and the user's name, then either the vote count or a refusal
 * reason, chosen by auditStatus. The adapter stores a view holder in each inflated row's tag so
 * that recycled rows skip the child lookups. createMenuCreator supplies the swipe menu with its
 * single delete item.
 */
package com.meltalin.fame.fragment.list;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseListFragment;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuCreator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentBaseFragment extends BaseListFragment {

    protected long userId;
    protected String userName;
    protected int tabType;
    protected int listType;

    protected CommentAdapter adapter;
    /**
     * Next page to request, starting at 1. MeCommentListFragment resets it to 1 on a reload, and
     * CommentLoadCallback increments it after each successful load.
     */
    protected int pageNum = 1;
    /**
     * Defaults to 2 when no argument overrides it. The value 3 switches every row into
     * refusal-reason mode.
     */
    protected int auditStatus = 2;

    protected SwipeMenuCreator createMenuCreator() {
        return new CommentDeleteMenuCreator(this);
    }

    protected class CommentAdapter extends BaseListFragment.ListAdapter<Comment> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;

            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_comment_list, parent, false);
                holder.cover = (ImageView) findViewIn(convertView, R.id.comment_video_cover);
                holder.title = (TextView) findViewIn(convertView, R.id.comment_title);
                holder.author = (TextView) findViewIn(convertView, R.id.comment_author);
                holder.voteNum = (TextView) findViewIn(convertView, R.id.comment_voteNum);
                holder.refuseCause = (TextView) findViewIn(convertView, R.id.comment_refuse_cause);
                // Runs only when a row is first inflated, not on reuse. Because listType and
                // auditStatus are set before the list loads, recycled rows keep the hidden vote
                // count and the 25dp minimum title height.
                if (listType == 3 && auditStatus != 3) {
                    holder.voteNum.setVisibility(View.GONE);
                    holder.title.setMinHeight(DensityUtil.dpToPx(getActivity(), 25));
                }
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            Comment comment = getItem(position);
            if (comment != null) {
                ImageLoader.getInstance().displayImage(comment.originalPic, holder.cover);
                holder.title.setText(comment.title);
                holder.author.setText(userName);
                // With auditStatus 3 the vote count is hidden and the refusal line is shown. A
                // null or empty refuseContent falls back to a fixed reason text. The reason is
                // wrapped in a coloured font tag inside a sentence and parsed by Html.fromHtml.
                if (auditStatus == 3) {
                    holder.voteNum.setVisibility(View.GONE);
                    holder.refuseCause.setVisibility(View.VISIBLE);
                    String refuseCause = comment.refuseContent;
                    if (TextUtils.isEmpty(refuseCause)) {
                        refuseCause = "涉及违规条款";
                    }
                    Spanned mSpanned = Html.fromHtml("点评由于<font color='#45DCDC' >" + refuseCause + "</font>未通过审核");
                    holder.refuseCause.setText(mSpanned);
                } else {
                    // Outside status 3 only the vote text is set. The visibility of voteNum and
                    // refuseCause stays as the layout or the inflation step left it.
                    holder.voteNum.setText("投票：" + comment.sorce);
                }
            }

            return convertView;
        }

        /**
         * Holds the five child views found once per inflated row, so getView on a recycled row
         * reads them from the tag instead of searching again.
         */
        private class CommentViewHolder {
            ImageView cover;
            TextView title;
            TextView author;
            TextView voteNum;
            TextView refuseCause;
        }
    }
}
