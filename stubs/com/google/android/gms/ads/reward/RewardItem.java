// Stand-in for the ad service's reward; none is ever given here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
