/*
 * Lists the device's videos from MediaStore in a RecyclerView, with a spinner that filters by
 * parent folder. A LoadVideoTask runs selectAllVideos (for "All") or selectVideos on a background
 * thread. These fill the loaded* lists with a VideoData and a path for each readable video, and
 * record each new parent directory. onPostExecute then copies the results into the lists the
 * adapters hold. Tapping a row opens the videoplayer activity with the path list and the row's
 * position, after an interstitial if one is loaded. Any other clickable view opens an options
 * dialog for info, share and delete.
 */
package garveto.hdvideo.videoplayer;

import garveto.hdvideo.videoplayer.adapter.VideosAdapter;
import garveto.hdvideo.videoplayer.utils.DialogUtils;
import garveto.hdvideo.videoplayer.utils.SocialUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends InterstitialAdActivity {
    /**
     * Binary units: a KiB is 1024 bytes and a MiB is 1,048,576 bytes.
     */
    private static final long KiB = 1024;
    private static final long MiB = 1024 * KiB;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as "1.5".
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");

    public static final int REQUEST_PICK_VIDEO_ID = 1;
    /**
     * This is the adapter's own list instance, so it is changed in place and never reassigned.
     * videoPathsList is kept index-aligned with it, so a row's position picks the same file in the
     * player.
     */
    List<VideoData> videoDataList = new ArrayList<>();
    AppCompatSpinner spinner;
    RecyclerView rvVideos;
    VideosAdapter videosAdapter;
    ArrayAdapter<String> dataAdapter;
    private ArrayList<String> videoPathsList = new ArrayList<>();
    /**
     * parentDirsPath is never cleared, so each directory is recorded once across all loads and its
     * name reaches the spinner only the first time it is seen. parentDirsNames backs the spinner,
     * with "All" at index 0 after the first load.
     */
    List<String> parentDirsPath = new ArrayList<>();
    List<String> parentDirsNames = new ArrayList<>();
    // A load fills these in the background; onPostExecute copies them into the shown lists.
    private List<VideoData> loadedVideoDataList = new ArrayList<>();
    private ArrayList<String> loadedVideoPathsList = new ArrayList<>();
    private List<String> loadedDirsNames = new ArrayList<>();
    private LoadVideoTask loadVideoTask;
    /**
     * Starts at 0, the "All" slot, so the spinner's first automatic selection doesn't start a
     * second load next to the one begun in onCreate.
     */
    private int mPrevPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        spinner = findViewById(R.id.spinner);
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        rvVideos = findViewById(R.id.rvVideos);

        videosAdapter = new VideosAdapter(this, videoDataList);
        rvVideos.setAdapter(videosAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter puts the row position in each clicked view's tag; the cast expects
                // an Integer there.
                final int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.rlParent:
                        if (!showInterstitialAd(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(MainActivity.this, videoplayer.class);
                                intent.putStringArrayListExtra("data_list", videoPathsList);
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        })) {
                            Intent intent = new Intent(MainActivity.this, videoplayer.class);
                            intent.putStringArrayListExtra("data_list", videoPathsList);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }


                        break;
                    default:
                        showOptionDialog(position);
                        break;
                }
            }
        }));

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, parentDirsNames);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reselecting the current entry does nothing. The new task replaces the field, so
                // onDestroy sees only the latest task.
                if (i == mPrevPosition) {
                    return;
                }
                // The directory's name, not its path, is passed on; selectVideos matches it as a
                // substring of each file path.
                String selectedFolder = parentDirsNames.get(i);
                loadVideoTask = new LoadVideoTask();
                loadVideoTask.execute(selectedFolder);
                mPrevPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The first load takes every video. Because its result is "All", it also refreshes the
        // spinner.
        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute("All");
        showBannerAd();
    }

    /**
     * Runs on the background thread. New lists are made on every call, so lists an earlier task
     * already captured are never changed by a later load.
     */
    public void selectVideos(String folderName) {
        loadedVideoDataList = new ArrayList<>();
        loadedVideoPathsList = new ArrayList<>();
        loadedDirsNames = new ArrayList<>();
        // The name is wrapped in % for LIKE, so "Camera" also matches "Camera2" or that text
        // anywhere else in the path. Rows come newest first by DATE_TAKEN.
        String[] selectionArgs = {"%" + folderName + "%"};
        String[] projection = {MediaStore.Video.Media.DATA};

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like?", selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            Log.e("VideoCount", "" + cursor.getCount());

            // One retriever serves every row and is released once, after the loop.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                Log.e("Video", path);
                // Directory bookkeeping runs before the metadata is read, so a folder still
                // reaches the spinner even if none of its videos can be read.
                String name = new File(path).getParentFile().getName();
                String parentDir = new File(path).getParent();
                if (!parentDirsPath.contains(parentDir)) {
                    parentDirsPath.add(parentDir);
                    loadedDirsNames.add(name);
                }
                // As in selectAllVideos, a file with unreadable metadata, or a missing duration,
                // width or height, only drops that video.
                try {
                    mediaMetadataRetriever.setDataSource(path);
                    long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int width = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    String date = formatMediaDate(new File(path));
                    String size = getFileSize(new File(path));
                    String fileDuration = getDuration(duration);
                    loadedVideoDataList.add(new VideoData(path, width, height, date, size, fileDuration));
                    loadedVideoPathsList.add(path);
                } catch (Exception e) {
                    // Skip videos whose metadata can't be read
                }
            }
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                // Newer SDKs declare it; the retriever is done with either way
            }
            cursor.close();

            Log.e("parentDirs", parentDirsPath.toString());
        }
    }

    /**
     * Same steps as selectVideos, but with no selection and no sort order, so rows come in the
     * provider's default order.
     */
    public void selectAllVideos(Context context) {

        loadedVideoDataList = new ArrayList<>();
        loadedVideoPathsList = new ArrayList<>();
        loadedDirsNames = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            Log.e("VideoCount", "" + cursor.getCount());

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

            while (cursor.moveToNext()) {
                String path = cursor.getString(0);

                Log.d("Video", path);

                String name = new File(path).getParentFile().getName();
                String parentDir = new File(path).getParent();
                if (!parentDirsPath.contains(parentDir)) {
                    parentDirsPath.add(parentDir);
                    loadedDirsNames.add(name);
                }
                try {

                    mediaMetadataRetriever.setDataSource(path);


                    long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int width = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    String date = formatMediaDate(new File(path));
                    String size = getFileSize(new File(path));
                    String fileDuration = getDuration(duration);
                    loadedVideoDataList.add(new VideoData(path, width, height, date, size, fileDuration));
                    loadedVideoPathsList.add(path);
                } catch (Exception e) {
                    // Skip videos whose metadata can't be read
                }
            }
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                // Newer SDKs declare it; the retriever is done with either way
            }
            cursor.close();
            Log.e("parentDirs", parentDirsPath.toString());
        }
    }

    /**
     * Minutes aren't wrapped into hours: 125000 ms gives second 5 and minute 2, so "02:05";
     * 3725000 ms gives "62:05".
     */
    private String getDuration(long duration) {
        long second = (duration / 1000) % 60;
        long minute = duration / (1000 * 60);

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Strict comparisons: exactly 1024 bytes prints "1024 B", and 1,572,864 bytes is more than a
     * MiB, so it prints "1.5 MiB".
     */
    public String getFileSize(File file) {

        // In the select loops this exception is caught, so a path that isn't a regular file drops
        // that video.
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();

        if (length > MiB) {
            return format.format(length / MiB) + " MiB";
        }
        if (length > KiB) {
            return format.format(length / KiB) + " KiB";
        }
        return format.format(length) + " B";
    }

    /**
     * Uses the file's last-modified time, not the media's capture date; the pattern is two-digit
     * day, two-digit month and four-digit year, joined by hyphens.
     */
    public String formatMediaDate(File file) {

        Date lastModDate = new Date(file.lastModified());

        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return formatter.format(lastModDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadVideoTask != null) {
            // Only a running task needs this; a finished one has already dismissed its dialog.
            // cancel(true) also interrupts the worker thread.
            if (loadVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadVideoTask.cancel(true);
                // onPostExecute, which dismisses it, doesn't run for a cancelled task
                loadVideoTask.progressDialog.dismiss();
            }
        }
    }

    private void showOptionDialog(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_options);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Captures the row's data when the dialog opens; position is the tag value from that
        // click.
        final VideoData videoData = videoDataList.get(position);
        dialog.findViewById(R.id.ll_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(videoData);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialUtils.shareFile(MainActivity.this, videoData.getVideoPath());
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is deleted before the lists are updated. The row is removed only when
                // the file is gone.
                String filePath = videoData.getVideoPath();
                File file = new File(filePath);
                if (file.delete()) {
                    // position is an int, so the index overload of remove is used, not
                    // remove(Object).
                    videoDataList.remove(position);
                    // Keep the player's path list aligned with the displayed list
                    if (position < videoPathsList.size()) {
                        videoPathsList.remove(position);
                    }
                    // A full refresh rebinds every row, so later rows get tags with their shifted
                    // positions.
                    videosAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showInfoDialog(VideoData videoData) {

        View infoView = LayoutInflater.from(this).inflate(R.layout.dialog_info, null, false);

        TextView tvWidth = infoView.findViewById(R.id.tvWidth);
        TextView tvHeight = infoView.findViewById(R.id.tvHeight);
        TextView tvDuration = infoView.findViewById(R.id.tvDuration);
        TextView tvSize = infoView.findViewById(R.id.tvSize);
        TextView tvDate = infoView.findViewById(R.id.tvDate);
        TextView tvPath = infoView.findViewById(R.id.tvPath);

        tvWidth.setText(videoData.getWidth() + "");
        tvHeight.setText(videoData.getHeight() + "");
        tvDuration.setText(videoData.getFileDuration());
        tvSize.setText(videoData.getFileSize());
        tvDate.setText(videoData.getMediaDate());
        tvPath.setText(videoData.getVideoPath());

        // Strips only the last extension: "clip.final.mp4" becomes "clip.final", and a name with
        // no dot stays as it is.
        String videoName = new File(videoData.getVideoPath()).getName().replaceFirst("[.][^.]+$", "");


        AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
        infoDialog.setTitle(videoName);
        infoDialog.setView(infoView);
        infoDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        infoDialog.create().show();
    }

    /**
     * Shows a progress dialog from onPreExecute until onPostExecute. The result is the requested
     * folder name, which decides whether the spinner needs a refresh.
     */
    private class LoadVideoTask extends AsyncTask<String, Void, String> {
        Dialog progressDialog;
        List<VideoData> videos;
        List<String> paths;
        List<String> dirsNames;

        @Override
        protected String doInBackground(String... folderNames) {

            String folderName = folderNames[0];
            if (folderName.equals("All")) {
                selectAllVideos(MainActivity.this);
            } else {
                selectVideos(folderName);
            }
            // Captures the lists right after the select call on the worker thread. onPostExecute
            // reads these rather than the fields, so a newer load that reassigns the fields can't
            // change this task's result.
            videos = loadedVideoDataList;
            paths = loadedVideoPathsList;
            dirsNames = loadedDirsNames;
            return folderName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(MainActivity.this);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            // The adapters' lists change only here, on the main thread
            videoDataList.clear();
            videoDataList.addAll(videos);
            videoPathsList.clear();
            videoPathsList.addAll(paths);
            // Names are appended, not replaced; parentDirsPath already keeps out repeats. "All" is
            // inserted at the front only once.
            parentDirsNames.addAll(dirsNames);
            if (!parentDirsNames.contains("All")) {
                parentDirsNames.add(0, "All");
            }
            videosAdapter.notifyDataSetChanged();
            // Only an "All" load refreshes the spinner; names added by a folder load show up at
            // the next refresh.
            if (s.equals("All")) {
                dataAdapter.notifyDataSetChanged();
            }
        }
    }
}
