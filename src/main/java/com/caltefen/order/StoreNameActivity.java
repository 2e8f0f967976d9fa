/*
 * Shows a searchable, paged store list, then returns the picked store to the screen that started
 * it. onCreate wires up the views, a Retrofit client, and a PagedLoader that is both the scroll
 * listener and the page fetcher. The search box and the end of onCreate call reload, and
 * updateAdapter closes the screen with a result.
 */
package com.caltefen.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Adapter.PagedLoader;
import com.caltefen.Adapter.StoreNameAdapter;
import com.caltefen.R;
import com.caltefen.ResponseModel.category.StoreNameDatum;
import com.caltefen.ResponseModel.category.StoreNameResModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Store picker for StoreOrderActivity: the stores page by page, filtered by the search text (each
 * change reloads from page one). A tapped row calls updateAdapter, which returns the store.
 */
public class StoreNameActivity extends AppCompatActivity {
    private ApiInterface apiInterface;
    RecyclerView store_recycler;
    EditText search;
    TextView emptyView;
    ProgressBar progress;
    StoreNameAdapter storeNameAdapter;
    List<StoreNameDatum> storeList = new ArrayList<>();
    private PagedLoader<StoreNameDatum, StoreNameResModel> stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        mTitle.setText("Select Store");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        store_recycler = findViewById(R.id.store_recycler);
        search = findViewById(R.id.search);
        emptyView = findViewById(R.id.emptyView);
        progress = findViewById(R.id.progress);

        // Uses the same client setup as the outstanding list: requests go to DISTRIBUTOR_URL
        // through HTTPInterceptor's builder, which logs every body.
        apiInterface = new Retrofit.Builder()
                .baseUrl(ApiInterface.DISTRIBUTOR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build().create(ApiInterface.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        store_recycler.setLayoutManager(layoutManager);
        storeNameAdapter = new StoreNameAdapter(this, storeList);
        store_recycler.setAdapter(storeNameAdapter);
        // Only request is overridden, so paging and the progress and empty-view handling all come
        // from PagedLoader.
        stores = new PagedLoader<StoreNameDatum, StoreNameResModel>(layoutManager, storeNameAdapter, progress, emptyView) {
            @Override
            protected Call<StoreNameResModel> request(int page) {
                // The search text is trimmed and read again at each page request, so "  mart " is
                // sent as "mart". Page 3 goes out as "3".
                return apiInterface.storeName("_list", "3", search.getText().toString().trim(), String.valueOf(page));
            }
        };
        store_recycler.addOnScrollListener(stores);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, even a single character, triggers this reload with the newest text.
                stores.reload();
            }
        });

        // Styles only the views present now; list rows created later fall outside this walk.
        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
        // Runs the first fetch after the listeners are attached.
        stores.reload();
    }

    /** Called by StoreNameAdapter for the tapped store; StoreOrderActivity reads both extras. */
    public void updateAdapter(String storeName, String storeId) {
        // A bare Intent serves only as the result carrier; both extras are plain strings.
        Intent data = new Intent();
        data.putExtra("store_name", storeName);
        data.putExtra("store_id", storeId);
        // Must come before finish so the caller receives RESULT_OK with these extras. If the user
        // leaves by back instead, no result is set and the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }
}
