// Stand-in for the ad library's settings-screen base.
package com.lafonapps.common.a;

import android.support.v7.app.AppCompatActivity;

public class a extends AppCompatActivity {
}
