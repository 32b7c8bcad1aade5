/*
 * Tests the video list screen against files written to Robolectric's external storage: two videos
 * with metadata under DCIM/Camera and Movies, and a text file that must not be listed. AsyncTask
 * work is queued in background instead of run, so each test chooses when the load happens. load()
 * drains that queue and then idles the main looper. The tests cover listing, the folder filter,
 * playing, and the options dialog's info, share and delete.
 */
package garveto.hdvideo.videoplayer;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** LoadVideoTask's background work, run when the test says. */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Written as 1024 bytes with a 3725000 ms duration; trip is 1572864 bytes and 125000 ms.
     */
    private File clip;
    private File trip;
    private MainActivity activity;
    private RecyclerView rvVideos;

    @Before
    public void setUp() throws IOException {
        // Registered under "media" before the activity is built; the provider rescans storage on
        // each query.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        // Two dots in the name check that only the last extension is dropped in the info title.
        clip = video(new File(storage, "DCIM/Camera/clip.final.mp4"), 1024, 3725000);
        trip = video(new File(storage, "Movies/trip.mp4"), 1572864, 125000);
        // A .txt file has no video extension, so the list shows two rows.
        Files.write(new File(storage, "Movies/notes.txt").toPath(), new byte[1]);
        // Each AsyncTask's background work lands in the list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rvVideos = activity.findViewById(R.id.rvVideos);
    }

    private static File video(File file, int length, int duration) throws IOException {
        // Files.write fails if the folder is absent.
        file.getParentFile().mkdirs();
        // Zero bytes of the given length, so the file size equals length.
        Files.write(file.toPath(), new byte[length]);
        // Metadata is keyed by path, so the retriever answers only for this exact file.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, "" + duration);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_HEIGHT, "720");
        return file;
    }

    /** Runs the load in the background, then its result and a frame on the main looper. */
    private void load() {
        // Tasks run in queue order, and the loop also runs any task queued while draining.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        // 100 ms lets the posted result and a layout pass run, so rows exist as RecyclerView
        // children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void clickOption(int row, int option) {
        load();
        // getChildAt(row) needs the row laid out, which load() has done.
        rvVideos.getChildAt(row).findViewById(R.id.tvOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent tapRow(int row) {
        rvVideos.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsAllVideosBehindProgressDialogAndShowsBanner() {
        // The progress dialog is up from setup until the load's result arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        load();
        assertFalse(progress.isShowing());
        assertEquals(2, rvVideos.getChildCount());
        assertEquals("clip.final.mp4", ((TextView) rvVideos.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.spinner);
        List<Object> folders = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            folders.add(spinner.getItemAtPosition(i));
        }
        // "All" comes first, then each folder named by a video's parent directory.
        assertEquals(Arrays.asList("All", "Camera", "Movies"), folders);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void choosingFolderListsOnlyItsVideos() throws IOException {
        load();
        // A video with no metadata is skipped, not a crash
        Files.write(new File(trip.getParentFile(), "broken.mp4").toPath(), new byte[1]);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Selection 2 is "Movies"; idling delivers the selection so a new load is queued.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Runs only that load's background part, leaving its result unposted.
        background.remove(0).run();
        // The shown list changes only with its result on the main thread
        assertEquals(2, rvVideos.getAdapter().getItemCount());
        load();
        // Only trip.mp4 remains, because broken.mp4 has no metadata and is skipped.
        assertEquals(1, rvVideos.getAdapter().getItemCount());
        // The player receives the filtered list, not the full one.
        assertEquals(trip.getPath(), tapRow(0).getStringArrayListExtra("data_list").get(0));
    }

    @Test
    public void tappingRowPlaysThatVideo() {
        load();
        // Row 1 is trip, since the provider sorts files and DCIM comes before Movies.
        Intent intent = tapRow(1);
        assertEquals(videoplayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(clip.getPath(), trip.getPath()), intent.getStringArrayListExtra("data_list"));
        assertEquals(1, intent.getIntExtra("position", -1));
        VideoView videoView = Robolectric.buildActivity(videoplayer.class, intent).setup().get().findViewById(R.id.videoView);
        assertEquals(trip.getPath(), shadowOf(videoView).getVideoPath());

        // VideoView anchors its controller once a surface exists, which Robolectric never makes.
        MediaController controller = ReflectionHelpers.getField(videoView, "mMediaController");
        controller.setAnchorView(videoView);
        // prev from index 1 plays index 0, and next returns to index 1.
        controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android")).performClick();
        assertEquals(clip.getPath(), shadowOf(videoView).getVideoPath());
        controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")).performClick();
        assertEquals(trip.getPath(), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void infoShowsTheVideosValues() {
        clickOption(0, R.id.ll_info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("clip.final", shadowOf(info).getTitle().toString());
        assertEquals("1280", ((TextView) info.findViewById(R.id.tvWidth)).getText().toString());
        assertEquals("720", ((TextView) info.findViewById(R.id.tvHeight)).getText().toString());
        // 3725000 ms is 3725 s, that is 62 min 5 s; minutes go past 59 rather than into hours.
        assertEquals("62:05", ((TextView) info.findViewById(R.id.tvDuration)).getText().toString());
        // 1024 bytes stays in bytes rather than becoming 1 KB.
        assertEquals("1024 B", ((TextView) info.findViewById(R.id.tvSize)).getText().toString());
        assertEquals(clip.getPath(), ((TextView) info.findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void shareSendsTheVideoFile() {
        clickOption(1, R.id.ll_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".fileprovider".
        assertEquals("garveto.hdvideo.videoplayer.fileprovider", stream.getAuthority());
        // Row 1 is trip, so the stream points at Movies/trip.mp4.
        assertTrue(stream.getPath().endsWith("/Movies/trip.mp4"));
    }

    @Test
    public void deleteRemovesFileRowAndPath() {
        clickOption(0, R.id.ll_delete);
        // The file is already deleted before the extra 100 ms that refreshes the list.
        assertFalse(clip.exists());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, rvVideos.getChildCount());
        // The removed path is gone from what the player receives too.
        assertEquals(Arrays.asList(trip.getPath()), tapRow(0).getStringArrayListExtra("data_list"));
    }
}
