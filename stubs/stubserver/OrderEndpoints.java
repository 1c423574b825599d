/*
 * Part of the stand-in for the app's API servers (see StubServer): VIP orders (api.OrderApi), and
 * the payment provider's notice that an order was paid.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OrderEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/thirdpay/order", OrderEndpoints::order);
    }

    /**
     * OrderReq{goodId, goodName, money, payType} from the signed-in user for one of the setting's
     * member plans, at its price: a new unpaid order -> OrderResp.data, the order's number, which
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
        order.addProperty("paid", false);
        call.state.orders.put(number, order);
        return number;
    }

    /**
     * The payment provider's notice to the server that the order with this number (the billing's
     * user data) was paid: the order's user gains its plan's member days, once.
     */
    public static void paid(StubServer server, String number) {
        State state = server.state;
        synchronized (state) {
            JsonObject order = state.orders.get(number);
            if (order == null || order.get("paid").getAsBoolean()) {
                return;
            }
            order.addProperty("paid", true);
            JsonObject user = state.users.get(order.get("userId").getAsLong());
            int days = state.memberPlanDays.get(order.get("goodId").getAsString()).getAsInt();
            user.addProperty("vipdays", state.userInt(user.get("id").getAsLong(), "vipdays", 0) + days);
        }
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
