/*
 * Opens the topic a home banner points at: on click the banner's target string is parsed as a long
 * id and passed to TopicApi.openTopicById.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.data.response.HomeDataResp;

/**
 * 打开Banner
 */
class BannerClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final HomeDataResp.Banner banner;

    BannerClickListener(HomeActivity activity, HomeDataResp.Banner banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Long.valueOf throws NumberFormatException if target is null or not a decimal number.
        TopicApi.openTopicById(activity, Long.valueOf(banner.target));
    }
}
