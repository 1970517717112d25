package com.solrano.multifunclight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
