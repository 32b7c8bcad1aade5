// Stand-in for the device's media store: a content provider that tests and the start register
// under Robolectric for the authority "media".
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * On each query, lists the video files under the external storage into an in-memory table with
 * the columns _data and datetaken (the file's time), and answers with that table's SQL query.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpg", "ts", "webm", "wmv");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("video", null, null);
        addVideos(Environment.getExternalStorageDirectory());
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void addVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorted, so that the table's default order is the same on every file system.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                addVideos(file);
            } else if (VIDEO_EXTENSIONS.contains(extension)) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("datetaken", file.lastModified());
                db.insert("video", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
