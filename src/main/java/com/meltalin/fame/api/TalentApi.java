/*
 * Queries, deletes and displays talent entries, and opens the talent list screens. Every list
 * query funnels into searchTalents, with -1 for the filters it does not set. The single-talent
 * query and the followed-talent query then pass through handleTalentResponse, which fetches author
 * show data via UserApi and attaches it before the listener sees the page. Two static caches, the
 * colour resource array and a type map built from MesSetting, are filled lazily by the display
 * helpers and reused once set.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.activity.profile.OthersTCListActivity;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.MesSetting.TalentSubType;
import com.meltalin.fame.data.MesSetting.TalentType;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.request.talent.DeleteTalentReq;
import com.meltalin.fame.data.request.talent.SearchAttentionTalentReq;
import com.meltalin.fame.data.request.talent.SearchTalentReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TalentApi extends CallbackUtil {

    /**
     * Maps type id to TalentType, built from the saved MesSetting on first need. It stays null
     * while no setting can be loaded, so later calls try again.
     */
    private static HashMap<Integer, MesSetting.TalentType> talentTypeMap;
    /**
     * Colour resource ids indexed by type minus one, wrapping around every four types.
     */
    private static int[] colorRes;

    /**
     * 获取用户的参赛作品
     */
    public static void getTalentsByUserId(Context context, Long userId, int talentType, ResponseCallback listener) {
        // Asks for page 1 with only three items. -1 is sent for talentId, category and status,
        // which this query does not set.
        Long talentId = -1L;
        int category = -1;
        int status = -1;
        int page = 1;
        int pageSize = 3;
        searchTalents(context, talentId, userId, category, talentType, status, page, pageSize, listener);
    }


    /**
     * 获取用户的参赛作品 分页
     */
    public static void getTalentsByUserIdPage(Context context, Long userId, int talentType, int page, ResponseCallback listener) {
        // The same query as getTalentsByUserId, but with a caller-chosen page and 20 items per
        // page.
        Long talentId = -1L;
        int category = -1;
        int status = -1;
        int pageSize = 20;
        searchTalents(context, talentId, userId, category, talentType, status, page, pageSize, listener);
    }

    /**
     * 获取人气参赛作品列表
     */
    public static void getHotTalentsByUserId(Context context, Long userId, int page, ResponseCallback listener) {
        Long talentId = -1L;
        int category = -1;
        int status = -1;
        int pageSize = 20;
        // The constant 2 is sent in the talentType slot of the request.
        int hotTalent = 2;
        searchTalents(context, talentId, userId, category, hotTalent, status, page, pageSize, listener);
    }

    /**
     * 查询某个作品数据
     */
    public static void getTalentsByAuthor(Context context, long talentId, ResponseCallback listener) {
        Long userId = -1L;
        int category = -1;
        int status = -1;
        int page = 1;
        // Page size 1, because only the talent matching talentId is wanted. userId is sent as -1.
        int pageSize = 1;
        int talentType = -1;
        // TalentSearchCallback adds author show data. searchTalents wraps it once more in
        // TalentPageCallback, so the chain is TalentPageCallback, then TalentSearchCallback, then
        // the listener.
        searchTalents(context, talentId, userId, category, talentType, status, page, pageSize, new TalentSearchCallback(context, listener));
    }

    /**
     * 分页查询
     */
    public static void searchTalents(Context context, Long talentId, Long userId, int category, int talentType, int status, int page, int pageSize, ResponseCallback listener) {
        SearchTalentReq req = new SearchTalentReq(talentId, userId, category, talentType, status, page, pageSize);
        // Every paged search uses this one endpoint. TalentPageCallback only relays, so any extra
        // processing comes from the listener passed in.
        HttpClient.getInstance().post(context, "http://api.example/selectMe/talent/getPageBySearch", req, SearchTalentResp.class, new TalentPageCallback(listener));
    }

    /**
     * 获取关注的参赛作品
     */
    public static void getAttentionTalents(Context context, int userId, ResponseCallback listener) {
        // Only userId and the fixed 20 are sent; no page number is passed.
        SearchAttentionTalentReq req = new SearchAttentionTalentReq(userId, 20);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/talent/getPageByAttention", req, SearchTalentResp.class, new AttentionTalentCallback(context, listener));
    }

    /**
     * Shared by AttentionTalentCallback and TalentSearchCallback. A missing data block or an empty
     * list is forwarded at once. Otherwise one author id per talent is gathered, in list order
     * with repeats kept, and the response is held back until the user show lookup returns.
     */
    static void handleTalentResponse(Context context, BaseResponse response, ResponseCallback listener) {
        SearchTalentResp resp = (SearchTalentResp) response;
        com.meltalin.fame.data.response.talent.SearchTalentResp.Data data = resp.data;
        if (data == null) {
            notifySuccess(response, listener);
        }
        else {
            ArrayList<Talent> list = data.list;
            if (list == null || list.size() < 1) {
                notifySuccess(response, listener);
            }
            else {
                int size = list.size();
                List<Long> userIds = new ArrayList<Long>();
                for (int i = 0; i < size; i ++) {
                    Talent talent = list.get(i);
                    userIds.add(talent.userId);
                }
                // size and the list are passed so the follow-up callback can write show data into
                // these same Talent objects before forwarding the original response.
                UserApi.fetchUserShows(context, userIds, new TalentUserShowCallback(response, listener, size, list));
            }
        }
    }

    /**
     * 删除参赛作品
     */
    public static void deleteTalent(Context context, long talentId, ResponseCallback listener) {
        DeleteTalentReq req = new DeleteTalentReq(talentId);
        HttpClient.getInstance().post(context, "http://api.example/selectMe/talent/del", req, BaseResponse.class, new DeleteTalentCallback(listener));
    }

    /**
     * 设置参加活动者的热度
     */
    public static void setHotValueText(TextView view, int hotValue) {
        // Values below 1 hide the view, and 1 to 99 show the number, so 42 shows 42. Values of 100
        // and above show a single ellipsis character instead.
        if (hotValue < 1) {
            view.setVisibility(View.GONE);
        } else {
            if (hotValue < 100) {
                view.setText(String.valueOf(hotValue));
            } else {
                view.setText(String.valueOf("\u2026"));
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定参赛作品类型
     */
    public static void bindTalentTypeLabel(Context context, TextView view, int type) {
        if (colorRes == null) {
            colorRes = getTalentColors();
        }
        if (talentTypeMap == null) {
            talentTypeMap = loadTalentTypeMap(context);
        }
        // Type ids start at 1, so 0 or a negative type hides the label. INVISIBLE keeps the
        // label's space in the layout.
        if (talentTypeMap == null || type - 1 < 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            // A failure in this block hides the label instead of throwing. Examples are a type
            // with no map entry, or a background that is not a GradientDrawable.
            try {
                view.setText(talentTypeMap.get(type).name);
                // The index wraps by colour count. With four colours, type 1 and type 5 both use
                // publish_sing, and type 6 uses publish_dance.
                int color = context.getResources().getColor(colorRes[(type -1) % colorRes.length]);
                view.setTextColor(color);
                GradientDrawable drawable = (GradientDrawable)view.getBackground();
                // The outline is redrawn 2dp wide in the type colour.
                drawable.setStroke(DensityUtil.dpToPx(context, 2), color);
                view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Colours the text by type using the same wrapping index as the label. Types below 1, or any
     * lookup failure, fall back to common_text_color.
     */
    public static void bindTalentColor(Context context, TextView view, int type) {
        if (colorRes == null) {
            colorRes = getTalentColors();
        }
        if (type - 1 < 0) {
            view.setTextColor(context.getResources().getColor(R.color.common_text_color));
        } else {
            try {
                view.setTextColor(context.getResources().getColor(colorRes[(type -1) % colorRes.length]));
            } catch (Exception e) {
                view.setTextColor(context.getResources().getColor(R.color.common_text_color));
            }
        }
    }

    /**
     * Returns null when no type map can be loaded or the type id is unknown. Otherwise it returns
     * the type name alone, or type and sub type joined by a dash when a sub type id matches, so A
     * with sub type B gives A-B.
     */
    public static String getTalentTypeName(Context context, int type, int subType) {
        String name = null;
        if (talentTypeMap == null) {
            talentTypeMap = loadTalentTypeMap(context);
            if (talentTypeMap == null) {
                return name;
            }
        }
        TalentType talentType = talentTypeMap.get(type);
        if (talentType != null) {
            List<TalentSubType> subList = talentType.subList;
            if (subList == null || subList.isEmpty()) {
                name = talentType.name;
            } else {
                TalentSubType talentSubType = null;
                Iterator<TalentSubType> iterator = subList.iterator();
                while (iterator.hasNext()) {
                    TalentSubType subType1 = iterator.next();
                    if (subType1.id == subType) {
                        talentSubType = subType1;
                        break;
                    }
                }
                if (talentSubType == null) {
                    name = talentType.name;
                } else {
                    name = talentType.name + "-" + talentSubType.name;
                }
            }
        }
        return name;
    }

    /**
     * A new array is built on each call. Its order decides which colour each type id gets through
     * the (type - 1) modulo index.
     */
    public static int[] getTalentColors() {
        return new int[] {
                R.color.publish_sing,
                R.color.publish_dance,
                R.color.publish_performance,
                R.color.publish_beauty
        };
    }

    /**
     * Returns null when MesSetting.load gives nothing, and the helpers above treat that as no type
     * data. Ids are narrowed to int keys, and a repeated id keeps the last entry.
     */
    public static HashMap<Integer, TalentType> loadTalentTypeMap(Context context) {
        HashMap<Integer, TalentType> map = null;
        MesSetting setting = MesSetting.load(context);
        if (setting != null) {
            map = new HashMap<Integer, TalentType>();
            List<TalentType> talentType = setting.talentType;
            int size = talentType.size();
            for (int i = 0; i < size; i ++) {
                TalentType type = talentType.get(i);
                map.put((int) type.id, type);
            }
        }
        return map;
    }

    /**
     * Starts MeTCListActivity with list_type 1 and the user's details as extras. No new-task flag
     * is set, so context should be an Activity.
     */
    public static void openMeTalentList(Context context, long userid, String userName, int userAuth, int userRole) {
        Intent intent = new Intent(context, MeTCListActivity.class);
        intent.putExtra("list_type", 1);
        intent.putExtra("user_id", userid);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        context.startActivity(intent);
    }

    /**
     * The same extras as openMeTalentList, plus defaultPager.
     */
    public static void openMeTalentListWithPager(Context context, long userid, String userName, int userAuth, int userRole,int defaultPager) {
        Intent intent = new Intent(context, MeTCListActivity.class);
        intent.putExtra("list_type", 1);
        intent.putExtra("user_id", userid);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        intent.putExtra("defaultPager",defaultPager);
        context.startActivity(intent);
    }

    /**
     * The same extras as openMeTalentList, but it starts OthersTCListActivity.
     */
    public static void openOthersTalentList(Context context, long userid, String userName, int userAuth, int userRole) {
        Intent intent = new Intent(context, OthersTCListActivity.class);
        intent.putExtra("list_type", 1);
        intent.putExtra("user_id", userid);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_auth", userAuth);
        intent.putExtra("user_role", userRole);
        context.startActivity(intent);
    }
}
