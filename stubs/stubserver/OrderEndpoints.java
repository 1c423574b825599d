/*
 * Part of the stand-in for the app's API servers (see StubServer): VIP orders (api.OrderApi).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class OrderEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/thirdpay/order", OrderEndpoints::order);
    }

    /**
     * OrderReq{goodId, goodName, money, payType} from the signed-in user for one of the setting's
     * member plans, at its price: a new order -> OrderResp.data, the order's number, which
     * the app hands to the billing.
     */
    static Object order(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject plan = plan(call.state, call.param("goodId"));
        if (plan == null || !plan.get("money").getAsString().equals(call.param("money"))) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "没有这个会员套餐");
        }
        String number = "VIP" + userId + "-" + (call.state.orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("number", number);
        order.addProperty("userId", userId);
        for (String param : new String[]{"goodId", "goodName", "money", "payType"}) {
            order.addProperty(param, call.param(param));
        }
        call.state.orders.put(number, order);
        return number;
    }

    private static JsonObject plan(State state, String goodId) {
        for (JsonElement plan : state.memberPlans) {
            if (plan.getAsJsonObject().get("id").getAsString().equals(goodId)) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }
}
