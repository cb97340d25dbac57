/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.baidu.gamesdk.lib;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bratavik.qjola.baidu.permission.JPUSH_MESSAGE";
    }
}
