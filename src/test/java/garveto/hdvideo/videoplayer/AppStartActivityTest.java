/*
 * Robolectric tests of the start screen's buttons and its back-press dialog. Buttons that lead off
 * the screen start their intent only after the interstitial ad has closed on the main looper. The
 * helpers therefore idle the looper before reading the next started activity; share starts at
 * once. Start opens MainActivity when both storage permissions are held and otherwise asks for
 * them with request code 1.
 */
package garveto.hdvideo.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    /**
     * The market: link for this package that rate and the dialog's neutral button open.
     */
    private static final String STORE_PAGE = "market://details?id=garveto.hdvideo.videoplayer";
    private static final String[] RW = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, resumed activity.
     */
    private final AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();

    /** Clicks, lets the interstitial close, and returns what was opened. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Runs the posted ad close, after which the deferred start happens.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateOpensStorePageOnceEachInterstitialCloses() {
        View rate = activity.findViewById(R.id.iv_rate);
        // Two rounds check that a second click still opens exactly one page once the first
        // interstitial has closed.
        for (int i = 0; i < 2; i++) {
            rate.performClick();
            // Before idling, the click has started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
            ShadowLooper.idleMainLooper();
            assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
            // Each click starts one page, not one per earlier click.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void startWithPermissionOpensVideoList() {
        // Grants both permissions before the click, so start skips the request.
        shadowOf(activity.getApplication()).grantPermissions(RW);
        assertEquals(MainActivity.class.getName(), click(R.id.iv_start).getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksThenFollowsTheAnswer() {
        click(R.id.iv_start);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(RW, request.requestedPermissions);

        // The same activity answers twice: denial gives a toast and no start, then a grant opens
        // MainActivity.
        activity.onRequestPermissionsResult(1, RW, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(1, RW, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyAndMoreAppsOpenTheirPages() {
        Intent privacy = click(R.id.iv_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());
        // The developer page link carries the developer name from resources, encoded for a query.
        assertEquals("https://play.google.com/store/apps/developer?id=Garveto", click(R.id.iv_more_apps).getDataString());
    }

    @Test
    public void shareOffersStoreLinkWithoutInterstitial() {
        // No looper idle is needed, since share starts its chooser during the click.
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Checked with contains because the text is the app name, a line break, then the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=garveto.hdvideo.videoplayer"));
    }

    @Test
    public void backShowsRateDialog() {
        // Negative dismisses and keeps the activity, neutral opens the store page, positive
        // finishes it.
        AlertDialog dialog = answerBack(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Rate Us With 5 Stars", dialog.<TextView>findViewById(R.id.alertTitle).getText().toString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        answerBack(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        answerBack(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call presses back afresh, so getLatestDialog is the dialog that press showed.
     */
    private AlertDialog answerBack(int button) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
