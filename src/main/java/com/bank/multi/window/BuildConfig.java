package com.bank.multi.window;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
