/*
 * Opens the photo viewer at the tapped photo. Each listener keeps the row position it was built
 * with and passes it, together with the adapter's photo list, to the thumbnail helper.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

class TutorItemClickListener implements View.OnClickListener {
    final TutorProfileActivity.PhotoAdapter owner;
    final int position;

    TutorItemClickListener(TutorProfileActivity.PhotoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.thumbHelper.show(position, owner.photos);
    }
}
