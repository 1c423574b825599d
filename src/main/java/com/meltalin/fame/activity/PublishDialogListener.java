/*
 * Runs after a share completes on the play details screen. It broadcasts the publish-video action
 * with an int "type" extra, 6 for playType -1 and 8 for playType 1. No broadcast is sent for any
 * other type, and the activity always finishes.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.util.BroadcastUtil;
import com.meltalin.fame.view.ShareWindow;

class PublishDialogListener implements ShareWindow.ShareListener {
    final PlayDetailsActivity activity;

    PublishDialogListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareDone() {
        switch (activity.playType) {
            case -1:
                BroadcastUtil.sendActionWithInt(activity, "com.meltalin.fame.publish.video", "type", 6);
                break;
            case 1:
                BroadcastUtil.sendActionWithInt(activity, "com.meltalin.fame.publish.video", "type", 8);
                break;
            default:
                break;
        }
        activity.finish();
    }
}
