/*
 * Splash screen that waits TIME_DELAY milliseconds, then opens AppStartActivity and finishes. If
 * an interstitial has loaded by then it is shown first, and navigation waits until it closes.
 */
package garveto.hdvideo.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;

public class SplashActivity extends InterstitialAdActivity {

    /**
     * Milliseconds, as postDelayed expects: 3000 is three seconds.
     */
    public static final int TIME_DELAY = 3000;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!showInterstitialAd(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(SplashActivity.this, AppStartActivity.class));
                    finish();
                }
            })) {
                startActivity(new Intent(SplashActivity.this, AppStartActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(runnable, TIME_DELAY);
        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable, so leaving the splash early doesn't open AppStartActivity
        // later.
        handler.removeCallbacks(runnable);
    }
}
