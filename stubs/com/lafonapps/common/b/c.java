// Stand-in for the ad library's rating record: the user was sent to rate the app; it records nowhere.
package com.lafonapps.common.b;

public class c {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void a(boolean rated) {
    }
}
