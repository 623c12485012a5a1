package com.cydenex.utility;

/**
 * State shared by the app's screens.
 */
public class ZwaveShareData {

    /**
     * Created when the class loads, so instance() never returns null.
     */
    private static final ZwaveShareData shareData = new ZwaveShareData();

    // The camera whose live page is open.
    public String playingLiveCamId;

    public static ZwaveShareData instance() {
        return shareData;
    }
}
