/*
 * Shows one recipe from MyApplication.recipes, chosen by the index extra, as a list: a header with
 * image, introduction and ingredients, one row per step, and a tip footer. It can also read the
 * steps text aloud with an offline speech synthesizer. onCreate reads preferences and extras,
 * loads the recipe and wires the play, back and settings buttons. onStart checks storage
 * permission. Once permission is held, model files are copied from assets to external storage
 * before initSynthesizer runs, so that order must hold. speechEnabled gates speaking. playState
 * and the play button's selected state switch between start, pause and resume, and onSpeechFinish
 * resets both.
 */
package com.example.zhangyangbo.comlingyunmenuset;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.example.zhangyangbo.comlingyunmenuset.adapter.HeaderFooterAdapter;
import com.lafonapps.common.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThreeActivity extends BaseActivity implements SpeechSynthesizerListener {

    private ImageView backButton;
    private ImageView settingButton;
    private LinearLayout bannerView;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    private String[] imageNames;
    /**
     * These defaults are replaced from the styleState preferences in onCreate, before onStart
     * reaches initSynthesizer. There voice picks the male or female model files.
     */
    String style="one";
    String color="yellow";
    String voice="man";
    String mute="false";
    /**
     * index picks the recipe in MyApplication.recipes. page and selectedName are only handed back
     * to the list screen or on to the settings screen.
     */
    private int index;
    private int page;
    private String selectedName;
    private String introduction;
    private String steps;
    /**
     * Filled by loadRecipe with one entry per step sentence. While it is null the adapter reports
     * zero items, so not even the header shows.
     */
    private List<String> stepList;
    private String mainIngredients;
    private String auxiliaryIngredients;
    private String tip;
    private TextView titleView;
    private String recipeName;
    private RadioButton playButton;
    /**
     * 0 until the first pause, then 1 until the speech finishes. It decides whether tapping play
     * starts speaking from the beginning or resumes.
     */
    private int playState;
    /**
     * Static, so values survive across instances. onCreate overwrites them from preferences, with
     * intonation defaulting to 5 there. The settings button writes them back.
     */
    private static int volume = 9;
    private static int speed = 7;
    private static int intonation = 7;

    static boolean defaultEnabled =true;

    /**
     * Static and shared across instances. It is set true only when storage permission is held and
     * setup has run. speak returns at once while it is false.
     */
    static boolean speechEnabled = false;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    private SpeechSynthesizer synthesizer;
    /**
     * Set lazily in prepareModelFiles. initSynthesizer and logVersionInfo build paths from it and
     * assume it is already set.
     */
    private String cacheDir;

    private void prepareModelFiles() {

        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory().toString() + "/baiduTTS";
        }
        File d = new File(cacheDir);
        if (!d.exists()) {
            d.mkdirs();
        }

        // overwrite is false, so a model file already on storage is kept and only missing ones are
        // copied; later starts skip the copying.
        copyAsset(false,"bd_etts_speech_female.dat", cacheDir + "/bd_etts_speech_female.dat");
        copyAsset(false,"bd_etts_speech_male.dat", cacheDir + "/bd_etts_speech_male.dat");
        copyAsset(false,"bd_etts_text.dat", cacheDir + "/bd_etts_text.dat");
        copyAsset(false,"temp_license_2017-10-19", cacheDir + "/temp_license_2017-10-19");

        // 后端英文模型
        copyAsset(false,"english/bd_etts_speech_female_en.dat", cacheDir + "/bd_etts_speech_female_en.dat");
        copyAsset(false,"english/bd_etts_speech_male_en.dat", cacheDir + "/bd_etts_speech_male_en.dat");
        copyAsset(false,"english/bd_etts_text_en.dat", cacheDir + "/bd_etts_text_en.dat");

    }

    /**
     * Registers this activity as listener, points the engine at the text model and the
     * voice-specific speech model copied earlier, initialises it in MIX mode, then loads the
     * matching English models.
     */
    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(this);
        synthesizer.setSpeechSynthesizerListener(this);

        // 文本模型文件路径
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, cacheDir + "/bd_etts_text.dat");
        // 声学模型文件路径
        if(voice.equals("man")){
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, cacheDir + "/bd_etts_speech_male.dat");
        }else if (voice.equals("woman")){
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, cacheDir + "/bd_etts_speech_female.dat");
    }

        synthesizer.setAppId("YOUR_APP_ID");
        synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        int result = synthesizer.initTts(TtsMode.MIX);
        if(voice.equals("man")){
            synthesizer.loadEnglishModel(cacheDir + "/bd_etts_text_en.dat", cacheDir + "/bd_etts_speech_male_en.dat");
        }else if (voice.equals("woman")){
            synthesizer.loadEnglishModel(cacheDir + "/bd_etts_text_en.dat", cacheDir + "/bd_etts_speech_female_en.dat");
        }

        logVersionInfo();
    }

    private void logVersionInfo(){
        Log.i("caipu","EngineVersioin="+SynthesizerTool.getEngineVersion());
        Log.i("caipu","EngineInfo="+SynthesizerTool.getEngineInfo());
        Log.i("caipu","textModelInfo="+SynthesizerTool.getModelInfo(cacheDir + "/bd_etts_text.dat"));
        Log.i("caipu","speechModelInfo="+SynthesizerTool.getModelInfo(cacheDir + "/bd_etts_speech_female.dat"));
    }

    /**
     * Static, so the first-load toast appears at most once per process rather than once per
     * activity.
     */
    static boolean  showLoadTip =true;
    /**
     * Runs on every onStart. With permission already granted it prepares files and reinitialises
     * the synthesizer each time. Otherwise it requests permission with request code 0, which
     * onRequestPermissionsResult handles.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS}, 0);

        } else {
            speechEnabled = true; // 已经有权限
            prepareModelFiles();
            initSynthesizer();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the
                // first entry of the request array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (showLoadTip) {
                        showLoadTip = false;
                        Toast.makeText(ThreeActivity.this,
                                "第一次加载语音文件需要访问少量网络，请稍后", Toast.LENGTH_SHORT).show();
                    }
                    speechEnabled = true; // 表示成功获得权限
                    prepareModelFiles();
                    initSynthesizer();
                } else {
                    speechEnabled = false;
                    Toast.makeText(ThreeActivity.this,"您还没有授权哦，没法开启语音哦",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    /**
     * Volume, speed and pitch are applied as string parameters before each speak. A settings
     * change therefore takes effect on the next start of speech, not on resume.
     */
    public void speak(String s,int vol, int spe,int inton,String vol1) {

        if (!speechEnabled) {
            return;
        }


        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME,String.valueOf(vol));
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,String.valueOf(spe));
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH,String.valueOf(inton));


        Log.e("caipu","speak: "+s);
        // Null or empty text is replaced by a fixed sentence instead of being skipped.
        if (TextUtils.isEmpty(s)) {
            s = "欢迎使用百度语音合成SDK,百度语音为你提供支持。";
        }
        int result = synthesizer.speak(s);
        // Negative return codes are only logged; playState and the button are left to the caller.
        if (result < 0) {
            Log.e("caipu", "error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * The synthesis and progress callbacks only log; onSpeechFinish is the one that changes UI
     * state.
     */
    @Override
    public void onSynthesizeStart(String s) {
        Log.i("caipu", ">>>onSynthesizeStart()<<< s: " + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Log.i("caipu", ">>>onSynthesizeDataArrived()<<< s: " + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i("caipu", ">>>onSynthesizeFinish()<<< s: " + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i("caipu", ">>>onSpeechStart()<<< s: " + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.i("caipu", ">>>onSpeechProgressChanged()<<< s: " + s);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i("caipu", ">>>onSpeechFinish()<<< s: " + s);
        // The synthesizer calls back off the UI thread. Finished speech starts again on the next tap.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setSelected(false);
                playState = 0;
            }
        });
    }

    @Override
    public void onError(String s, SpeechError speechError) {

        // Errors are only logged; the button and playState keep their current values.
        Log.i("caipu", ">>>onError()<<< description: " + speechError.description
                + ", code: " + speechError.code);
    }

    /**
     * 将assets中的文件复制到sd卡
     *
     * @param overwrite 是否允许覆盖
     * @param assetsSrc assets中的路径
     * @param dst       sd卡中的路径
     */
    public void copyAsset(boolean overwrite, String assetsSrc, String dst) {
        FileOutputStream fos = null;
        InputStream is = null;
        File file = new File(dst);
        if (!overwrite) {
            if (file.exists()) {
                return;
            }
        }

        try {
            is = getResources().getAssets().open(assetsSrc);
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int size = 0;
            // read returns -1 at end of stream. A zero-length read writes nothing and loops again.
            while ((size = is.read(buffer, 0, 1024)) >= 0) {
                fos.write(buffer, 0, size);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written copy is removed, so that the next start copies it again.
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Copies the fields of recipe index into the activity and builds stepList. onCreate calls it
     * before creating the adapter and footer, which read these fields.
     */
    protected void loadRecipe() {

        new MyApplication();
        Recipe recipe = MyApplication.recipes.get(index);
        imageNames = new String[recipe.getImages().length];
        imageNames = recipe.getImages();

        introduction = recipe.getIntroduction();
        recipeName = recipe.getName();
        mainIngredients = recipe.getMainIngredients();
        auxiliaryIngredients = recipe.getAuxiliaryIngredients();
        tip = recipe.getTip();

        imageNames = recipe.getImages();
        steps = recipe.getSteps();
        // Example: "A。B。" splits into ["A", "B"], because String.split drops trailing empty
        // strings; text without a full stop gives one step.
        String[] temp=steps.split("。");
        stepList =new ArrayList<String>();
        for (int i = 0; i <temp.length ; i++) {
            stepList.add(temp[i]);
        }

    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Finds the banner container once and returns the cached view afterwards.
        if (bannerView == null) {
            bannerView = findViewById(R.id.threebannerview);
        }
        return bannerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three);

        //状态栏，并设置一些代码的样式
        Window window = this.getWindow();
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置statusbar的颜色
        window.setStatusBarColor(Color.argb(0x01,0x00,0x00,0x00));

        // The content root's first child stops fitting system windows, so the layout draws under
        // the translucent status bar.
        ViewGroup contentFrameLayout = findViewById(Window.ID_ANDROID_CONTENT);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            ViewCompat.setFitsSystemWindows(parentView, false);
        }

        preferences=getSharedPreferences("styleState",MODE_PRIVATE);
        style=preferences.getString("style","one");
        color=preferences.getString("color","yellow");
        voice=preferences.getString("voice","man");
        mute=preferences.getString("mute","false");
        editor=preferences.edit();
        // getExtras must be non-null. A missing int extra reads as 0, which selects the first
        // recipe.
        index = getIntent().getExtras().getInt("index");
        page = getIntent().getExtras().getInt("page");
        selectedName=getIntent().getExtras().getString("name");

        volume = preferences.getInt("volume",9);
        speed = preferences.getInt("speed",7);
        intonation = preferences.getInt("intonation",5);

        playButton=findViewById(R.id.rb_main_selector);
        titleView=findViewById(R.id.tv_three_title);
        // index must be within the recipe list, or this get throws before the rest of the screen
        // is set up.
        titleView.setText(new MyApplication().getRecipes().get(index).getName());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means speaking: a tap pauses and sets playState to 1. When unselected,
                // playState 0 speaks the whole steps text from the start and 1 resumes. Example:
                // play, pause, play gives speak, pause, resume. After onSpeechFinish resets
                // playState to 0, the next tap starts over.
                if (playButton.isSelected()) {
                    synthesizer.pause();
                    playButton.setSelected(false);
                    playState = 1;
                } else {
                    if (playState == 0) {
                        speak(steps,volume,speed,intonation,"1");
                    } else {
                        synthesizer.resume();
                    }
                    // Without storage permission nothing is spoken, so the button stays unselected.
                    playButton.setSelected(speechEnabled);
                }
            }
        });

        backButton = findViewById(R.id.iv_three_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back to the list screen explicitly, passing page as its index extra, and
                // finishes this activity instead of relying on the back stack.
                Intent intent = new Intent(ThreeActivity.this,SecondAcitivity.class);
                intent.putExtra("index",page);
                intent.putExtra("name",selectedName);
                startActivity(intent);
                finish();
            }
        });

        loadRecipe();
        settingButton = findViewById(R.id.iv_three_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThreeActivity.this,SettingActivity.class);
                intent.putExtra("index",index);
                intent.putExtra("page",page);
                intent.putExtra("name",selectedName);
                intent.putExtra("activituCount",3);
                // commit writes synchronously, so the speech settings are stored before
                // SettingActivity starts and this activity finishes.
                editor=preferences.edit();
                editor.putInt("volume",volume);
                editor.putInt("speed",speed);
                editor.putInt("intonation",intonation);
                editor.commit();
                startActivity(intent);
                finish();
            }
        });

        recyclerView = findViewById(R.id.threerecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // ContentAdapter is wrapped so that the tip footer can be appended after the step rows.
        adapter = new HeaderFooterAdapter(new ContentAdapter());
        recyclerView.setAdapter(adapter);

        // 添加底部视图
        View view = LayoutInflater.from(ThreeActivity.this).inflate(R.layout.threefooterlayout, recyclerView, false);
        TextView text= view.findViewById(R.id.tieshi);
        text.setText("小贴士");
        TextView text2= view.findViewById(R.id.tieshineirong);
        // tip must already be loaded by loadRecipe. The footer text is set once here and not
        // refreshed.
        text2.setText(tip);
        adapter.addFooterView(view);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permission is checked on each start, which also reruns file preparation and synthesizer
        // setup when it is granted.
        checkPermission();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // synthesizer stays null when permission was never granted, hence the check.
        if (synthesizer != null) {
            synthesizer.release();
        }
    }
    /**
     * Position 0 is the recipe header and positions 1 to n are the steps, so a step row reads
     * stepList at position - 1.
     */
    class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
        private SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

        public int positionOffset = 0;

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            ImageView image;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_main_caixiname);
                image=itemView.findViewById(R.id.iv_main_image);
                // A fixed drawable is shown until onBindViewHolder loads the step image through
                // Glide.
                image.setImageResource(R.drawable.cchgr01);
            }

        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView introTitle;
            TextView introContent;
            TextView mainTitle;
            TextView mainContent;
            TextView auxTitle;
            TextView auxContent;
            TextView stepsTitle;
            ImageView introImage;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                introTitle = itemView.findViewById(R.id.jianjie);
                introContent = itemView.findViewById(R.id.jianjieneirong);
                mainTitle = itemView.findViewById(R.id.zhuliao);
                mainContent = itemView.findViewById(R.id.zhuliaoneirong);
                auxTitle = itemView.findViewById(R.id.fuliao);
                auxContent = itemView.findViewById(R.id.fuliaoneirong);
                stepsTitle = itemView.findViewById(R.id.buzhou);
                introImage=itemView.findViewById(R.id.jianjieimage);
                // Placeholder icon, replaced at bind time with the drawable named by
                // imageNames[0].
                introImage.setImageResource(R.mipmap.ic_launcher_round);

            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets the header type; every later position is a step row.
            if (position == 0) {
                return 100000;
            }
            return 200000;
        }

        @Override
        public int getItemCount() {
            // Example: three steps give a count of 4, one header plus three rows.
            return stepList == null ? 0 : (stepList.size() + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item;
            if (viewType == 100000) {
               item= LayoutInflater.from(ThreeActivity.this).inflate(R.layout.threeheadlayout, parent, false);
                return new HeaderViewHolder(item);
            } else {
                item = LayoutInflater.from(ThreeActivity.this).inflate(R.layout.threelayout, parent, false);
                return new ItemViewHolder(item);
            }
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).introTitle.setText(stepList.get(position));

                // getIdentifier resolves the drawable by name and returns 0 when no drawable has
                // that name.
                int id = getResources().getIdentifier(imageNames[position],"drawable",getPackageName());
                ((HeaderViewHolder) holder).introImage.setImageResource(id);
                ((HeaderViewHolder) holder).introTitle.setText("简介");
                ((HeaderViewHolder) holder).introContent.setText(introduction);
                ((HeaderViewHolder) holder).mainTitle.setText("主料");
                ((HeaderViewHolder) holder).mainContent.setText(mainIngredients);
                ((HeaderViewHolder) holder).auxTitle.setText("辅料");
                ((HeaderViewHolder) holder).auxContent.setText(auxiliaryIngredients);
                ((HeaderViewHolder) holder).stepsTitle.setText("步骤");

            } else if(holder instanceof ItemViewHolder){
                // Row p shows step p-1 with the drawable named imageNames[p], so imageNames needs
                // at least stepList.size() + 1 entries. Example: position 2 shows the second step
                // with the third image name.
                int id = getResources().getIdentifier(imageNames[position],"drawable",getPackageName());
                ((ItemViewHolder) holder).nameText.setText(stepList.get(position-1));
                Glide.with(ThreeActivity.this).load(Integer.valueOf(id)).into(((ItemViewHolder)holder).image);
            }

        }
    }
}
