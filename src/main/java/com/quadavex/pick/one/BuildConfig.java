package com.quadavex.pick.one;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
