package com.meltalin.fame.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.PkApi;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.SystemResp;
import com.meltalin.fame.data.response.comment.GuideCommentResp;
import com.meltalin.fame.data.response.pk.PkGroupResp;
import com.meltalin.fame.fragment.pk.PkPersonFragment;
import com.meltalin.fame.fragment.pk.PkShowFragment;
import com.meltalin.fame.view.PkDragLayout;
import com.meltalin.fame.view.VideoPlayView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * PkActivity as the app starts it: signed in as the seed's first user, the server's settings
 * stored, and the intent built the way home and the profiles build it. The looper's clock is moved
 * frame by frame, so that animations take the time they last and the screens' delays come due.
 */
public class PkPlay {

    final Application app = RuntimeEnvironment.getApplication();
    PkActivity activity;

    PkPlay(StubServerRule api) throws Exception {
        MesApplication.appContext = app;
        // Frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        api.signIn(1);
        final boolean[] stored = {false};
        SettingApi.getSystemSetting(app, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ((SystemResp) response).data.save(app);
                stored[0] = true;
            }
        });
        await(() -> stored[0]);
    }

    /** What pkGroup/getRandomPkGroup answers, as home puts it into the intent ("pk_data"). */
    Intent groupIntent() throws Exception {
        final PkGroupResp[] reply = {null};
        PkApi.getRandomPkGroup(app, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                reply[0] = (PkGroupResp) response;
            }
        });
        await(() -> reply[0] != null);
        return new Intent(app, PkActivity.class).putExtra("pk_data", reply[0].data);
    }

    /** The talent list and its authors, as a profile's PK button puts them into the intent. */
    Intent talentListIntent() throws Exception {
        final GuideCommentResp[] reply = {null};
        TalentActions.loadTalentList(app, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                reply[0] = (GuideCommentResp) response;
            }
        });
        await(() -> reply[0] != null);
        return new Intent(app, PkActivity.class)
                .putExtra("search_data", reply[0].data.searchData.data)
                .putExtra("user_data", reply[0].data.userData);
    }

    PkActivity start(Intent intent) {
        activity = Robolectric.buildActivity(PkActivity.class, intent).setup().get();
        return activity;
    }

    /** Lets ms of the clock pass, one frame at a time. */
    void play(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long t = 0; t < ms; t += frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
        }
    }

    /** From the round's loading screen to its pick: each card skipped once its performer is introduced. */
    void skipToPick() {
        play(LOADING_MS + PERSON_MS);
        while (top() instanceof PkShowFragment) {
            tap(R.id.skip);
            play(DISMISS_MS);
            if (top() instanceof PkPersonFragment) {
                play(PERSON_MS);
            }
        }
    }

    /** Waits until done, with the app's requests taking their real time. */
    void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("no reply from the stub server", StubServerRule.await(done));
    }

    /** The fragment on top in the activity's container. */
    Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** The fragment of that class in the container, under the top one or on top. */
    <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The card stack of the PkShowFragment in the container. */
    PkDragLayout cards() {
        return (PkDragLayout) fragment(PkShowFragment.class).getView().findViewById(R.id.layer_layout);
    }

    /** A view of the header above the cards (the cards use the same ids). */
    View header(int id) {
        ViewGroup root = (ViewGroup) fragment(PkShowFragment.class).getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            View found = root.getChildAt(i).findViewById(id);
            if (found != null && root.getChildAt(i) != cards()) {
                return found;
            }
        }
        return null;
    }

    String headerText(int id) {
        return ((TextView) header(id)).getText().toString();
    }

    /** A text of the top card. */
    String card(int id) {
        return ((TextView) cards().getTopView().findViewById(id)).getText().toString();
    }

    /** The top card's video. */
    VideoView video() {
        return ((VideoPlayView) cards().getTopView().findViewById(R.id.video)).getVideoView();
    }

    /** A swipe to the left over the cards, by px (100dp is 100px on the test screen). */
    void swipeLeft(int px) {
        PkDragLayout cards = cards();
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 150, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250 - px / 2, 150, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 250 - px, 150, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 250 - px, 150, 0));
    }

    /** The text of a view of the top fragment. */
    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    View view(int id) {
        return top().getView().findViewById(id);
    }

    /** A view of the top fragment found inside another of its views (cards share their ids). */
    View view(int parent, int id) {
        return view(parent).findViewById(id);
    }

    String text(int parent, int id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    void tap(int id) {
        assertTrue(view(id).performClick());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The screens' times as the code sets them, each with a few frames more: the loading screen and
     * a performer's banner stay 3 s and leave in 0.4 s; a card leaves in 0.5 s and locks touches for
     * 4 s; the performer pick counts up to 2 s, then 0.2 + 1 + 1 s to the result; the judge pick
     * 2 + 1 + 1.5 + 1 s.
     */
    static final int LOADING_MS = 3000 + 400 + 200, PERSON_MS = 3000 + 400 + 200, DISMISS_MS = 500 + 100,
            TOUCH_LOCK_MS = 4000, PERFORMER_RESULT_MS = 2000 + 200 + 1000 + 1000 + 400,
            JUDGE_RESULT_MS = 2000 + 1000 + 1500 + 1000 + 400;
}
