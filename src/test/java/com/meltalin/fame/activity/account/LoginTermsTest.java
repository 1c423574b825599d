/*
 * Builds LoginActivity directly, clicks its agreement control, then builds the WebShowActivity
 * that click started from its intent. The page's action bar must show the terms title and its web
 * view must have loaded the agreement address. The address is read as the shadow's last loaded
 * URL, since Robolectric's web view fetches nothing.
 */
package com.meltalin.fame.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.WebShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen's agreement control opens the terms page, titled, with its address loaded. */
@RunWith(RobolectricTestRunner.class)
public class LoginTermsTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void agreementOpensTheTermsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regulationsBtn).performClick();

        // getNextStartedActivity removes the intent it returns, so it is read once and kept.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), next.getComponent().getClassName());
        WebShowActivity page = Robolectric.buildActivity(WebShowActivity.class, next).setup().get();
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals("http://file.example/system/fame/agreement.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
