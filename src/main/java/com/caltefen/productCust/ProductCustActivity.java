/*
 * Builds the product landing screen for one customer. It shows the customer name passed in by the
 * previous screen, runs an auto-cycling banner slider over three local images, and lays out the
 * product categories in a three-column grid. The slider list is filled before it is handed to
 * SliderAdapter, and the grid's rows come entirely from ProductsAdapter, which supplies a fixed
 * set of categories.
 */
package com.caltefen.productCust;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.caltefen.R;

import java.util.ArrayList;

public class ProductCustActivity extends AppCompatActivity {

    String url1 = "https://www.geeksforgeeks.org/wp-content/uploads/gfg_200X200-1.png";
    String url2 = "https://qphs.fs.quoracdn.net/main-qimg-8e203d34a6a56345f86f1a92570557ba.webp";
    String url3 = "https://bizzbucket.co/wp-content/uploads/2020/08/Life-in-The-Metro-Blog-Title-22.png";
    SliderAdapter adapter;
    SliderView sliderView;
    RecyclerView product_recyclerView;
    TextView name_txt;
    EditText search;
    ProductsAdapter productsAdapter;
    /**
     * Name shown at the top; replaced in onCreate by the Intent extra.
     */
    String cust_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cust);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(getResources().getColor(R.color.white));
            w.setNavigationBarColor(getResources().getColor(R.color.white));
        }

        // Set layout to extend into cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams
                            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();
        sliderView = findViewById(R.id.banner_slider1);
        name_txt = findViewById(R.id.name_txt);
        product_recyclerView = findViewById(R.id.product_recyclerView);
        search = findViewById(R.id.search);
        // getExtras() is null when the launching Intent carries no extras, so this screen must be
        // started with the "customer_name" extra, as CreateCustActivity does. A missing key on its
        // own gives null here.
        cust_name = getIntent().getExtras().getString("customer_name");
        name_txt.setText(cust_name);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enables the search field when it is tapped; nothing else is done with its text
                // in this file.
                search.setEnabled(true);
            }
        });
        // below line is use to add banner images in our slider data model.
        sliderDataArrayList.add(new SliderData(R.drawable.shop_banner));
        sliderDataArrayList.add(new SliderData(R.drawable.quality_bg));
        sliderDataArrayList.add(new SliderData(R.drawable.price_bg));

        // add sliderdatarrylist to adapter.
        adapter = new SliderAdapter(this, sliderDataArrayList);

        // set cycle direction to slider view and add adapter to slider view.
        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
        // Configured to page left to right every 3 seconds once startAutoCycle is called, after
        // the adapter is attached.
        sliderView.setSliderAdapter(adapter);

        // set slider time in seconds
        sliderView.setScrollTimeInSec(3);

        // set cycling status to slider
        sliderView.setAutoCycle(true);

        // start slider functionality
        sliderView.startAutoCycle();

        // create recyler view;

        productsAdapter = new ProductsAdapter(ProductCustActivity.this);
        // Vertical grid of 3 columns, so the five category cards fill one full row of three and a
        // second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        product_recyclerView.setLayoutManager(gridLayoutManager);
        product_recyclerView.setItemAnimator(new DefaultItemAnimator());
        product_recyclerView.setAdapter(productsAdapter);
        // ProductsAdapter reports a fixed item count and has no backing list, so this refresh just
        // binds those fixed rows.
        productsAdapter.notifyDataSetChanged();

    }
}
