/*
 * Shares the show fragment's top card, using the item and user show that updateHeader stored as
 * tags on the comment button.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserShowJds;

class TalentShareClickListener implements View.OnClickListener {

    final PkShowFragment fragment;

    TalentShareClickListener(PkShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object object = fragment.commentView.getTag(R.id.tag_first);
        Object object2 = fragment.commentView.getTag(R.id.tag_second);
        // Only search-result Talent items with a known user show are shared. Detail items, or a
        // missing user show, make the click do nothing.
        if (object instanceof Talent && object2 instanceof UserShowJds) {
            Talent talent = (Talent) object;
            UserShowJds userShow = (UserShowJds) object2;
            fragment.shareTalent(talent, userShow);
        }
    }
}
