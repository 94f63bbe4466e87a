package com.ixlafen.ixlafen2014games;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
