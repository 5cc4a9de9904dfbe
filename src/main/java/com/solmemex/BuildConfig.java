package com.solmemex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
