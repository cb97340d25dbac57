package com.baidu.gamesdk.lib;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
