/*
 * Transparent screen that shows a rewarded video and returns the outcome to the calling fragment
 * under request code 652. On creation it polls every 100 ms until the rewarded ad is loaded. If
 * that ad fails to load, or there is no network at start, it switches to an interstitial and polls
 * for that instead, finishing with a toast when offline. A reward or a shown interstitial sets
 * RESULT_OK with an extra saying which happened. Closing the video without a reward finishes with
 * no result set.
 */
package com.calnetra.ltd.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

public class RewardedVideoAdActivity extends BaseActivity implements RewardedVideoAdListener {
    private final Handler handler = new Handler();
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            tryShowAd();
        }
    };
    private boolean interstitialShown;
    private RewardedVideoAd rewardedAd;
    private boolean videoWatched;

    private static Intent createIntent(Context context) {
        return new Intent(context, RewardedVideoAdActivity.class);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), 652);
    }

    /**
     * Each call first removes any pending poll, so at most one is queued. The interstitial branch
     * is taken only after loadInterstitial has set the flag; if the interstitial is not loaded
     * yet, the rewarded ad is still checked.
     */
    private void tryShowAd() {
        cancelPoll();
        if (interstitialShown && AdManager.isInterstitialLoaded()) {
            AdManager.showInterstitial(true);
            finishWithResult();
        } else if (AdManager.isRewardedAdLoaded(rewardedAd)) {
            AdManager.showRewardedAd(rewardedAd);
        } else {
            // check again shortly until an ad is ready
            handler.postDelayed(pollRunnable, 100);
        }
    }

    private void cancelPoll() {
        handler.removeCallbacks(pollRunnable);
    }

    private void loadInterstitial() {
        if (!IntentUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, R.string.failed_load_video_ad);
            finish();
        } else {
            // The flag is set before polling so that tryShowAd looks for the interstitial and
            // finishWithResult reports it.
            interstitialShown = true;
            AdManager.loadInterstitialAd(activity);
            tryShowAd();
        }
    }

    private void finishWithResult() {
        // Set first so a later onRewardedVideoAdClosed callback does not finish again.
        videoWatched = true;
        Intent data = new Intent();
        // Exactly one extra is written: is_interstitial_opened for the interstitial path,
        // otherwise is_video_watched, which is true here because it was just set.
        if (interstitialShown) {
            data.putExtra("is_interstitial_opened", true);
        } else {
            data.putExtra("is_video_watched", videoWatched);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        loadInterstitial();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        finishWithResult();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (!videoWatched) {
            finish();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.ac_rewarded_video_ad);

        rewardedAd = AdManager.createRewardedAd(activity, this);
        // When offline at start, loadInterstitial shows the failure toast and finishes at once.
        if (IntentUtils.isNetworkConnected(activity)) {
            tryShowAd();
        } else {
            loadInterstitial();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    protected void onDestroy() {
        AdManager.destroyRewardedAd(activity, rewardedAd);
        // Removing the poll stops tryShowAd from running on a destroyed activity.
        cancelPoll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Errors from the ad SDK on pause and resume are ignored.
        try {
            rewardedAd.pause(activity);
        } catch (Exception ignore) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            rewardedAd.resume(activity);
        } catch (Exception ignore) {
        }
        super.onResume();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
}
