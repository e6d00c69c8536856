// Stand-in for the ad-removal purchase (a billing service that can't be had here): always unpaid.
package lib.common.ad.config;

public class AdConfig {

    public static boolean isAdGone() {
        return false;
    }
}
