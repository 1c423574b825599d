/*
 * Launches the app through a Start built on the seed file and checks which activities come up, and
 * in what order, for a fresh install, a signed-in user and a later launch with an ad image to
 * show. Each test builds its own Start in setUp and stops it in tearDown.
 */
package com.meltalin.fame.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meltalin.fame.data.MesSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The start from the launcher, with the stub server and its seed. */
@RunWith(NewProcessRunner.class)
public class StartTest {

    private Start start;

    @Before
    public void setUp() throws Exception {
        // The relative path resolves against the working directory the tests run in.
        start = new Start(Paths.get("stubs/seed.json"));
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included.
        start.stop();
    }

    private static List<String> names(List<Activity> screens) {
        // Simple class names let the expected lists be written without packages.
        return screens.stream().map(a -> a.getClass().getSimpleName()).collect(Collectors.toList());
    }

    @Test
    public void freshInstallEndsOnWelcomeWithTheServersSettingsStored() throws Exception {
        assertEquals(Arrays.asList("IndexActivity", "WelcomeActivity"), names(start.launch()));

        MesSetting stored = MesSetting.load(RuntimeEnvironment.getApplication());
        // The ad address is built on the server's own URL, so it is compared against
        // start.server.url() and not a fixed address.
        assertEquals(start.server.url() + "/files/open_ad.png", stored.getOpenScreenAd());
        assertEquals("舞蹈", stored.getTalentType(2).name);
    }

    @Test
    public void signedInUserReachesHome() throws Exception {
        start.signInSeedUser();

        // Only the first two screens are checked, and subList throws if fewer than two came up.
        assertEquals(Arrays.asList("IndexActivity", "HomeActivity"), names(start.launch()).subList(0, 2));
    }

    @Test
    public void storedAdImageShowsTheOpeningAdFirst() throws Exception {
        // The first start stores the settings, the next one fetches the ad image they name.
        start.launch();
        start.launch();

        // Only this third launch goes through AnimActivity before LoginActivity.
        assertEquals(Arrays.asList("IndexActivity", "AnimActivity", "LoginActivity"), names(start.launch()));
    }
}
