package com.quabenor.badfloatimg.TopImg;

/**
 * Keeps the pause flag that CoverViewSDK sets on show and clears on hide.
 */
public class FloatUtil {
    static boolean sShowPause;

    public static void setShowPause(boolean showPause) {
        sShowPause = showPause;
    }
}
