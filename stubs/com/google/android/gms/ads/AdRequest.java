// Stand-in for the ad service's request: no ad network is reachable here, so a request carries
// nothing. Only the members that MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
