// Stand-in for the image loading library: puts a drawable resource into an ImageView.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

public class g_2 {
    private final Context context;
    private int resId;

    private g_2(Context context) {
        this.context = context;
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public g_2 a(Integer resId) {
        this.resId = resId;
        return this;
    }

    public void a(ImageView imageView) {
        imageView.setImageDrawable(context.getResources().getDrawable(resId, context.getTheme()));
    }
}
