package com.jalvemex.zombiesthekilling;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
