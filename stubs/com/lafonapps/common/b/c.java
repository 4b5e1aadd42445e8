// Stand-in for the ad library's rating record: keeps whether the user was sent to rate the app.
package com.lafonapps.common.b;

public class c {
    private static final c INSTANCE = new c();
    private boolean rated;

    public static c a() {
        return INSTANCE;
    }

    public void a(boolean rated) {
        this.rated = rated;
    }
}
