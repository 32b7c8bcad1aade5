/*
 * Prints which screens open at start and asserts nothing, so it fails only when opening a screen
 * throws.
 */
package garveto.hdvideo.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mediastore.MediaStoreProvider;

/**
 * Starts the app in its host, Robolectric: `mvn -q test -Dtest=Launch`. Opens the launcher
 * activity that the manifest names, lets the splash's time pass, and prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Registered before any screen is built, so a screen that queries the media store gets an
        // answer.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the clock by the splash delay so its timed start runs.
        ShadowLooper.idleMainLooper(SplashActivity.TIME_DELAY, TimeUnit.MILLISECONDS);
        // If nothing was started, next is null and open throws at getComponent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println(screen.getClass().getSimpleName() + " finished: " + screen.isFinishing());
        open(next);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible with the intent.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        return activity;
    }
}
