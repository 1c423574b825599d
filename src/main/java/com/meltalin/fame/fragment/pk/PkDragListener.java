/*
 * Reacts to the drag layout dismissing cards in the show fragment. When a card goes, its item is
 * removed from the front of the fragment's list, more search results are laid out in mode 2, and
 * the header is refreshed. Then either the next video plays at once, or drags and buttons are
 * blocked and the result listener receives code 3 with the new top item. In that case
 * EnableTouchRunnable restores input four seconds later.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltalin.fame.view.PkDragLayout;

import java.io.Serializable;
import java.util.List;

class PkDragListener implements PkDragLayout.DragListener {

    final PkShowFragment fragment;

    PkDragListener(PkShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(View dismissedView) {
        // items.get(0) belongs to the top card, so removing index 0 keeps the list in step with
        // the views.
        if (!fragment.items.isEmpty()) {
            fragment.items.remove(0);
            if (fragment.mode == 2
                    && fragment.items.size() == 1) {
                RelativeLayout topView = (RelativeLayout)fragment.dragLayout.getTopView();
                List<Object> lastItems = fragment.takeNextBatch();
                fragment.layoutItems(lastItems);
                if (topView != null) {
                    // The new batch's views are added after the current top card, so that card is
                    // brought back in front to stay the visible one.
                    fragment.dragLayout.bringChildToFront(topView);
                }
            }
        }
        fragment.updateHeader();
        // Plays straight on only in mode 2 when the card was swiped before its video ended. A
        // finished video, or any other mode, goes through the pause instead.
        if (fragment.mode == 2 && !fragment.videoFinished) {
            fragment.playTopVideo();
        } else {
            // 暂时屏蔽拖动和点击
            fragment.dragLayout.setOnTouchListener(new ConsumeTouchListenerOnDrag(this));
            fragment.commentView.setClickable(false);
            fragment.attentionView.setClickable(false);
            if (fragment.callback != null) {
                // Items must be Serializable to go into the Bundle; detail is null when no cards
                // are left.
                Serializable detail = fragment.items.isEmpty() ? null
                        : (Serializable) fragment.items.get(0);
                Bundle user = new Bundle();
                user.putSerializable("detail", detail);
                fragment.callback.onResult(3, fragment.mode, user);
            }
            // 4秒之后恢复触摸并播放顶部视频
            Handler stopVideoHandler = new Handler();
            stopVideoHandler.postDelayed(new EnableTouchRunnable(this),
                    4000L);
        }
        // Cleared so that the next dismissal counts as a swipe unless PkVideoListener marks the
        // video finished again.
        fragment.videoFinished = false;
    }

    @Override
    public void onDismiss() {
        // The no-argument dismissal reports result code 0 with the mode and no data.
        if (fragment.callback != null) {
            fragment.callback.onResult(0, fragment.mode, null);
        }
    }
}
