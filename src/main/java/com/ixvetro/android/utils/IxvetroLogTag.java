package com.ixvetro.android.utils;

/**
 * list of constants LogTag to separate messages in logcat
 */
public final class IxvetroLogTag {
    public static final String IXVETRO = "Ixvetro";
    /**
     * A separate tag lets cache messages be filtered apart from the main "Ixvetro" ones.
     */
    public static final String CACHE = "Ixvetro.Cache";
    public static final String MIXPANEL = "MixPanel";

    private IxvetroLogTag() {
    }
}
