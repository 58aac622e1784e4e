// Stand-in for Google Play services ads (not the real SDK): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Unlike the SDK's, it has no getType or getAmount.
 */
public interface RewardItem {
}
