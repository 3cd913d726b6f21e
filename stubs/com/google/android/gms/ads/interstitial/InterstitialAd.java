// Stand-in for Google Mobile Ads' InterstitialAd: loads without network; show() acts as a user closing the ad at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The library can fail to load, but here every load succeeds on the next main-loop turn;
        // the ad unit and request are ignored.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback cb) {
        mCallback = cb;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = mCallback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(cb::onAdDismissedFullScreenContent);
        }
    }
}
