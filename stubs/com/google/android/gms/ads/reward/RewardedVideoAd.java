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
                    listener.o_();
                }
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (loaded) {
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.p_();
                        listener.q_();
                        listener.onRewarded(new RewardItem() {
                            @Override
                            public int getAmount() {
                                return 1;
                            }
                        });
                        listener.d();
                    }
                }
            });
        }
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
        listener = null;
        loaded = false;
    }
}
