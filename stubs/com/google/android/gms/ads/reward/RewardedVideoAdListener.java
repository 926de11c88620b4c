/*
 * Stand-in for the rewarded video listener: o_() loaded, p_() opened, q_() started, onRewarded,
 * d() closed, r_() left the app after a click, onRewardedVideoAdFailedToLoad failed.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem rewardItem);

    void d();

    void o_();

    void p_();

    void q_();

    void r_();
}
