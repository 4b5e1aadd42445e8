/*
 * Shows a settings screen whose theme colour, volume, speed and intonation are read from the
 * private preferences file "styleState". onCreate applies the stored colour before inflating the
 * layout, restores the three seek bars and wires listeners that keep each label in the form
 * "label:value" while the user drags. Nothing is written until the save button commits the three
 * values. Save and the back image then return to MainActivity when the caller passed a count of 1,
 * and to ThreeActivity with the remembered index, page and name otherwise. Two rows open an email
 * chooser and the app's store page.
 */
package com.example.zhangyangbo.comlingyunmenuset;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.common.b.c;

public class SettingActivity extends com.lafonapps.common.a.a{
    LinearLayout updateLayout;
    LinearLayout adviceLayout;
    Toolbar toolbar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Which screen launched this one, read from the "activituCount" extra: 1 leads back to
     * MainActivity, and any other value leads to ThreeActivity.
     */
    private int activityCount;
    /**
     * index, page and name are read from the intent only when activityCount is 3. For any other
     * count they keep 0, 0 and null and are passed on to ThreeActivity as such.
     */
    private int index;
    private int page;
    private String name;
    String voice;
    String color;
    String style;
    SeekBar volumeSeekBar;
    SeekBar speedSeekBar;
    SeekBar intonationSeekBar;
    TextView volumeText;
    TextView speedText;
    TextView intonationText;
    private Button saveButton;
    private ImageView backButton;
    /**
     * Opens the store listing for this package through a market: URI, with NEW_TASK so the listing
     * opens in its own task. The call on c runs only when startActivity returned without throwing.
     * If no installed app handles market: URIs, a short toast is shown instead and nothing else
     * happens.
     */
    public void openAppInMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            c.a().a(true);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.no_market_install_message), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Looks up views in the inflated layout, so it must run after setContentView. onCreate calls
     * it before it touches toolbar or saveButton.
     */
    public void findViews(){
        toolbar = findViewById(R.id.toolbar);
        saveButton=findViewById(R.id.btn_save);
        updateLayout = findViewById(R.id.update);
        adviceLayout = findViewById(R.id.advice);

    }
    public void setListeners(){
        // The update row composes an email. The message/rfc822 type narrows the chooser to mail
        // apps, and the recipient, subject and body are prefilled.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822") ;
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@mailbox.example"});
                i.putExtra(Intent.EXTRA_SUBJECT,"您的建议");
                i.putExtra(Intent.EXTRA_TEXT   , "我们很希望能得到您的建议！！！");
                startActivity(Intent.createChooser(i, "选择您要发送邮件的应用"));
            }
        });
        adviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前往评论
                openAppInMarket(SettingActivity.this);
            }
        });
        // Each seek bar listener only rewrites its label. A new value reaches preferences only
        // when the save button is pressed. The handler reads getProgress instead of the parameter,
        // which gives the same number.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = seekBar.getProgress();
                volumeText.setText(getString(R.string.volume)+":"+progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = seekBar.getProgress();
                speedText.setText(getString(R.string.speed)+":"+progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        intonationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = seekBar.getProgress();
                intonationText.setText(getString(R.string.invonation)+":"+progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All settings share the private preferences file "styleState". The colour defaults to
        // yellow when none is stored.
        preferences = getSharedPreferences("styleState", MODE_PRIVATE);
        color = preferences.getString("color","yellow");
        // The theme is set before the layout is inflated, so that its views take its colours.
        // Any other stored colour applies no theme and leaves the navigation bar colour as it is.
        if(color.equals("yellow")){
            setTheme(R.style.yellowTheme);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_orange));
        }else if(color.equals("black")){
            setTheme(R.style.blackTheme);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_black));
        }else if(color.equals("blue")){
            setTheme(R.style.blueTheme);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_blue));
        }else if(color.equals("pink")){
            setTheme(R.style.pinkTheme);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.color_pink));
        }
        setContentView(R.layout.setting);
        // StatusBar
        Window window = getWindow();
        // A translucent status bar with a colour of alpha 1 out of 255 makes the bar almost fully
        // transparent. Clearing fitsSystemWindows on the layout root below lets the content draw
        // beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(1, 0, 0, 0));
        ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        backButton = findViewById(R.id.iv_setting_back);
        // Precondition: the launching intent must carry extras, because getExtras is dereferenced
        // directly. The key is spelled "activituCount", and callers must use the same spelling.
        activityCount = this.getIntent().getExtras().getInt("activituCount");
        if(activityCount==3){
            index = this.getIntent().getExtras().getInt("index");
            page = this.getIntent().getExtras().getInt("page");
            name = this.getIntent().getExtras().getString("name");
        }
        volumeSeekBar = findViewById(R.id.seekBar1);
        speedSeekBar = findViewById(R.id.seekBar2);
        intonationSeekBar = findViewById(R.id.seekBar3);
        volumeText = findViewById(R.id.volume);
        speedText = findViewById(R.id.speed);
        intonationText = findViewById(R.id.intonation) ;
        // Missing values default to 5, so on a first run all three bars and labels show 5.
        int volume = preferences.getInt("volume",5);
        int speed = preferences.getInt("speed",5);
        int intonationInt = preferences.getInt("intonation",5);
        volumeSeekBar.setProgress(volume);
        speedSeekBar.setProgress(speed);
        intonationSeekBar.setProgress(intonationInt);
        style = preferences.getString("style","one");
        voice = preferences.getString("voice","man");

        editor = preferences.edit();
        findViews();
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
        // Save reads the three bar positions and writes them with commit, which is synchronous, so
        // the next screen already sees them when it reads preferences. For example, bars at 3, 7
        // and 5 store volume 3, speed 7 and intonation 5.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = preferences.edit();
                int volume=volumeSeekBar.getProgress();
                int speed=speedSeekBar.getProgress();
                int intonation=intonationSeekBar.getProgress();
                editor.putInt("volume", volume);
                editor.putInt("speed", speed);
                editor.putInt("intonation", intonation);
                editor.commit();
                // The return target here mirrors the back button's below, so both branches must be
                // kept in step when a new caller is added.
                if(activityCount==1){
                    Intent inten = new Intent(SettingActivity.this,MainActivity.class);
                    startActivity(inten);
                    finish();
                }else{
                    Intent intent1 = new Intent(SettingActivity.this,ThreeActivity.class);
                    intent1.putExtra("index",index);
                    intent1.putExtra("page",page);
                    intent1.putExtra("name",name);
                    startActivity(intent1);
                    finish();
                }
            }
        });
        // Back leaves without saving, so any bar changes made since the screen opened are dropped.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityCount==1){
                    Intent inten = new Intent(SettingActivity.this,MainActivity.class);
                    startActivity(inten);
                    finish();
                }else{
                    Intent intent1 = new Intent(SettingActivity.this,ThreeActivity.class);
                    intent1.putExtra("index",index);
                    intent1.putExtra("page",page);
                    intent1.putExtra("name",name);
                    startActivity(intent1);
                    finish();
                }
            }
        });
        setSupportActionBar(toolbar);
        // Unlike the save and back buttons, the toolbar navigation always goes to ThreeActivity,
        // whatever activityCount is.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(SettingActivity.this,ThreeActivity.class);
                intent2.putExtra("index",index);
                intent2.putExtra("page",page);
                intent2.putExtra("name",name);
                startActivity(intent2);
                finish();
            }
        });
        // Must run after the seek bars and labels are looked up above, since it dereferences them.
        // It runs after their initial setProgress calls, so the labels are given the loaded values here.
        setListeners();
        // The labels use the same "label:value" form as the listeners. For example, a stored speed
        // of 7 shows the speed string followed by ":7".
        volumeText.setText(getString(R.string.volume)+":"+volume);
        speedText.setText(getString(R.string.speed)+":"+speed);
        intonationText.setText(getString(R.string.invonation)+":"+intonationInt);


    }
}
