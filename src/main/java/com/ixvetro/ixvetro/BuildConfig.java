package com.ixvetro.ixvetro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
