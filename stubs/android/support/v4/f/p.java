// Stand-in for the shrunk support library's ViewCompat: hands on to the real one.
package android.support.v4.f;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class p {
    public static void a(View view, boolean fitSystemWindows) {
        ViewCompat.setFitsSystemWindows(view, fitSystemWindows);
    }
}
