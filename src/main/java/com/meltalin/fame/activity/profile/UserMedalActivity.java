/*
 * Shows the medal board for the user named by the "user_id" extra. onCreate titles the action bar,
 * binds one MedalLinearLayout per medal group, then requests every medal for that user. showMedals
 * gives the whole result list to the share layout and routes each entry to one other layout by its
 * task id. userId is read while the action bar is set up, so that step has to come before the
 * request.
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.api.MedalApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.MedalComplexVo;
import com.meltalin.fame.view.MedalLinearLayout;
import com.meltalin.fame.view.MesActionBar;

import java.util.ArrayList;

public class UserMedalActivity extends BaseActivity implements
        View.OnClickListener {

    private MedalLinearLayout shareLayout;
    private MedalLinearLayout fansLayout;
    private MedalLinearLayout attentionLayout;
    private MedalLinearLayout commentLayout;
    private MedalLinearLayout talentLayout;
    private MedalLinearLayout weekTalentLayout;
    private MedalLinearLayout topicLayout;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        initActionBar();
        bindViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initActionBar() {
        Intent intent = getIntent();
        // A missing extra gives 0, and requestMedals later sends this same value.
        userId = intent.getLongExtra("user_id", 0L);
        MesActionBar actionBar = (MesActionBar) findView(R.id.medal_action_bar);
        UserPrefs userPrefs = new UserPrefs(this);
        // Your own medal page uses a fixed title; anyone else's title is formatted with the
        // "user_name" extra.
        if (userId == userPrefs.getUserId()) {
            actionBar.setTitle(R.string.medal_title);
        } else {
            String userName = intent
                    .getStringExtra("user_name");
            actionBar.setTitle(getResources().getString(R.string.medal_other_title, userName));
        }
        actionBar.setLeftListener(this);
    }

    private void bindViews() {
        shareLayout = (MedalLinearLayout) findView(R.id.medal_share);
        fansLayout = (MedalLinearLayout) findView(R.id.medal_fans);
        attentionLayout = (MedalLinearLayout) findView(R.id.medal_attention);
        commentLayout = (MedalLinearLayout) findView(R.id.medal_comment);
        talentLayout = (MedalLinearLayout) findView(R.id.medal_talent);
        weekTalentLayout = (MedalLinearLayout) findView(R.id.medal_week_talent);
        topicLayout = (MedalLinearLayout) findView(R.id.medal_topic);
    }

    private void initData() {
        requestMedals();
    }

    private void requestMedals() {
        MedalApi.getAllMedals(this, userId,
                new UserMedalCallback(this));
    }

    /**
     * Package-visible so classes in this package, such as the medal callback, can deliver results.
     * A null list leaves every layout untouched.
     */
    final void showMedals(ArrayList<MedalComplexVo> medals) {
        if (medals == null) {
            return;
        }
        // The share layout receives the entire list, not a single entry.
        shareLayout.bindComplexMedals(medals);
        int size = medals.size();
        for (int i = 0; i < size; i++) {
            MedalComplexVo medal = medals.get(i);
            if (medal == null) {
                continue;
            }
            // Task ids 100300 through 100800 each feed one layout; for example, 100500 goes to the
            // comment layout. Null entries and unlisted ids are skipped.
            switch (medal.taskId) {
                case 100300:
                    fansLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
                case 100400:
                    attentionLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
                case 100500:
                    commentLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
                case 100600:
                    talentLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
                case 100700:
                    weekTalentLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
                case 100800:
                    topicLayout.bindMedalsWithStatus(medal.medalJdsList);
                    break;
            }
        }
    }
}
