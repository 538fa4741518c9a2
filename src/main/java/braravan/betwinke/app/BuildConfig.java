package braravan.betwinke.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "braravan.betwinke.app";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "4.0";
}
