/*
 * Part of the stand-in for the app's API servers (see StubServer): the weekly talent rank
 * (activity.RankListActivity through api.TalentWeekRankApi).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

class TalentRankEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/talentRank/getWeekRank", TalentRankEndpoints::weekRank);
    }

    /**
     * TalentWeekRankReq{moveCount: weeks back from this one, talentTypeId ("0": any), pageNo,
     * size} -> TalentWeekRankResp.data[]{talentWeekJds{id, sorce}, talentDetailVo}: the published
     * talents created in that week (Monday to Sunday), highest score first.
     */
    static Object weekRank(Call call) {
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        monday.add(Calendar.DATE, -7 * (int) call.longParam("moveCount", 0));
        long from = monday.getTimeInMillis();
        monday.add(Calendar.DATE, 7);
        long to = monday.getTimeInMillis();
        long type = call.longParam("talentTypeId", 0);

        List<JsonObject> week = new ArrayList<>();
        for (JsonObject talent : call.state.talents.values()) {
            long created = talent.has("createTime") ? talent.get("createTime").getAsLong() : 0;
            if (PkEndpoints.published(talent) && created >= from && created < to
                    && (type == 0 || talent.get("talentTypeId").getAsLong() == type)) {
                week.add(talent);
            }
        }
        week.sort(Comparator.comparingInt((JsonObject talent) -> talent.get("sorce").getAsInt()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonElement element : call.page(week).getAsJsonArray("list")) {
            JsonObject talent = element.getAsJsonObject();
            JsonObject weekJds = new JsonObject();
            weekJds.add("id", talent.get("id"));
            weekJds.add("sorce", talent.get("sorce"));
            JsonObject row = new JsonObject();
            row.add("talentWeekJds", weekJds);
            row.add("talentDetailVo", PkEndpoints.talentDetail(call, talent));
            rows.add(row);
        }
        return rows;
    }
}
