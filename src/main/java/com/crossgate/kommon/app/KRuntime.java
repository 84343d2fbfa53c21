/*
 * Gives static access to one shared Env instance and to the build's debug flag from AppConfig.
 */
package com.crossgate.kommon.app;

import app.config.AppConfig;
import lib.core.config.env.Env;

/**
 * 运行环境：是否调试版，当前服务器环境
 */
public class KRuntime {
    public static final Env environment = new Env();

    public static boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
