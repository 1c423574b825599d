package com.meltalin.fame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.LevelPageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A level page: its links open in the same page view, and Back steps back through them. */
@RunWith(RobolectricTestRunner.class)
public class WebShowActivityTest {

    @Test
    public void linksStayInThePageAndBackStepsBack() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        LevelPageLauncher.openTalentLevel(profile);
        WebShowActivity screen = Robolectric.buildActivity(WebShowActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("选手等级", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        WebView page = screen.findViewById(R.id.webView);
        String level = "http://files.example/system/fame/talent.html";
        assertEquals(level, page.getUrl());
        shadowOf(page).pushEntryToHistory(level);

        // The page's link, as the web view hands it to the app; the page it opens loads.
        String rule = "http://files.example/system/fame/talent_rule.html";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, rule));
        assertEquals(rule, page.getUrl());
        shadowOf(page).pushEntryToHistory(rule);
        // Back, as the web view hands a key it doesn't use to its key listener: one page back,
        // then, at the first page, left to the screen.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, back));
        assertEquals(level, page.getUrl());
        assertFalse(keys.onKey(page, KeyEvent.KEYCODE_BACK, back));
    }
}
