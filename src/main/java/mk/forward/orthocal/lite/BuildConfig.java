package mk.forward.orthocal.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
