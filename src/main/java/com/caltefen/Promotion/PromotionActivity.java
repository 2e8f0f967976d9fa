/*
 * The screen shows promotions as a banner slider, a horizontal category strip and a two-column
 * product grid, all filled from one HTTP API. onCreate reads the saved user id and starts the
 * category and banner requests at once. When categories arrive, the first one's products are
 * requested automatically, and later category picks arrive as sticky EventBus events while the
 * activity is started. Each network callback replaces its model list and builds a new adapter, and
 * the fields retrofit, apiInterface, categoryid and hud are overwritten by every request.
 */
package com.caltefen.Promotion;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.CategoryAdapter;
import com.caltefen.Adapter.ProductAdapter;
import com.caltefen.Model.CategoryEventModel;
import com.caltefen.Model.CategoryModel;
import com.caltefen.Model.ProductModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.BannerResponseModel;
import com.caltefen.ResponseModel.ProductCategoryResponseModel;
import com.caltefen.ResponseModel.PromotionProductResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PromotionActivity extends AppCompatActivity {
    /**
     * Each request method builds its own Retrofit with the same base URL and stores it here, so
     * this field and apiInterface only hold whichever was built last.
     */
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    private RecyclerView category_list,product_list;
    private CategoryAdapter categoryAdapter;
    /**
     * Replaced by a new list on every successful category response, then handed to a fresh
     * CategoryAdapter in LoadUI.
     */
    private ArrayList<CategoryModel> categoryModels;
    /**
     * Replaced by a new list on every successful product response, then handed to a fresh
     * ProductAdapter in LoadProductUI.
     */
    private ArrayList<ProductModel> productModels;
    private ProductAdapter productAdapter;
    /**
     * Points to the most recently shown progress HUD; ProductList's callbacks use their own
     * captured copy instead.
     */
    private KProgressHUD hud;
    /**
     * userid comes from preferences in onCreate and is an empty string when none is stored;
     * categoryid is the category whose products were last requested.
     */
    private String userid,categoryid;
    private ImageSlider bannerimage;
    private Toolbar toolbar;
    private TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        category_list=findViewById(R.id.category_list);
        product_list=findViewById(R.id.product_list);
        bannerimage=findViewById(R.id.bannerimage);

        toolbar=findViewById(R.id.toolbar);
        mTitle=toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        mTitle.setText("Promotion");
        Drawable arrow=getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_48dp);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(arrow);
        }

        new ChangeFont().overrideFonts(PromotionActivity.this, getWindow().getDecorView().getRootView(), 1);
        // Var.share is a static preferences handle, set here before the "userid" key is read from
        // the "PREF" file.
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        userid= Var.share.getString("userid","");
        // Category and Banner both enqueue requests and return at once, so their responses may
        // arrive in either order.
        Category(userid);
        Banner(userid);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers any event already posted as sticky for this subscriber
        // type, so a category picked earlier can trigger a product load right away.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop matches the registration in onStart, so no category events reach
        // this activity while it is stopped.
        EventBus.getDefault().unregister(this);
    }
    // Reloads the product list when another category is picked
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnCategoryChanged(final CategoryEventModel categoryEventModel) {
        // Events whose isChanged is false are ignored and leave the current products in place.
        if (categoryEventModel.isChanged()) {
            categoryid = categoryEventModel.getCategory_id();
            ProductList(userid,categoryid);
        }
    }
    void LoadUI() {
        // runOnUiThread runs the body at once when already on the main thread, which is where
        // Retrofit delivers its callbacks on Android.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categoryAdapter = new CategoryAdapter(PromotionActivity.this, categoryModels);
                // The category strip scrolls horizontally in a single row.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PromotionActivity.this, LinearLayoutManager.HORIZONTAL,false);
                category_list.setLayoutManager(mLayoutManager);
                category_list.setItemAnimator(new DefaultItemAnimator());
                category_list.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }
        });


    }
    void LoadProductUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productAdapter = new ProductAdapter(PromotionActivity.this, productModels);
                // Two columns per row; for example five products fill three rows, the last holding
                // one cell.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(PromotionActivity.this, 2);
                product_list.setLayoutManager(mLayoutManager);
                product_list.setItemAnimator(new DefaultItemAnimator());
                product_list.setAdapter(productAdapter);
                productAdapter.notifyDataSetChanged();
            }
        });
    }
    void Category(final String userid){
        retrofit = new Retrofit.Builder().baseUrl("https://shop.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The category call passes the user id and the constant "1"; Banner passes "2" and
        // ProductPromotion "3" in the same position.
        Call<ProductCategoryResponseModel> call = apiInterface.CategoryProduct(userid,"1");
        call.enqueue(new Callback<ProductCategoryResponseModel>() {
            @Override
            public void onResponse(Call<ProductCategoryResponseModel> call, Response<ProductCategoryResponseModel> response) {
                Gson gson = new Gson();
                // Round-tripping the body through Gson yields a separate copy; a null body
                // serialises to "null" and parses back to null, which the next check catches.
                ProductCategoryResponseModel responseModel = gson.fromJson(gson.toJson(response.body()), ProductCategoryResponseModel.class);
                // With any status other than "1", nothing changes: no list, no product load and no
                // UI update.
                if (responseModel != null && responseModel.getStatus().equalsIgnoreCase("1")){
                    categoryModels = new ArrayList<>();
                    // Each category item is copied into a CategoryModel in response order, keeping
                    // its id, name and icon.
                    for (int i=0;i<responseModel.getData().size();i++){
                        String category_id = responseModel.getData().get(i).getCategory_id();
                        String category_name = responseModel.getData().get(i).getCategory_name();
                        String category_icon = responseModel.getData().get(i).getCategory_icon();
                        categoryModels.add(new CategoryModel(category_id,category_name,category_icon));
                    }
                    // With an empty data list, get(0) throws and the exception is caught, so no
                    // products load but LoadUI still shows the empty strip.
                    try {
                        categoryid = responseModel.getData().get(0).getCategory_id();
                        ProductList(userid,categoryid);
                    }catch (Exception e){

                    }
                    // ProductList only enqueues its request, so building the category strip after
                    // it does not wait for products.
                    LoadUI();
                }
            }

            @Override
            public void onFailure(Call<ProductCategoryResponseModel> call, Throwable t) {
                // Request failures show the throwable's message in a long Snackbar; the lists stay
                // as they were.
                Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }
    void Banner(final String userid){
        retrofit = new Retrofit.Builder().baseUrl("https://shop.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<BannerResponseModel> call = apiInterface.Banner(userid,"2");
        call.enqueue(new Callback<BannerResponseModel>() {
            @Override
            public void onResponse(Call<BannerResponseModel> call, Response<BannerResponseModel> response) {
                Gson gson = new Gson();
                BannerResponseModel responseModel = gson.fromJson(gson.toJson(response.body()), BannerResponseModel.class);
                // Banner data is used only when the response parsed and its status is "1".
                if (responseModel != null && responseModel.getStatus().equalsIgnoreCase("1")){
                    List<SlideModel> slideModels = new ArrayList<>();
                    // Each banner entry's image becomes one slide, in response order.
                    for (int i=0;i<responseModel.getData().size();i++){
                        String image = responseModel.getData().get(i).getBanner_img();
                        slideModels.add(new SlideModel(image));
                    }
                    //set Slide Image
                    bannerimage.setImageList(slideModels, false);
                }

            }

            @Override
            public void onFailure(Call<BannerResponseModel> call, Throwable t) {
                Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }
    void ProductList(final String userid,String category_id){
        // The progress HUD is shown before the request and must be dismissed in both onResponse
        // and onFailure. Each call replaces the hud field with a new HUD, so the callbacks
        // dismiss their own one: loads can overlap.
        hud = KProgressHUD.create(PromotionActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Products Loading")
                .show();
        // Capturing the HUD in a final local lets this call's callbacks dismiss the exact HUD they
        // showed, even if a newer load has replaced the field.
        final KProgressHUD loading = hud;
        retrofit = new Retrofit.Builder().baseUrl("https://shop.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The chosen category id is sent with the user id, so each category pick fetches its own
        // product list.
        Call<PromotionProductResponseModel> call = apiInterface.ProductPromotion(userid,category_id,"3");
        call.enqueue(new Callback<PromotionProductResponseModel>() {
            @Override
            public void onResponse(Call<PromotionProductResponseModel> call, Response<PromotionProductResponseModel> response) {
                Gson gson = new Gson();
                PromotionProductResponseModel productResponseModel = gson.fromJson(gson.toJson(response.body()), PromotionProductResponseModel.class);
                // With any status other than "1", the grid keeps its previous products, but the
                // HUD is still dismissed below.
                if (productResponseModel != null && productResponseModel.getStatus().equalsIgnoreCase("1")){
                    productModels = new ArrayList<>();
                    // Each product item is copied into a ProductModel with its id, name, image and
                    // price, in response order.
                    for (int i=0;i<productResponseModel.getData().size();i++){
                        String product_img = productResponseModel.getData().get(i).getProduct_img();
                        String product_id = productResponseModel.getData().get(i).getProduct_id();
                        String product_name = productResponseModel.getData().get(i).getProduct_name();
                        String product_price = productResponseModel.getData().get(i).getProduct_price();
                        productModels.add(new ProductModel(product_id,product_name,product_img,product_price));
                    }
                    LoadProductUI();
                }
                // Dismissing outside the status check closes the HUD on both success and error
                // statuses.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<PromotionProductResponseModel> call, Throwable t) {
                Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG).show();
                // Failure also dismisses this call's HUD, so the spinner never stays up after a
                // network error.
                loading.dismiss();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the activity; every other menu item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
