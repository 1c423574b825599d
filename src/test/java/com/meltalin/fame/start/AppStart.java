package com.meltalin.fame.start;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

/**
 * Starts the app with the stub API server, from a fresh install:
 * <pre>mvn -B -q test-compile surefire:test -Dtest=AppStart -Dseed=stubs/seed.json [-DsignedIn=true] [-Dtaps=step,step,...]</pre>
 * With signedIn the seed's first user is signed in beforehand; taps are then performed one by one
 * on the screen shown (Start.taps). Each screen shown, and the screen after each step, is printed
 * and drawn to target/screens/NN-Name.png. Skipped when no seed is named (as in a plain mvn test).
 * The device's cameras hand out frames and its media retriever reads video frames (the shadows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceRetriever.class, DeviceCamera.class, DeviceCamera.Jpeg.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        String seed = System.getProperty("seed");
        Assume.assumeTrue("no -Dseed=<seed file>", seed != null);
        Start start = new Start(Paths.get(seed)).drawTo(Paths.get("target/screens"));
        try {
            if (Boolean.getBoolean("signedIn")) {
                start.signInSeedUser();
            }
            start.launch();
            if (System.getProperty("taps") != null) {
                start.taps(System.getProperty("taps"));
            }
        } finally {
            start.stop();
        }
    }
}
