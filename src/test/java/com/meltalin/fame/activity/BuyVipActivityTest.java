/*
 * Walks a VIP purchase that starts at the settings screen's VIP row, signed in as seed user 1 with
 * the server's settings stored. BuyVipActivity's payment popup lists three plans. Tapping one
 * makes the server record an order and starts BillingActivity with that order's key, title and
 * price. The billing result is handed back to BuyVipActivity. The tests then check the toast,
 * whether the screen finishes, and that the user's vipdays stay 0 in both cases.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.setting.SettingActivity;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.helper.SettingManager;
import com.meltalin.fame.start.NewProcessRunner;
import com.srapp.abm.BillingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP from the settings' VIP row. */
@RunWith(NewProcessRunner.class)
public class BuyVipActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private BuyVipActivity buyVip;

    @Before
    public void openBuyVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.signIn(1);
        // The splash stores the server's settings, with the member plans.
        SettingManager.getInstance().loadSetting();
        // loadSetting answers from the stub server in the background, so the wait holds until
        // MesSetting can load what it stored.
        await(() -> MesSetting.load(app) != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.buy_vip).performClick();
        buyVip = Robolectric.buildActivity(BuyVipActivity.class, started(settings, BuyVipActivity.class))
                .setup().get();
        await(buyVip.paymentView::isShowing);
    }

    /** Taps a plan of the list and runs the billing the app starts with the server's order. */
    private JsonObject buy(int plan) throws Exception {
        ListView list = buyVip.paymentView.getContentView().findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Position and id 1 pick the second of the three plans.
        list.performItemClick(null, plan, plan);
        await(() -> shadowOf(buyVip).peekNextStartedActivity() != null);
        Intent billing = started(buyVip, BillingActivity.class);
        // BILLING_USER_DATA carries the key of the order the app created, which finds that order
        // in the stub's state.
        JsonObject order = api.server.state.orders.get(billing.getStringExtra("BILLING_USER_DATA"));
        assertEquals("季度会员", billing.getStringExtra("BILLING_INFO"));
        // The billing price is 8000 while the order records money as "80", so the price extra is a
        // hundred times the order's amount.
        assertEquals(8000, billing.getIntExtra("BILLING_PRICE", 0));

        BillingActivity pay = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
        // The billing activity's result code and intent are passed to BuyVipActivity by hand, as
        // onActivityResult would receive them.
        shadowOf(buyVip).receiveResult(billing, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return order;
    }

    @Test
    public void unpaidOrderLeavesTheUserANonMember() throws Exception {
        JsonObject order = buy(1);

        assertEquals(1, order.get("userId").getAsLong());
        assertEquals("2", order.get("goodId").getAsString());
        assertEquals("80", order.get("money").getAsString());
        assertEquals("android", order.get("payType").getAsString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.server.state.users.get(1L).get("vipdays").getAsInt());
        assertFalse(buyVip.isFinishing());

        // After an unpaid order the screen stays open, and dismissing the payment popup is what
        // finishes it.
        buyVip.paymentView.dismiss();
        assertTrue(buyVip.isFinishing());
    }

    @Test
    public void paidBillingRunsThePaidBranch() throws Exception {
        // paidForTests is a static field, which is why setBoolean takes a null target. Setting it
        // through reflection makes the billing result take the paid branch.
        java.lang.reflect.Field paid = BillingActivity.class.getDeclaredField("paidForTests");
        paid.setAccessible(true);
        paid.setBoolean(null, true);

        buy(1);

        assertEquals("支付成功，您一会就会成为VIP哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(buyVip.isFinishing());
        // The app tells the server nothing of the payment: the job ends at what the app shows.
        assertEquals(0, api.server.state.users.get(1L).get("vipdays").getAsInt());
    }
}
