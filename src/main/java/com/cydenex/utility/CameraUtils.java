package com.cydenex.utility;

import com.cydenex.mCamView2.BuildConfig;

public class CameraUtils {

    // The service's name as the string resources write it.
    private static final String DEFAULT_SERVICE_NAME = "IP Camera";

    /**
     * Returns the text with the service's default name replaced by this build's brand name.
     */
    public static String convertCustomServiceName(String text) {
        // Replaces every occurrence, matching case; text without the name comes back unchanged.
        return text.replace(DEFAULT_SERVICE_NAME, BuildConfig.FW_Upgrade_key);
    }
}
