/*
 * Stand-in for the rewarded video ad. Every load request succeeds (loaded callback on the main
 * thread); showing a loaded video runs opened, started, rewarded with an item of amount 1, then
 * closed, and uses the video up.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reward and close follow opening at once. The real SDK plays a video and grants the reward
     * only when it is watched through.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoStarted();
                        listener.onRewarded(new RewardItem() {
                            @Override
                            public int getAmount() {
                                return 1;
                            }
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
