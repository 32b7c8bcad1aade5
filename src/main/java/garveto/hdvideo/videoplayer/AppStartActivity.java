/*
 * Start screen whose five image buttons share one click listener. Each action except share first
 * asks the inherited showInterstitialAd to show an ad. When an ad is shown, the action runs from
 * the ad's close callback; when none is loaded, it runs at once. The start button opens
 * MainActivity only after read/write storage permission is granted; otherwise it requests the
 * permission, and onRequestPermissionsResult repeats the same ad-then-open sequence. Pressing back
 * shows a rating dialog instead of leaving right away.
 */
package garveto.hdvideo.videoplayer;

import garveto.hdvideo.videoplayer.permissions.DangerousPermissions;
import garveto.hdvideo.videoplayer.utils.SocialUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;

public class AppStartActivity extends InterstitialAdActivity {

    /**
     * A false return from showInterstitialAd means no ad was shown and onAdClosed won't fire, so
     * the action runs directly. A true return defers it to the close callback, so each click runs
     * its action once either way.
     */
    View.OnClickListener topMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_rate:
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            SocialUtils.openApp(AppStartActivity.this, getPackageName());
                        }
                    })) {
                        SocialUtils.openApp(AppStartActivity.this, getPackageName());
                    }

                    break;

                case R.id.iv_start:

                    // Without permission nothing opens now; the grant result arrives in
                    // onRequestPermissionsResult, which finishes the flow.
                    if (DangerousPermissions.isRWPermissionsGranted(AppStartActivity.this)) {
                        if (!showInterstitialAd(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(AppStartActivity.this, MainActivity.class));
                            }
                        })) {
                            startActivity(new Intent(AppStartActivity.this, MainActivity.class));
                        }
                    } else {
                        DangerousPermissions.requestRWPermission(AppStartActivity.this);
                    }
                    break;

                case R.id.iv_privacy:
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            SocialUtils.privacyPolicy(AppStartActivity.this);
                        }
                    })) {
                        SocialUtils.privacyPolicy(AppStartActivity.this);
                    }
                    break;
                // Share is the one action that skips the interstitial.
                case R.id.iv_share:
                    SocialUtils.share(AppStartActivity.this);
                    break;
                case R.id.iv_more_apps:
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            SocialUtils.moreAppsPlayStore(AppStartActivity.this);
                        }
                    })) {
                        SocialUtils.moreAppsPlayStore(AppStartActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        getSupportActionBar().hide();

        // Every id here must match a case label in topMenuClick, or the click does nothing.
        findViewById(R.id.iv_rate).setOnClickListener(topMenuClick);
        findViewById(R.id.iv_start).setOnClickListener(topMenuClick);
        findViewById(R.id.iv_privacy).setOnClickListener(topMenuClick);
        findViewById(R.id.iv_share).setOnClickListener(topMenuClick);
        findViewById(R.id.iv_more_apps).setOnClickListener(topMenuClick);
        // showBannerAd looks up the ad view in this layout, so it must come after setContentView.
        showBannerAd();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher_round);
        dialog.setTitle("Rate Us With 5 Stars");
        dialog.setMessage("If you enjoy our app you can support our work by rating on the market.\nIt won't take more than a minute\nThanks");
        dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The qualified super is needed because a plain super here would refer to the
                // anonymous listener's superclass.
                AppStartActivity.super.onBackPressed();
            }
        });
        dialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SocialUtils.openApp(AppStartActivity.this, getPackageName());
            }
        });
        dialog.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(AppStartActivity.this, MainActivity.class));
                        }
                    })) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
