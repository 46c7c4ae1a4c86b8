package com.syritix.dianjiang.tw;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
