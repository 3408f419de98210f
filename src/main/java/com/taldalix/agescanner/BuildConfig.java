package com.taldalix.agescanner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
