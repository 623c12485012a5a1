package com.cydenex.mCamView2;

/**
 * The app's launch screen; the other screens read from it only whether this build runs on a tablet.
 */
public class SplashScreen {

    /**
     * Not final, so tests can set it, and they must put BuildConfig.is_Tablet back afterwards.
     */
    public static boolean isTablet = BuildConfig.is_Tablet;
}
