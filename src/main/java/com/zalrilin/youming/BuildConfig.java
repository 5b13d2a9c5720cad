package com.zalrilin.youming;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
