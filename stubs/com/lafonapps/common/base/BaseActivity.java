// Stand-in for the ad library's activity base: shows a plain placeholder where a banner ad would be.
package com.lafonapps.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The layout that holds this screen's banner.
     */
    protected abstract ViewGroup getBannerContainer();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView banner = new TextView(this);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        getBannerContainer().addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
