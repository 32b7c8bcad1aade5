/*
 * Checks that the splash hides the action bar, goes full screen, and starts AppStartActivity and
 * finishes once TIME_DELAY has passed since its creation. It also checks that a splash destroyed
 * earlier starts nothing.
 */
package garveto.hdvideo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Field initializers run in order, so this clock reading comes just before the splash is built
     * and set up.
     */
    private final long created = SystemClock.uptimeMillis();
    private final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    private final SplashActivity splash = controller.get();

    @Test
    public void opensStartScreenThroughInterstitialAfterDelay() {
        assertFalse(splash.getSupportActionBar().isShowing());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // setup() itself lets some time pass, for the first frames.
        ShadowLooper.idleMainLooper(created + SplashActivity.TIME_DELAY - 1 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // The clock now stands one millisecond short of created + TIME_DELAY, so nothing has
        // started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A further second passes the deadline.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AppStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyedSplashOpensNothing() {
        // Destroyed before the delay passes; idling the full delay then starts nothing.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(SplashActivity.TIME_DELAY, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
