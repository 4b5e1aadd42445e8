/*
 * Starts each screen in Robolectric with the intent its caller would send, checks what it shows,
 * then follows its buttons by taking the intent it started. The helpers share one pattern: start
 * runs the full lifecycle, next takes the last started intent, checks its target and that the
 * source finished, and starts that target. row lays a RecyclerView out tall enough that every
 * position has a holder. The speech tests read the lines the SpeechSynthesizer class logs under
 * its tag. The last tests check the recipe data and HeaderFooterAdapter directly, without a
 * screen.
 */
package com.example.zhangyangbo.comlingyunmenuset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.example.zhangyangbo.comlingyunmenuset.adapter.HeaderFooterAdapter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the app does, each screen started with the intent its caller sends, then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screens use for volume, speed, intonation and colour.
     * Robolectric gives each test a fresh application, so values written in one test do not carry
     * into the next.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("styleState", Context.MODE_PRIVATE);

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate and resume, so the banner added in onPostCreate
        // is already in place when a test looks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes one intent off the started queue and returns null when none is left,
        // which fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Every navigation checked through next must also finish the screen it leaves.
        assertTrue(from.isFinishing());
        return start(type, intent);
    }

    /** Lays the list out tall enough for every row. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView only makes holders for rows that fit, and findViewHolderForAdapterPosition
        // returns null for the rest. A height of 10000 exact pixels lets every row in these lists
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertBanner(Activity activity, int containerId) {
        ViewGroup banner = activity.findViewById(containerId);
        // The banner placeholder is expected as the container's first child.
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    private Intent recipeIntent(int index) {
        // The page is the recipe index divided by ten. For example, index 17 gives page 1 and
        // index 23 gives page 2.
        return new Intent(app, ThreeActivity.class).putExtra("index", index)
                .putExtra("page", index / 10).putExtra("name", "鲁菜");
    }

    @Test
    public void launcherShowsFiveCuisinesWithPicturesAndBanner() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = start(MainActivity.class, launch);
        String[] names = {"苏菜", "鲁菜", "营养食谱", "粤菜", "川菜"};
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int k = 0; k < 5; k++) {
            View row = row(main, R.id.recyclerView, k);
            assertEquals(names[k], text(row, R.id.tv_main_caixiname));
            // Rounded drawables show that the rows load their pictures through ImageLoader.
            assertTrue(((ImageView) row.findViewById(R.id.iv_main_image)).getDrawable() instanceof RoundedBitmapDrawable);
        }
        assertBanner(main, R.id.bannerview);
    }

    @Test
    public void cuisineOpensItsTenRecipes() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Tapping the third cuisine's picture opens its list, which holds recipes 20 to 29, that
        // is, the cuisine index times ten plus the row.
        row(main, R.id.recyclerView, 2).findViewById(R.id.iv_main_image).performClick();
        SecondAcitivity list = next(main, SecondAcitivity.class);
        assertEquals("营养食谱", ((TextView) list.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.secondrecyclerView)).getAdapter().getItemCount());
        for (int p = 0; p < 10; p++) {
            View row = row(list, R.id.secondrecyclerView, p);
            assertEquals(MyApplication.recipes.get(20 + p).getName(), text(row, R.id.tv_main_caixiname));
            assertTrue(((ImageView) row.findViewById(R.id.iv_main_image)).getDrawable() instanceof RoundedBitmapDrawable);
        }
        assertBanner(list, R.id.sencondbannerview);
    }

    @Test
    public void recipeShowsHeaderStepsAndTipLast() throws InterruptedException {
        // Here index is the cuisine, so row 4 of this list is recipe 3 * 10 + 4 = 34.
        SecondAcitivity list = start(SecondAcitivity.class,
                new Intent().putExtra("index", 3).putExtra("name", "粤菜"));
        row(list, R.id.secondrecyclerView, 4).findViewById(R.id.iv_main_image).performClick();
        ThreeActivity three = next(list, ThreeActivity.class);
        Recipe recipe = MyApplication.recipes.get(34);
        assertEquals(recipe.getName(), ((TextView) three.findViewById(R.id.tv_three_title)).getText().toString());
        // Position 0 is the header with the introduction, ingredients and picture. Positions 1 to
        // n are the steps and n + 1 is the tip.
        View header = row(three, R.id.threerecyclerView, 0);
        assertEquals(recipe.getIntroduction(), text(header, R.id.jianjieneirong));
        assertEquals(recipe.getMainIngredients(), text(header, R.id.zhuliaoneirong));
        assertEquals(recipe.getAuxiliaryIngredients(), text(header, R.id.fuliaoneirong));
        assertTrue(((ImageView) header.findViewById(R.id.jianjieimage)).getDrawable() != null);
        // split drops the trailing empty piece, so steps ending in "。" give one piece per step.
        // For example, "a。b。" gives ["a", "b"].
        String[] steps = recipe.getSteps().split("。");
        for (int n = 1; n <= steps.length; n++) {
            assertEquals(steps[n - 1], text(row(three, R.id.threerecyclerView, n), R.id.tv_main_caixiname));
        }
        // Glide shows the step's picture once a frame has sized the view and its thread has decoded it.
        ImageView stepImage = row(three, R.id.threerecyclerView, 1).findViewById(R.id.iv_main_image);
        // Glide waits for the view's size, and requesting a layout makes a frame report it.
        stepImage.requestLayout();
        int tries = 0;
        // idleFor moves the paused main looper on by 50 ms and runs what is due, while the sleep
        // gives Glide's background thread real time to decode. The loop gives up after 100 tries,
        // about five seconds, and the assertion then fails.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (stepImage.getDrawable() == null && ++tries < 100);
        assertTrue(stepImage.getDrawable() != null);
        RecyclerView.Adapter adapter = ((RecyclerView) three.findViewById(R.id.threerecyclerView)).getAdapter();
        // One header, one row per step and one tip.
        assertEquals(steps.length + 2, adapter.getItemCount());
        assertEquals(recipe.getTip(), text(row(three, R.id.threerecyclerView, steps.length + 1), R.id.tieshineirong));
        assertBanner(three, R.id.threebannerview);
    }

    @Test
    public void playSpeaksStepsWithStoredVoiceThenPausesAndResumes() {
        // With the permission already granted, the screen goes on without asking and copies its
        // model files under baiduTTS, which the next lines check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the values are stored before the screen reads them while
        // it starts.
        prefs.edit().putInt("volume", 3).putInt("speed", 4).putInt("intonation", 6).commit();
        ThreeActivity three = start(ThreeActivity.class, recipeIntent(12));
        File models = new File(Environment.getExternalStorageDirectory(), "baiduTTS");
        assertTrue(new File(models, "bd_etts_text.dat").length() > 0);
        assertTrue(new File(models, "bd_etts_speech_male_en.dat").length() > 0);
        View play = three.findViewById(R.id.rb_main_selector);
        play.performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        // The whole steps text goes to the synthesizer in one call, and the stored intonation is
        // passed as its pitch.
        assertEquals("speak volume=3 speed=4 pitch=6: " + MyApplication.recipes.get(12).getSteps(),
                logs.get(logs.size() - 1).msg);
        // A selected button means speech is playing.
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(play.isSelected());
        // The second click paused the speech and this third one resumes it, so the last two log
        // lines must be exactly those, with nothing in between.
        play.performClick();
        logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        assertEquals("paused", logs.get(logs.size() - 2).msg);
        assertEquals("resumed", logs.get(logs.size() - 1).msg);
        // Running the looper lets the finish callback fire, and the screen's listener must then
        // clear the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.isSelected());
        // After speech has finished, a click starts speaking again from the beginning instead of
        // resuming.
        play.performClick();
        logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("speak"));
    }

    @Test
    public void deniedStoragePermissionSpeaksNothing() {
        // With no grant, starting the screen requests write storage. The test answers the request
        // itself with a denial.
        ThreeActivity three = start(ThreeActivity.class, recipeIntent(5));
        ShadowActivity.PermissionsRequest request = shadowOf(three).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        three.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您还没有授权哦，没法开启语音哦", ShadowToast.getTextOfLatestToast());
        View play = three.findViewById(R.id.rb_main_selector);
        // After a denial neither click selects the button or speaks; no log line from either click
        // may start with "speak".
        play.performClick();
        assertFalse(play.isSelected());
        play.performClick();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            assertFalse(log.msg.startsWith("speak"));
        }
    }

    @Test
    public void settingsFromMainSaveVoiceAndReturn() {
        // A stored colour of "blue" must give the settings toolbar R.color.color_blue.
        prefs.edit().putString("color", "blue").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.iv_main_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals(app.getResources().getColor(R.color.color_blue),
                ((ColorDrawable) setting.findViewById(R.id.toolbar).getBackground()).getColor());
        ((SeekBar) setting.findViewById(R.id.seekBar1)).setProgress(3);
        ((SeekBar) setting.findViewById(R.id.seekBar3)).setProgress(8);
        assertEquals("音量:3", ((TextView) setting.findViewById(R.id.volume)).getText().toString());
        assertEquals("语调:8", ((TextView) setting.findViewById(R.id.intonation)).getText().toString());
        // With no speed stored the speed bar starts at 5, and saving writes all three bars,
        // including the one left alone.
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals(3, prefs.getInt("volume", -1));
        assertEquals(5, prefs.getInt("speed", -1));
        assertEquals(8, prefs.getInt("intonation", -1));
        // Saving from the settings opened on main returns to MainActivity and finishes the
        // settings screen.
        next(setting, MainActivity.class);
    }

    @Test
    public void settingsFromRecipeStoreFirstAndReturnToSameRecipe() {
        ThreeActivity three = start(ThreeActivity.class, recipeIntent(17));
        // Opening settings from a recipe first stores the current voice, here volume 9 and speed 7
        // because nothing was stored yet.
        three.findViewById(R.id.iv_three_setting).performClick();
        assertEquals(9, prefs.getInt("volume", -1));
        assertEquals(7, prefs.getInt("speed", -1));
        SettingActivity setting = next(three, SettingActivity.class);
        ((SeekBar) setting.findViewById(R.id.seekBar2)).setProgress(2);
        assertEquals("语速:2", ((TextView) setting.findViewById(R.id.speed)).getText().toString());
        // Back leaves the saved values as they were, so the bar's change to 2 is dropped and speed
        // stays 7.
        setting.findViewById(R.id.iv_setting_back).performClick();
        assertEquals(7, prefs.getInt("speed", -1));
        // Back leads to the same recipe, which shows that index 17 was carried through the
        // settings screen.
        ThreeActivity back = next(setting, ThreeActivity.class);
        assertEquals(MyApplication.recipes.get(17).getName(),
                ((TextView) back.findViewById(R.id.tv_three_title)).getText().toString());

        back.findViewById(R.id.iv_three_setting).performClick();
        setting = next(back, SettingActivity.class);
        ((SeekBar) setting.findViewById(R.id.seekBar2)).setProgress(2);
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals(2, prefs.getInt("speed", -1));
        // Saving returns to the recipe with the extras recipeIntent sent: index 17, page 17 / 10 =
        // 1 and the same name.
        Intent again = shadowOf(setting).getNextStartedActivity();
        assertEquals(17, again.getIntExtra("index", -1));
        assertEquals(1, again.getIntExtra("page", -1));
        assertEquals("鲁菜", again.getStringExtra("name"));
    }

    @Test
    public void backGoesFromRecipeToItsListAndFromListToMain() {
        // Recipe 23 is on page 2, so its list starts at recipe 20, and back from that list leads
        // to main.
        ThreeActivity three = start(ThreeActivity.class, recipeIntent(23));
        three.findViewById(R.id.iv_three_back).performClick();
        SecondAcitivity list = next(three, SecondAcitivity.class);
        assertEquals(MyApplication.recipes.get(20).getName(),
                text(row(list, R.id.secondrecyclerView, 0), R.id.tv_main_caixiname));
        list.findViewById(R.id.iv_second_back).performClick();
        next(list, MainActivity.class);
    }

    private SettingActivity settingFromMain() {
        // The extra name activituCount with value 1 is what marks the settings as opened from
        // main.
        return start(SettingActivity.class, new Intent().putExtra("activituCount", 1));
    }

    @Test
    public void feedbackRowOpensMailChooser() {
        SettingActivity setting = settingFromMain();
        setting.findViewById(R.id.update).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        // The mail is wrapped in a chooser, so the test reads the SEND intent out of the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@mailbox.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("您的建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我们很希望能得到您的建议！！！", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateRowOpensStorePageOrSaysNoStore() {
        // With activity checks on, starting an intent nothing resolves throws
        // ActivityNotFoundException and is not recorded. That sends the app to its no-store toast.
        shadowOf(app).checkActivities(true);
        SettingActivity setting = settingFromMain();
        setting.findViewById(R.id.advice).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_market_install_message), ShadowToast.getTextOfLatestToast());

        Uri store = Uri.parse("market://details?id=" + app.getPackageName());
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "market.Details";
        // Registering an activity for the store link lets the second click resolve and be
        // recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), market);
        setting.findViewById(R.id.advice).performClick();
        assertEquals(store, shadowOf(setting).getNextStartedActivity().getData());
    }

    @Test
    public void guideOpensWithItsLayout() {
        GuideActivity guide = start(GuideActivity.class, new Intent());
        ViewGroup content = guide.findViewById(android.R.id.content);
        // The screen's layout root must be a FrameLayout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void recipeDataHasFiftyRecipesWithAPicturePerStep() {
        // A plain new MyApplication, never attached or created, must still build the full list.
        List<Recipe> recipes = new MyApplication().getRecipes();
        assertEquals(50, recipes.size());
        for (Recipe recipe : recipes) {
            assertTrue(recipe.getName(), recipe.getSteps().endsWith("。"));
            // There is one picture for the header and one per step, so 4 steps need 5 images.
            assertEquals(recipe.getName(), recipe.getSteps().split("。").length + 1, recipe.getImages().length);
            for (String image : recipe.getImages()) {
                // getIdentifier returns 0 for a name with no drawable resource.
                assertTrue(image, app.getResources().getIdentifier(image, "drawable", app.getPackageName()) != 0);
            }
        }
    }

    @Test
    public void footersFollowTheWrappedItemsWhosePositionsAndTypesPassThrough() {
        final List<Integer> bound = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position) {
                // Types 0, 100000 and 200000 are far apart to show that they pass through
                // unchanged.
                return position * 100000;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(app);
                view.setText("type " + viewType);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bound.add(position);
            }
        };
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(items);
        View first = new View(app);
        View second = new View(app);
        adapter.addFooterView(first);
        adapter.addFooterView(second);
        assertEquals(5, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(app);
        for (int position = 0; position < 3; position++) {
            int type = adapter.getItemViewType(position);
            assertEquals(position * 100000, type);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            assertEquals("type " + type, ((TextView) holder.itemView).getText().toString());
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals(Arrays.asList(0, 1, 2), bound);
        // Footer types Integer.MIN_VALUE and Integer.MIN_VALUE + 1 map back to the footers in the
        // order they were added, as the same View objects.
        assertSame(first, adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView);
        assertSame(second, adapter.onCreateViewHolder(parent, adapter.getItemViewType(4)).itemView);
        // Binding footer position 4 must not reach the wrapped adapter, so it still holds only its
        // three bindings.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(4)), 4);
        assertEquals(3, bound.size());
    }
}
