/*
 * Base activity that gives subclasses one reusable interstitial ad and an optional banner.
 * onCreate creates the interstitial and starts loading it, so subclasses must call super.onCreate
 * before showing anything. showInterstitialAd records the caller's listener and shows the ad if
 * one is loaded. When the ad closes, the fixed listener set in onCreate loads the next ad and then
 * forwards the close to the recorded listener.
 */
package garveto.hdvideo.videoplayer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    /**
     * Holds only the latest caller's listener; each show call replaces it, so only the most recent
     * action runs on close.
     */
    AdListener adListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested first, so it can load while the forwarded action runs.
                requestNewInterstitial();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });

        requestNewInterstitial();
    }

    protected boolean showInterstitialAd(AdListener adListener) {
        this.adListener = adListener;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        } else {
            // False tells the caller no ad is showing and no close callback will come, so it must
            // act itself.
            return false;
        }
    }

    protected boolean showInterstialAdWithListener(AdListener adListener) {
        this.adListener = adListener;
        return showInterstitialAd(adListener);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5").build();
        mInterstitialAd.loadAd(adRequest);
    }

    protected void showBannerAd() {
        // A layout without this view gets no banner; the view is made visible only once an ad has
        // loaded.
        final AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5").build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public interface AdClosedListener {
        void onAdClosed();
    }
}
