/*
 * Shows the activity_guide layout as a screen and does nothing else once it is created.
 */
package com.example.zhangyangbo.comlingyunmenuset;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GuideActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
