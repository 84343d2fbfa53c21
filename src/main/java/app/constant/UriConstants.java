package app.constant;

public class UriConstants {
    public static final String SCHEME = "vfchat";
    public static final String PACKAGE_NAME = "app.example";
    public static final String BASE_URI = SCHEME + "://" + PACKAGE_NAME + "/";

    public static final String MAIN_HOST = "main";
    public static final String CHAT_HOST = "chat";
    public static final String CALL_HOST = "call";
    public static final String LOGIN_HOST = "login";
}
