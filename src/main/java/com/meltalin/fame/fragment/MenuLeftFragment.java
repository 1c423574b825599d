/*
 * Builds the left navigation menu: a user header with avatar, name, badges, level and XP progress,
 * plus five radio entries that open screens and clear their unread flags. Views are looked up once
 * in onCreateView. onActivityCreated then reads the user id from UserPrefs and starts a fetch
 * whose UserInfoCallback calls bindUser. onResume also binds the cached MesUser.me() and refreshes
 * the badge images from MesMsgManager. Selection is kept by hand, since clearChecked unchecks all
 * five radios before one is checked, and the host must be a HomeActivity because several paths
 * cast getActivity() to it.
 */
package com.meltalin.fame.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.discovery.DiscoveryActivity;
import com.meltalin.fame.activity.setting.SettingActivity;
import com.meltalin.fame.api.DynamicNavigator;
import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.Attention;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.UserExtJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.Wealth;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.helper.ViewTracker;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own click listener for the header and all five radios, so onClick dispatches on the
 * clicked view's id.
 */
public class MenuLeftFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * Set by bindUser from the last bound MesUser and null until then; onClick reads its role when
     * opening the profile.
     */
    private UserShowJds userShow;

    private RadioButton homeRadio;
    private RadioButton discoveryRadio;
    private RadioButton topicRadio;
    private RadioButton dynamicRadio;
    private RadioButton settingRadio;

    /**
     * 发现提示
     */
    private ImageView discoveryFlag;
    /**
     * Badge images beside the topic, dynamic and setting entries, switched between VISIBLE and
     * GONE by updateFlags and updateSettingFlag.
     */
    private ImageView topicFlag;
    private ImageView dynamicFlag;
    private ImageView settingFlag;

    /**
     * Read from UserPrefs in loadUserId and sent with the user-info fetch.
     */
    private long userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because bindUser looks up the header views in it later, from onResume
        // or from the network callback.
        rootView = inflater.inflate(R.layout.fragment_home_menu, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views found by initViews exist by the time the fetch's
        // callback binds the user.
        loadUserId();
    }

    @Override
    public void onClick(View v) {
        // Unchecks every entry first, so the matching case can check only the clicked one; the
        // header and any other id leave all five unchecked.
        clearChecked();
        switch (v.getId()) {
            case R.id.menu_user_info: {
                UserPrefs userPrefs = new UserPrefs(getActivity());
                long userId = userPrefs.getUserId();
                // Before any bindUser call userShow is null, and the click ends here with nothing
                // opened.
                if (userShow == null) {
                    break;
                }
                UserApi.openUserProfile(getActivity(), userId, userShow.role);
                ((HomeActivity) getActivity()).openLeftMenu();
                break;
            }
            case R.id.menu_home:
                homeRadio.setChecked(true);
                ((HomeActivity) getActivity()).openLeftMenu();
                break;
            case R.id.menu_discovery: {
                discoveryRadio.setChecked(true);
                AppContextUtil.startActivity(getActivity(), DiscoveryActivity.class);
                // 更新消息状态
                MesMsgManager.getInstance().setFlag(201, false);
                discoveryFlag.setVisibility(View.GONE);
                // 更新菜单
                ((HomeActivity) getActivity()).updateMenuIcon();
                break;
            }
            case R.id.menu_topic: {
                topicRadio.setChecked(true);
                TopicApi.openTopicList(getActivity());
                // 更新消息状态
                MesMsgManager.getInstance().setFlag(202, false);
                topicFlag.setVisibility(View.GONE);
                // 更新菜单
                ((HomeActivity) getActivity()).updateMenuIcon();
                break;
            }
            case R.id.menu_dynamic: {
                dynamicRadio.setChecked(true);
                DynamicNavigator.openDynamic(getActivity());
                // 更新消息状态
                MesMsgManager.getInstance().setFlag(117, false);
                MesMsgManager.getInstance().setFlag(118, false);
                dynamicFlag.setVisibility(View.GONE);
                // 更新菜单
                ((HomeActivity) getActivity()).updateMenuIcon();
                break;
            }
            case R.id.menu_setting: {
                settingRadio.setChecked(true);
                // Opening settings clears no flag, so settingFlag stays as updateSettingFlag last
                // left it.
                AppContextUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            }
        }
    }

    private void initViews(View view) {
        findViewIn(view, R.id.menu_user_info).setOnClickListener(this);
        homeRadio = (RadioButton) findViewIn(view, R.id.menu_home);
        homeRadio.setOnClickListener(this);
        discoveryRadio = (RadioButton) findViewIn(view, R.id.menu_discovery);
        discoveryRadio.setOnClickListener(this);
        topicRadio = (RadioButton) findViewIn(view, R.id.menu_topic);
        topicRadio.setOnClickListener(this);
        dynamicRadio = (RadioButton) findViewIn(view, R.id.menu_dynamic);
        dynamicRadio.setOnClickListener(this);
        settingRadio = (RadioButton) findViewIn(view, R.id.menu_setting);
        settingRadio.setOnClickListener(this);

        discoveryFlag = (ImageView) findViewIn(view, R.id.menu_discovery_flag);
        topicFlag = (ImageView) findViewIn(view, R.id.menu_topic_flag);
        dynamicFlag = (ImageView) findViewIn(view, R.id.menu_dynamic_flag);
        settingFlag = (ImageView) findViewIn(view, R.id.menu_setting_flag);
    }

    /**
     * Needs the attached activity for UserPrefs; the id stored here is the one loadUserInfo sends.
     */
    private void loadUserId() {
        UserPrefs userPrefs = new UserPrefs(getActivity());
        userId = userPrefs.getUserId();
        loadUserInfo();
    }

    public void selectHome() {
        clearChecked();
        homeRadio.setChecked(true);
    }

    public void refreshTips() {
        // Passes the discovery and dynamic radios to the ViewTracker singleton, which onDestroy
        // releases.
        ViewTracker.getInstance().showTips(getActivity(), discoveryRadio, dynamicRadio);
    }

    /**
     * Each badge mirrors MesMsgManager, shown when its flag is set and hidden otherwise; the
     * dynamic badge shows if flag 117 or 118 is set.
     */
    public void updateFlags() {
        if (MesMsgManager.getInstance().isFlag(201)) {
            discoveryFlag.setVisibility(View.VISIBLE);
        }
        else {
            discoveryFlag.setVisibility(View.GONE);
        }
        if (MesMsgManager.getInstance().isFlag(202)) {
            topicFlag.setVisibility(View.VISIBLE);
        }
        else {
            topicFlag.setVisibility(View.GONE);
        }
        if (MesMsgManager.getInstance().isFlag(117)
            || MesMsgManager.getInstance().isFlag(118)) {
            dynamicFlag.setVisibility(View.VISIBLE);
        }
        else {
            dynamicFlag.setVisibility(View.GONE);
        }
    }

    private void updateSettingFlag() {
        // The setting badge follows the VIP state rather than a message flag.
        if (MesMsgManager.getInstance().isVip()) {
            settingFlag.setVisibility(View.VISIBLE);
        }
        else {
            settingFlag.setVisibility(View.GONE);
        }
    }

    private void clearChecked() {
        homeRadio.setChecked(false);
        discoveryRadio.setChecked(false);
        topicRadio.setChecked(false);
        dynamicRadio.setChecked(false);
        settingRadio.setChecked(false);
    }

    private void loadUserInfo() {
        // The reply arrives in UserInfoCallback, which calls bindUser only for a non-null user.
        UserApi.fetchUserInfo(getActivity(), userId, new UserInfoCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host's conflict field is true, the cached user is not bound and no badge is
        // refreshed.
        if (!((HomeActivity) getActivity()).conflict) {
            MesUser user = MesUser.me();
            // MesUser.me() can be null before any user is cached, and then only the badges are
            // refreshed.
            if (user != null) {
                bindUser(user);
            }
            updateFlags();
            updateSettingFlag();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewTracker.getInstance().release();
    }

    void bindUser(MesUser user) {
        userShow = user.userShow;
        UserExtJds userExt = user.userExt;
        Wealth userLevel = user.userLevel;
        Attention attention = user.attention;
        // Rounded display options, built with 100 as the size argument, used for the avatar.
        DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
        // 头像
        ImageView headView = (ImageView) findViewIn(rootView, R.id.menu_user_head);
        ImageLoader.getInstance().displayImage(userShow.showPic, headView, options);
        // 名称
        TextView nameView = (TextView) findViewIn(rootView, R.id.menu_user_name);
        nameView.setText(userShow.nickName);
        // 认证
        ImageView authView = (ImageView) findViewIn(rootView, R.id.menu_user_auth);
        UserApi.setViewVisible(authView, userShow.authStatus);
        // VIP
        ImageView vipView = (ImageView) findViewIn(rootView, R.id.menu_user_vip);
        UserApi.showIfMember(getActivity(), vipView);
        // 等级
        TextView levelView = (TextView) findViewIn(rootView, R.id.menu_user_level);
        // A label in a colored font tag followed by the level number; Html.fromHtml turns the tag
        // into styled text.
        levelView.setText(Html.fromHtml("<font color='#45DCDC' >等级：</font>" + userLevel.experienceLevel));
        // xp
        TextView xpView = (TextView) findViewIn(rootView, R.id.menu_user_xp);
        // Shows current points over the next threshold, for example 150/200.
        xpView.setText(Html.fromHtml("<font color='#45DCDC' >XP：</font>" + userLevel.experienceSorce
                                     + "/" + userLevel.nextExperienceSorce));
        ProgressBar progressBar = (ProgressBar) findViewIn(rootView, R.id.menu_user_progress);
        // Percent of the way from curExperienceSorce to nextExperienceSorce: with cur 100, next
        // 200 and current 150, (150-100)*100/(200-100) = 50. Integer division truncates, and if
        // next equals cur the division throws and the catch leaves 0.
        int xpLevel = 0;
        try {
            xpLevel = (userLevel.experienceSorce - userLevel.curExperienceSorce) * 100 /
                      (userLevel.nextExperienceSorce - userLevel.curExperienceSorce);
        } catch (Exception ignore) {
        }
        progressBar.setProgress(xpLevel);
    }
}
