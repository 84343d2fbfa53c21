/*
 * Fixed build constants: package name, version code 9, version name 1.1.3, release build type,
 * debug off.
 */
package app.config;

public final class AppConfig {
    public static final String PACKAGE_NAME = "app.example";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.1.3";

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
