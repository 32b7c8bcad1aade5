/*
 * Builds a blocking progress dialog; the caller shows it and must dismiss it itself.
 */
package garveto.hdvideo.videoplayer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogUtils {

    /**
     * A dialog with an indeterminate progress bar that the user can't cancel.
     */
    public static Dialog getProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        return dialog;
    }
}
