/*
 * Part of the stand-in for the app's API servers (see StubServer): the users' medals
 * (api.MedalApi), from the seed's medals, each of one task and finished or not.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class MedalEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/userMedal/list", MedalEndpoints::list);
        server.on("/selectMe/userMedal/listAll", MedalEndpoints::listAll);
    }

    /** MedalReq{userId} -> MedalResp.data[MedalJds]: the medals the user has finished. */
    static Object list(Call call) throws StubServer.ApiError {
        long userId = user(call);
        JsonArray medals = new JsonArray();
        for (JsonObject medal : call.state.medals) {
            if (medal.get("userId").getAsLong() == userId && medal.get("finishStatus").getAsInt() == 1) {
                medals.add(medalJds(call, medal));
            }
        }
        return medals;
    }

    /**
     * MedalReq{userId} -> MedalAllResp.data[MedalComplexVo{taskId, medalJdsList}]: all the user's
     * medals, finished or not, grouped by task in seed order.
     */
    static Object listAll(Call call) throws StubServer.ApiError {
        long userId = user(call);
        Map<Integer, JsonArray> byTask = new LinkedHashMap<>();
        for (JsonObject medal : call.state.medals) {
            if (medal.get("userId").getAsLong() == userId) {
                byTask.computeIfAbsent(medal.get("taskId").getAsInt(), task -> new JsonArray())
                        .add(medalJds(call, medal));
            }
        }
        JsonArray tasks = new JsonArray();
        for (Map.Entry<Integer, JsonArray> task : byTask.entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("taskId", task.getKey());
            vo.add("medalJdsList", task.getValue());
            tasks.add(vo);
        }
        return tasks;
    }

    private static long user(Call call) throws StubServer.ApiError {
        String userId = call.param("userId");
        if (userId == null || !call.state.users.containsKey(Long.parseLong(userId))) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        return Long.parseLong(userId);
    }

    private static JsonObject medalJds(Call call, JsonObject medal) {
        JsonObject jds = new JsonObject();
        jds.addProperty("remark", medal.get("remark").getAsString());
        jds.addProperty("img", call.url(medal.get("img").getAsString()));
        jds.addProperty("disImg", call.url(medal.get("disImg").getAsString()));
        jds.addProperty("finishStatus", medal.get("finishStatus").getAsInt());
        return jds;
    }
}
