/*
 * Checks and requests read and write external storage as one pair, so both must be granted for
 * isRWPermissionsGranted to be true; the answer to requestRWPermission comes back to the
 * activity's onRequestPermissionsResult.
 */
package garveto.hdvideo.videoplayer.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Read/write storage permission, asked for with request code 1.
 */
public class DangerousPermissions {

    private static final String[] RW_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isRWPermissionsGranted(Activity activity) {
        for (String permission : RW_PERMISSIONS) {
            // Read granted but write denied still gives false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestRWPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, RW_PERMISSIONS, 1);
    }
}
