/*
 * Opens the talent detail for the TalentDetailVo stored as the tag of the judge fragment's
 * performer layout; the tag is passed on even when it is null.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.TalentDetailVo;

class TalentDetailClickListener implements View.OnClickListener {

    final PkJudgeFragment fragment;

    TalentDetailClickListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TalentDetailVo talentInfo = (TalentDetailVo) fragment.performerLayout.getTag();
        fragment.openTalentDetail(talentInfo);
    }
}
