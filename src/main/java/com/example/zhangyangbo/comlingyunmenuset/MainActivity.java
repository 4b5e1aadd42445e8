/*
 * Shows the home screen: a two-column grid of five categories, each a label with a picture, plus a
 * settings button and a banner container. onCreate sets the layout first. Then initData fills the
 * parallel label and image lists and wires the settings button, the window is made to draw under a
 * translucent status bar, and last the grid adapter is attached. The adapter reads the activity's
 * lists directly. Tapping a picture opens SecondAcitivity with the tapped position and label, and
 * closes this screen.
 */
package com.example.zhangyangbo.comlingyunmenuset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhangyangbo.comlingyunmenuset.util.ImageLoader;
import com.lafonapps.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MainActivity.ItemAdapter adapter;
    /**
     * Category labels; position i here pairs with position i in images, and the size of this list
     * sets the grid's item count.
     */
    private List<String> names;
    private ImageView settingButton;
    /**
     * Drawable resource ids for the labels, in the same order as names; it must hold at least as
     * many entries as names.
     */
    private ArrayList<Integer> images = new ArrayList<>();
    private LinearLayout bannerView;//广告

    /**
     * Needs setContentView to have run first, since it looks up the settings button in the
     * inflated layout.
     */
    protected void initData() {
        names = new ArrayList<>();
        names.add("苏菜");
        names.add("鲁菜");
        names.add("营养食谱");
        names.add("粤菜");
        names.add("川菜");

        images.add(R.drawable.aaa22);
        images.add(R.drawable.aaa44);
        images.add(R.drawable.aaa11);
        images.add(R.drawable.aaa33);
        images.add(R.drawable.aaa55);


        settingButton = findViewById(R.id.iv_main_setting);
        // Opens SettingActivity with the extra activituCount set to 1 and finishes this screen, so
        // back does not return here.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.putExtra("activituCount", 1);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Looked up once on the first call and cached in bannerView for later calls.
        if (bannerView == null)
            bannerView = findViewById(R.id.bannerview);
        return bannerView;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which finds views in this layout.
        setContentView(R.layout.activity_main);
        initData();
        Window window = getWindow();
// Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Alpha 1 out of 255 leaves the status bar almost fully transparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(1, 0, 0, 0));
        // Turning off fitsSystemWindows on the layout's root view lets the content extend under
        // the status bar instead of being padded below it.
        ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }

        recyclerView = findViewById(R.id.recyclerView);

        // Two columns, so the five categories fill three rows with one cell in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainActivity.ItemAdapter();
        recyclerView.setAdapter(adapter);
    }
    class ItemAdapter extends RecyclerView.Adapter<MainActivity.ItemAdapter.ItemViewHolder>{

        @Override
        public MainActivity.ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(MainActivity.ItemAdapter.ItemViewHolder holder, int position) {
            bind(holder, position);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        /**
         * Sets the label and loads the picture for the row; the click listener captures position,
         * which SecondAcitivity turns into its page as index + 1.
         */
        public void bind(ItemViewHolder holder, final int position){
            holder.title.setText(names.get(position));
            ImageLoader.load(MainActivity.this,20,images.get(position),holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, SecondAcitivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("name", names.get(position));
                    startActivity(intent);
                    finish();
                }
            });
        }
        public ItemViewHolder newViewHolder(ViewGroup parent, int position){
            // Inflates the item layout without attaching it, because RecyclerView adds it to the
            // parent itself.
            return new ItemViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item,parent,false));
        }


        public class ItemViewHolder extends  RecyclerView.ViewHolder{
            TextView title;
            ImageView image;
            public ItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_main_caixiname);
                image = itemView.findViewById(R.id.iv_main_image);
                // Placeholder icon shown until bind loads the category picture.
                image.setImageResource(R.mipmap.ic_launcher_round);
            }
        }
    }
}
