package com.cydenex.utility;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class AppUtils {

    /**
     * The build's custom font, loaded from the given assets.
     */
    public static Typeface getTypefaceByCustom(AssetManager assets) {
        // Reads the asset on every call and returns a new Typeface each time; a missing file ends
        // in an exception.
        return Typeface.createFromAsset(assets, "fonts/custom.ttf");
    }
}
