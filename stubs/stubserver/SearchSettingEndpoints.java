/*
 * Part of the stand-in for the app's API servers (see StubServer): discovery's search settings
 * (activity.discovery through api.SearchApi): the images of the discovery page, and what each
 * one finds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SearchSettingEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/searchSetting/getLayout", SearchSettingEndpoints::layout);
        server.on("/selectMe/searchSetting/findById", SearchSettingEndpoints::find);
    }

    /** No params -> SearchLayoutResp.data{leftList, rightList}: the settings of each side, by locationNo. */
    static Object layout(Call call) {
        List<JsonObject> settings = new ArrayList<>(call.state.searchSettings.values());
        settings.sort(Comparator.comparingInt((JsonObject setting) -> setting.get("locationNo").getAsInt()));
        JsonArray left = new JsonArray();
        JsonArray right = new JsonArray();
        for (JsonObject setting : settings) {
            (setting.get("location").getAsInt() == 1 ? left : right).add(call.media(setting));
        }
        JsonObject data = new JsonObject();
        data.add("leftList", left);
        data.add("rightList", right);
        return data;
    }

    /**
     * SearchTalentOrCommentReq{id, pageNo, size} -> SearchTalentOrCommentResp.data, a SearchReVo:
     * dataType 1 and talentDetailList (the published talents of the setting's type), or dataType
     * 2 and commentDetailList (the published comments), a page of them, highest score first.
     */
    static Object find(Call call) throws StubServer.ApiError {
        JsonObject setting = call.state.searchSettings.get(call.longParam("id", 0));
        if (setting == null) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "搜索设置不存在");
        }
        boolean talents = setting.get("dataType").getAsInt() == 1;
        long type = setting.has("talentTypeId") ? setting.get("talentTypeId").getAsLong() : 0;
        Map<Long, JsonObject> records = talents ? call.state.talents : call.state.comments;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (PkEndpoints.published(record)
                    && (type == 0 || record.get("talentTypeId").getAsLong() == type)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject record) -> record.get("sorce").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonElement element : call.page(found).getAsJsonArray("list")) {
            JsonObject record = element.getAsJsonObject();
            if (talents) {
                list.add(PkEndpoints.talentDetail(call, record));
            } else {
                JsonObject detail = new JsonObject();
                detail.add("commentJds", call.media(record));
                detail.add("userShowJds", call.show(record.get("userId").getAsLong()));
                list.add(detail);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("dataType", talents ? 1 : 2);
        data.add(talents ? "talentDetailList" : "commentDetailList", list);
        return data;
    }
}
