package com.umeng.crash;

/** Stand-in for the Umeng crash SDK: it is never armed, so it never acts. */
public final class UCrash {
    private static final UCrash instance = new UCrash();

    public static UCrash getInstance() {
        return instance;
    }

    public boolean isTrue() {
        return false;
    }

    public boolean isWhiteTime() {
        return false;
    }

    public void action() {
    }
}
