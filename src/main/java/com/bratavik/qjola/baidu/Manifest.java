/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.bratavik.qjola.baidu;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bratavik.qjola.baidu.permission.JPUSH_MESSAGE";
    }
}
