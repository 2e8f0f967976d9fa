package com.caltefen.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Adapter.PaginationListener;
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Store picker for StoreOrderActivity: the stores page by page, filtered by the search text (each
 * change reloads from page one). A tapped row calls updateAdapter, which returns the store.
 */
public class StoreNameActivity extends AppCompatActivity {
    private ApiInterface apiInterface;
    /** The request in flight; a reload cancels it so its late reply adds nothing. */
    private Call<StoreNameResModel> listCall;
    RecyclerView store_recycler;
    EditText search;
    TextView emptyView;
    ProgressBar progress;
    StoreNameAdapter storeNameAdapter;
    List<StoreNameDatum> storeList = new ArrayList<>();
    private int currentPage = PaginationListener.PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;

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

        apiInterface = new Retrofit.Builder()
                .baseUrl(ApiInterface.DISTRIBUTOR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build().create(ApiInterface.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        store_recycler.setLayoutManager(layoutManager);
        storeNameAdapter = new StoreNameAdapter(this, storeList);
        store_recycler.setAdapter(storeNameAdapter);
        store_recycler.addOnScrollListener(new PaginationListener(layoutManager, 0) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                storeNameApi(currentPage);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reload();
            }
        });

        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
        reload();
    }

    void reload() {
        if (listCall != null) listCall.cancel();
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        isLoading = true;
        storeNameAdapter.clear();
        storeNameApi(currentPage);
    }

    /**
     * Asks for one page. Every page after the first replaces the loading row that the previous
     * page added; a page with more to come adds a new one, and currentPage then holds the page to
     * ask for next.
     */
    void storeNameApi(final int page) {
        if (page == PaginationListener.PAGE_START) {
            progress.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        listCall = apiInterface.storeName("_list", "3", search.getText().toString().trim(), String.valueOf(page));
        listCall.enqueue(new Callback<StoreNameResModel>() {
            @Override
            public void onResponse(Call<StoreNameResModel> call, Response<StoreNameResModel> response) {
                if (call.isCanceled()) return;
                progress.setVisibility(View.GONE);
                if (page != PaginationListener.PAGE_START) storeNameAdapter.removeLoading();
                isLoading = false;
                StoreNameResModel model = response.body();
                if (model != null && model.getCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                    storeNameAdapter.addItems(model.getData());
                    if (model.getCurrentPage() < model.getTotalPage()) {
                        storeNameAdapter.addLoading();
                        currentPage = model.getNextPage();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                    if (storeNameAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("No Record Found");
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreNameResModel> call, Throwable t) {
                if (call.isCanceled()) return;
                // The loading row of a later page stays, so scrolling again retries that page.
                progress.setVisibility(View.GONE);
                isLoading = false;
                if (storeNameAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("Something went wrong try again..");
                }
            }
        });
    }

    /** Called by StoreNameAdapter for the tapped store; StoreOrderActivity reads both extras. */
    public void updateAdapter(String storeName, String storeId) {
        Intent data = new Intent();
        data.putExtra("store_name", storeName);
        data.putExtra("store_id", storeId);
        setResult(RESULT_OK, data);
        finish();
    }
}
