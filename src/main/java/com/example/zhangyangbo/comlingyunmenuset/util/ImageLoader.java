/*
 * Decodes a drawable resource to a bitmap and gives it to the view wrapped in a
 * RoundedBitmapDrawable, which draws it with rounded corners.
 */
package com.example.zhangyangbo.comlingyunmenuset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

/**
 * Shows a drawable resource in an ImageView with its corners rounded by radius pixels.
 */
public class ImageLoader {
    public static void load(Context context, int radius, int resId, ImageView imageView) {
        // An id of 0, or one that is no bitmap, decodes to null and leaves the view as it is.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // The int widens to the float radius, and a radius of 0 leaves the corners square.
        drawable.setCornerRadius(radius);
        imageView.setImageDrawable(drawable);
    }
}
