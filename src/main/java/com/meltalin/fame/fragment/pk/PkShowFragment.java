/*
 * Shows a stack of draggable PK cards, each with a video, built from talent details, comment
 * details or search-result talents held in items, whose first element matches the top card.
 * Callers set the mode and result listener, then feed data through addTalents, addComments or
 * setData; setData keeps the search result and moves its first batch into items. onCreateView lays
 * out one card per item and fills the header (name, avatar, follow button) from the top item.
 * PkDragListener, PkVideoListener and this package's click listeners read and write the
 * package-private fields directly to advance the stack, pull later batches and toggle following.
 */
package com.meltalin.fame.fragment.pk;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.CommentGroupComplexVo;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentGroupComplexVo;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.dialog.CommentDialogHelper;
import com.meltalin.fame.view.PkCountDownView;
import com.meltalin.fame.view.PkDragLayout;
import com.meltalin.fame.view.VideoPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PkShowFragment extends BaseFragment {

    private TextView skipView;
    /**
     * Avatar of the top card's user, loaded with rounded options by updateHeader.
     */
    ImageView imageView;
    private TextView nameView;
    /**
     * Share button. updateHeader stores the top item and its user show under tag_first and
     * tag_second for TalentShareClickListener, and hides the button outside mode 2.
     */
    TextView commentView;
    private View splitView;
    /**
     * Follow button. Its tag is a Pair of user id and follow state, written by updateAttention and
     * read by AttentionClickListener.
     */
    TextView attentionView;

    /**
     * Stack of card views; its top view belongs to items.get(0).
     */
    PkDragLayout dragLayout;

    /**
     * Selects the card labels and flow. Modes 0 and 2 number performers; mode 1 labels the first
     * card with its talent type and the rest as judges. Only mode 2 keeps the share button and
     * pulls further search batches.
     */
    int mode = 0;
    /**
     * Receives results with the current mode: code 0 for the no-view dismissal and code 3 after a
     * card is dismissed.
     */
    FragmentResultListener callback;
    /**
     * Cards still in the stack, front first; the list mixes TalentDetailVo, CommentDetailVo and
     * Talent objects.
     */
    List<Object> items = new ArrayList<>();
    private MesSetting setting;

    /**
     * User shows from the basic-info response, keyed by user id. They supply the header for Talent
     * items, which carry only a userId.
     */
    private Map<Long, UserShowJds> userShows = new HashMap<>();

    private boolean paused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pk_show, container, false);
        // Views must be bound before initViews lays out cards and before listeners are attached.
        bindViews(view);
        initViews(view);
        bindListeners();
        return view;
    }

    private void bindViews(View view) {
        skipView = findViewIn(view, R.id.skip);
        imageView = findViewIn(view, R.id.image);
        nameView = findViewIn(view, R.id.name);
        commentView = findViewIn(view, R.id.comment);
        splitView = findViewIn(view, R.id.split);
        attentionView = findViewIn(view, R.id.attention);
        dragLayout = findViewIn(view, R.id.layer_layout);
    }

    private void initViews(View view) {
        // Settings are loaded before layoutItems, because mode 1 labels look up talent types in
        // them.
        setting = MesSetting.load(getActivity());
        layoutItems(items);
        updateHeader();
    }

    /**
     * Adds one card view per item, walking backwards so the first item is added last. Heights
     * shrink by 5dp per step so that cards further back peek out below. Example with 3 items: item
     * 2 is width+10dp tall, item 1 is width+5dp, and item 0 is width. Every card starts 50dp from
     * the top.
     */
    void layoutItems(List<Object> items) {
        int width = DensityUtil.getScreenWidth((Context) getActivity());
        int height = width + DensityUtil.dpToPx(getActivity(), 10);
        int top = DensityUtil.dpToPx(getActivity(), 50);
        final int cut = DensityUtil.dpToPx(getActivity(), 5);
        int count = items.size();
        for (int i = count - 1; i >= 0; i--) {
            String name = "";
            String pic = "";
            String video = "";
            // Type ids are only read from TalentDetailVo; other items keep 0, which only matters
            // for mode 1 labels.
            long talentTypeId = 0;
            long nextTalentTypeId = 0;
            // index and total default to the item's position within this call and the call's size.
            int index = i;
            int total = count;

            Object data = items.get(i);
            if (data instanceof TalentDetailVo) {
                TalentDetailVo talentDetailVo = (TalentDetailVo) data;
                name = talentDetailVo.talentJds.title;
                pic = talentDetailVo.talentJds.originalPic;
                video = talentDetailVo.talentJds.pkVedio;
                talentTypeId = talentDetailVo.talentJds.talentTypeId;
                nextTalentTypeId = talentDetailVo.talentJds.nextTalentTypeId;
            } else if (data instanceof CommentDetailVo) {
                CommentDetailVo vo = (CommentDetailVo) data;
                name = vo.commentJds.title;
                pic = vo.commentJds.pkpic;
                video = vo.commentJds.pkVedio;
            } else {
                // talents are numbered across all batches taken from the search result
                index = talentCount + i - searchData.list.size() - count;
                total = talentCount;
                Talent talent = (Talent) data;
                name = talent.title;
                pic = talent.originalPic;
                video = talent.originalVedio;
            }
            addItemView(name, pic, video, width, height, top, index, total,
                    talentTypeId, nextTalentTypeId);
            height -= cut;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = true;

        // Restarts the top card's video when the fragment resumes; getTopView is null when no
        // cards are left.
        RelativeLayout topView = (RelativeLayout) dragLayout.getTopView();
        if (topView != null) {
            VideoPlayView videoView = findViewIn(topView, R.id.video);
            videoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = false;

        // Pauses the top card's video while the fragment is in the background.
        RelativeLayout topView = (RelativeLayout) dragLayout.getTopView();
        if (topView != null) {
            VideoPlayView videoView = findViewIn(topView, R.id.video);
            videoView.pause();
        }
    }

    /**
     * Inflates one card, sets its title and its position label according to mode, adds it to the
     * drag layout at the given size and position, and wires its video to the card's own countdown
     * view.
     */
    private void addItemView(String name, String pic, String video, int width, int height,
                             int top, int index, int count, long type, long subType) {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_pk_show, null);
        {
            TextView _nameView = findViewIn(itemView, R.id.name);
            if (_nameView != null) {
                _nameView.setText(name);
            }
            TextView descView = findViewIn(itemView, R.id.desc);
            if (descView != null) {
                if (mode == 0) {
                    // The label is 1-based: index 2 of 5 shows 3/5.
                    descView.setText(getString(R.string.pk_performer) + " " + (index + 1) + "/" + count);
                }
                if (mode == 1) {
                    // In mode 1 the first card shows its talent type name, plus "-" and the
                    // sub-type name when subType matches one of the type's sub-types. If the type
                    // is unknown, the label stays empty.
                    if (index == 0) {
                        String desc = "";
                        MesSetting.TalentType _type =
                                setting.getTalentType(type);
                        if (_type != null) {
                            desc = _type.name;
                            if (_type.subList != null) {
                                for (MesSetting.TalentSubType _subType : _type.subList) {
                                    if (_subType.id == subType) {
                                        desc = desc + "-" + _subType.name;
                                        break;
                                    }
                                }
                            }
                        }
                        descView.setText(desc);
                    } else {
                        // The remaining cards are judges numbered from 1: with count 4, index 1
                        // shows 1/3.
                        descView.setText(getString(R.string.pk_judge) + index + "/" + (count - 1));
                    }
                }
            }
            if (mode == 2) {
                descView.setText(getString(R.string.pk_performer) + " " + (index + 1) + "/" + count);
            }

            // The card sits at x 0 and y top; its width is then reduced by 4dp from the full
            // screen width.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, top);
            params.width = width - DensityUtil.dpToPx(getActivity(), 4);
            params.height = height;
            dragLayout.addView(itemView, params);
        }
        {
            PkCountDownView countDownView = findViewIn(itemView, R.id.count_down);
            // True only for index 0; later search batches are numbered from 3 up, so they never
            // pass true.
            boolean playFirst = index == 0;
            VideoPlayView videoView = findViewIn(itemView, R.id.video);
            videoView.setVideoOnTop(true);
            videoView.setControlMode(0);
            videoView.setVideoSource(pic, video, playFirst);
            // Each card gets its own listener, so video progress updates that card's countdown.
            videoView.setOnVideoPlayListener(new PkVideoListener(this, countDownView));

            FrameLayout.LayoutParams videoLp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            // Video height is 16:9 of the screen width minus 5dp. For example, 1080px at density 3
            // gives (1080-15)*9/16 = 599 after integer division.
            videoLp.height = (DensityUtil.getScreenWidth((Context) getActivity()) - DensityUtil.dpToPx(getActivity(), 5)) * 9 / 16;
            videoView.setLayoutParams(videoLp);
        }
    }

    /**
     * Total number of search talents given to setData. It stays fixed for numbering while
     * searchData.list shrinks.
     */
    int talentCount;
    /**
     * Set by PkVideoListener when the top video reports back. PkDragListener reads it to choose
     * between playing on and pausing, then clears it.
     */
    boolean videoFinished;

    /**
     * Refreshes the header for items.get(0). It stores the item and its user show as commentView
     * tags, shows the user's name and round avatar, and sets the follow button from the cached
     * follow list. A Talent with no entry in userShows leaves the name, avatar and follow button
     * as they were.
     */
    final void updateHeader() {
        UserShowJds lastLookedUserShow = null;
        if (!items.isEmpty()) {
            // Stops when detached, since loading images and prefs needs the activity.
            if (getActivity() == null) {
                return;
            }
            Object topData = items.get(0);
            if (topData instanceof TalentDetailVo) {
                TalentDetailVo vo = (TalentDetailVo) topData;
                lastLookedUserShow = vo.userShowJds;
                commentView.setTag(R.id.tag_first, vo);
                commentView.setTag(R.id.tag_second, lastLookedUserShow);
            } else if (topData instanceof CommentDetailVo) {
                CommentDetailVo vo = (CommentDetailVo) topData;
                lastLookedUserShow = vo.userShowJds;
                commentView.setTag(R.id.tag_first, vo);
                commentView.setTag(R.id.tag_second, lastLookedUserShow);
            } else if (topData instanceof Talent) {
                Talent talent = (Talent) topData;
                lastLookedUserShow = userShows.get(talent.userId);
                commentView.setTag(R.id.tag_first, talent);
                commentView.setTag(R.id.tag_second, lastLookedUserShow);
            }
            if (lastLookedUserShow != null) {
                String name = lastLookedUserShow.nickName;
                nameView.setText(name);
                final DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
                ImageLoader.getInstance().displayImage(lastLookedUserShow.showPic, imageView, options);
                boolean isMyAttention = GetMyAttentionResp.getIsAttention(lastLookedUserShow.id);
                updateAttention(lastLookedUserShow.id, isMyAttention);
            }
        }
        // Outside mode 2 the share button and its divider are hidden, even when there are no
        // items.
        if (mode != 2) {
            commentView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the video of the card now on top; does nothing when the stack is empty.
     */
    final void playTopVideo() {
        RelativeLayout topView = (RelativeLayout) dragLayout.getTopView();
        if (topView != null) {
            VideoPlayView videoView = findViewIn(topView, R.id.video);
            videoView.play();
        }
    }

    /**
     * Caches the user id and follow state on the follow button for AttentionClickListener and
     * shows the matching label. The button is hidden when the card's user is the logged-in user.
     */
    void updateAttention(long id, boolean isMyAttention) {
        attentionView.setTag(new Pair<>(id, isMyAttention));
        if (id == new UserPrefs(getActivity()).getUserId()) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
            if (isMyAttention) {
                attentionView.setText(R.string.attention_del);
            } else {
                attentionView.setText(R.string.attention);
            }
        }
    }

    private void bindListeners() {
        // Each listener keeps a reference to this fragment and works on its fields directly.
        skipView.setOnClickListener(new CardSkipClickListener(this));
        commentView.setOnClickListener(new TalentShareClickListener(this));
        attentionView.setOnClickListener(new AttentionClickListener(this));
        dragLayout.setOnDragListener(new PkDragListener(this));
    }

    /**
     * Opens the comment dialog for a talent, with a title formatted from its name and the sharer's
     * nickname, which is empty when no user is logged in. userShow must be non-null whenever
     * talent is.
     */
    void shareTalent(Talent talent, UserShowJds userShow) {
        if (talent != null) {
            String title = String.format(getString(R.string.comment_title), talent.title);
            long talentId = talent.id;
            MesUser me = MesUser.me();
            String myName = me != null ? me.getNickName() : "";
            long userId = userShow.id;
            String userName = userShow.nickName;
            CommentDialogHelper.showCommentDialog(getActivity(), title, "", talentId, myName, userId, userName);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(FragmentResultListener callback) {
        this.callback = callback;
    }

    /**
     * Appends every talent detail of the group; a null group is ignored.
     */
    public void addTalents(TalentGroupComplexVo talentGroupVo) {
        if (talentGroupVo != null) {
            items.addAll(talentGroupVo.getTalentDetailList());
        }
    }

    /**
     * Appends the group's talent detail first, then its comment details, so the talent becomes the
     * front card when items was empty.
     */
    public void addComments(CommentGroupComplexVo commentsGroupVo) {
        if (commentsGroupVo != null) {
            items.add(commentsGroupVo.getTalentDetail());
            items.addAll(commentsGroupVo.getCommentDetailList());
        }
    }

    /**
     * Keeps the search result and replaces the user-show map from resp. When the list is
     * non-empty, it records the list's size and moves the first batch into items. A null or empty
     * list leaves items and talentCount untouched.
     */
    public void setData(SearchTalentResp.Data data, UserBasicInfoListResp resp) {
        this.searchData = data;

        userShows.clear();
        if (resp != null && resp.data != null) {
            for (UserBasicInfoListResp.UserShow userShow : resp.data) {
                // A later duplicate id overwrites the earlier entry.
                userShows.put(userShow.userShow.id, userShow.userShow);
            }
        }

        if (!isDataEmpty()) {
            talentCount = searchData.list.size();
            takeNextBatch();
        }
    }

    private boolean isDataEmpty() {
        return searchData == null || searchData.list == null || searchData.list.isEmpty();
    }

    private SearchTalentResp.Data searchData;

    /**
     * Moves up to three talents from the front of searchData.list into items, removing them from
     * that list, and returns them. The condition i <= 2 allows i = 0, 1 and 2. With two left it
     * returns both and empties the list; with none it returns an empty list.
     */
    final List<Object> takeNextBatch() {
        List<Object> tobeAdd = new ArrayList<>();
        if (!isDataEmpty()) {
            Iterator<Talent> talentIterator = searchData.list.iterator();
            for (int i = 0; talentIterator.hasNext() && i <= 2; i++) {
                tobeAdd.add(talentIterator.next());
                talentIterator.remove();
            }
            items.addAll(tobeAdd);
        }
        return tobeAdd;
    }
}
