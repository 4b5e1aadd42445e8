/*
 * Shows one category as a two-column grid of ten recipes taken from MyApplication.recipes, titled
 * with the category label. onCreate reads the index and name extras and derives page as index + 1.
 * Only then does it call initData, which copies the names and first image names of that page's ten
 * recipes into two parallel lists. The adapter resolves each image name to a drawable id at bind
 * time. Tapping a picture opens ThreeActivity with the recipe's position in the full list, and the
 * back button reopens MainActivity; both paths finish this screen.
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

public class SecondAcitivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SecondAcitivity.SecondItemAdapter adapter;
    /**
     * Recipe names for this page; position i pairs with imageNames at i.
     */
    private List<String> names;
    private TextView titleView;
    /**
     * First image name of each recipe, looked up later as a drawable resource name.
     */
    private List<String> imageNames;
    private ImageView backButton;
    private String name;
    /**
     * Category position received from MainActivity; it stays 0 when the intent has no extras.
     */
    private int index;
    /**
     * 1-based category page, set to index + 1; it picks which block of ten recipes is shown.
     */
    private int page;
    private LinearLayout bannerView;//广告
    protected void initData() {
        names = new ArrayList<>();
        imageNames = new ArrayList<>();
        new MyApplication();
        // Each page maps to ten consecutive recipes starting at (page - 1) * 10, e.g. page 3 reads
        // entries 20 to 29; any page outside 1 to 4 falls to entries 40 to 49.
        // MyApplication.recipes must reach the end of the chosen block, or get throws
        // IndexOutOfBoundsException.
        switch (page){
            case 1:
                for (int i=0;i<10;i++){
                    Recipe recipe = MyApplication.recipes.get(i);
                    names.add(recipe.getName());
                    // Only the first image of each recipe is kept for the grid.
                    imageNames.add(recipe.getImages()[0]);
                }
                break;
            case 2:
                for (int i=10;i<20;i++){
                    Recipe recipe = MyApplication.recipes.get(i);
                    names.add(recipe.getName());
                    imageNames.add(recipe.getImages()[0]);
                }
                break;
            case 3:
                for (int i=20;i<30;i++){
                    Recipe recipe = MyApplication.recipes.get(i);
                    names.add(recipe.getName());
                    imageNames.add(recipe.getImages()[0]);
                }
                break;
            case 4:
                for (int i=30;i<40;i++){
                    Recipe recipe = MyApplication.recipes.get(i);
                    names.add(recipe.getName());
                    imageNames.add(recipe.getImages()[0]);
                }
                break;
            default:
                for (int i=40;i<50;i++){
                    Recipe recipe = MyApplication.recipes.get(i);
                    names.add(recipe.getName());
                    imageNames.add(recipe.getImages()[0]);
                }
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Looked up once in the layout and cached for later calls.
        if(bannerView==null)
            bannerView = findViewById(R.id.sencondbannerview);
        return bannerView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_acitivity);
        Window window = getWindow();
        // Translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 1 of 255 makes the status bar almost fully transparent; with fitsSystemWindows
        // turned off below, the content draws under it.
        window.setStatusBarColor(Color.argb(1, 0, 0, 0));
        ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, index keeps its default 0 and name stays null, so page becomes 1 and the
        // title keeps the layout's text.
        if(bundle!=null){
            index = getIntent().getExtras().getInt("index");
            name = getIntent().getExtras().getString("name");
        }
        backButton = findViewById(R.id.iv_second_back);
        // Starts a new MainActivity, because that screen finished itself when it opened this one,
        // then closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondAcitivity.this,MainActivity.class));
                finish();
            }
        });
        titleView = findViewById(R.id.tv_title_name);
        if(name!=null)
            titleView.setText(name);
        // Must be set before initData, which switches on page; e.g. index 2 gives page 3.
        page = index+1;
        initData();


        recyclerView = findViewById(R.id.secondrecyclerView);

        // Ten recipes in two columns fill five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SecondAcitivity.SecondItemAdapter();
        recyclerView.setAdapter(adapter);
    }
    class SecondItemAdapter extends RecyclerView.Adapter<SecondAcitivity.SecondItemAdapter.SecondItemViewHolder> {
        @Override
        public SecondAcitivity.SecondItemAdapter.SecondItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(SecondAcitivity.SecondItemAdapter.SecondItemViewHolder holder, int position) {
            bind(holder, position);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        public void bind(final SecondAcitivity.SecondItemAdapter.SecondItemViewHolder holder, final int position){
            holder.title.setText(names.get(position));
            // Resolves the stored image name to a drawable id in this app's package; getIdentifier
            // returns 0 when no drawable has that name.
            int id = getResources().getIdentifier(imageNames.get(position), "drawable", getPackageName());

            ImageLoader.load(SecondAcitivity.this,20,id,holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the grid position back to the recipe's index in
                    // MyApplication.recipes, e.g. page 3 and position 4 give 2 * 10 + 4 = 24.
                    int ind = (page-1)*10+position;
                    Intent intent = new Intent(SecondAcitivity.this, ThreeActivity.class);
                    intent.putExtra("index", ind);
                    // The page extra carries index, the 0-based category position, and the name
                    // extra carries the category label, not the recipe name.
                    intent.putExtra("page",index);
                    intent.putExtra("name",name);
                    startActivity(intent);
                    finish();
                }
            });
        }
        public SecondAcitivity.SecondItemAdapter.SecondItemViewHolder newViewHolder(ViewGroup parent, int position){
            // Inflates seconditem without attaching it; RecyclerView adds it to parent itself.
            return new SecondAcitivity.SecondItemAdapter.SecondItemViewHolder(LayoutInflater.from(SecondAcitivity.this).inflate(R.layout.seconditem,parent,false));
        }


        public class SecondItemViewHolder extends  RecyclerView.ViewHolder{
            TextView title;
            ImageView image;
            public SecondItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_main_caixiname);
                image = itemView.findViewById(R.id.iv_main_image);
                // Placeholder shown until bind loads the recipe picture.
                image.setImageResource(R.mipmap.ic_launcher_round);
            }
        }
    }
}
