/*
 * Builds a searchable, paged list screen. onCreate finds the views, makes a Retrofit client, and
 * creates a PagedLoader that ties together the layout manager, adapter, progress bar and empty
 * view. The loader is also the RecyclerView's scroll listener and asks request for each page. Both
 * the search box and the end of onCreate call reload. The rows live in outstandList, which is
 * handed to the adapter.
 */
package com.caltefen.order;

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

import com.caltefen.Adapter.OutstandListAdapter;
import com.caltefen.Adapter.PagedLoader;
import com.caltefen.R;
import com.caltefen.ResponseModel.outstandList.OutstandListDatum;
import com.caltefen.ResponseModel.outstandList.OutstandListResModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The distributors' outstanding limits page by page, filtered by the search text (each change
 * reloads from page one).
 */
public class OutstandListActivity extends AppCompatActivity {
    private ApiInterface apiInterface;
    RecyclerView outstand_recycler;
    EditText search;
    TextView emptyView;
    ProgressBar progress;
    OutstandListAdapter outstandListAdapter;
    List<OutstandListDatum> outstandList = new ArrayList<>();
    private PagedLoader<OutstandListDatum, OutstandListResModel> outstanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstand_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        mTitle.setText("Outstanding");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        outstand_recycler = findViewById(R.id.outstand_recycler);
        search = findViewById(R.id.search);
        emptyView = findViewById(R.id.emptyView);
        progress = findViewById(R.id.progress);

        // The client comes from HTTPInterceptor, so each call and its body are logged.
        // DISTRIBUTOR_URL is the base that every call of this interface is resolved against.
        apiInterface = new Retrofit.Builder()
                .baseUrl(ApiInterface.DISTRIBUTOR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build().create(ApiInterface.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        outstand_recycler.setLayoutManager(layoutManager);
        outstandListAdapter = new OutstandListAdapter(this, outstandList);
        outstand_recycler.setAdapter(outstandListAdapter);
        // The anonymous subclass supplies only request; everything else, including how pages and
        // the progress and empty views are handled, comes from PagedLoader.
        outstanding = new PagedLoader<OutstandListDatum, OutstandListResModel>(layoutManager, outstandListAdapter, progress, emptyView) {
            @Override
            protected Call<OutstandListResModel> request(int page) {
                // Reads the search box afresh on every call and trims it, so "  abc " is sent as
                // "abc" and a blank box sends an empty string. The page number goes out as text;
                // for example, 2 becomes "2".
                return apiInterface.outstandListModel("_list", "4", search.getText().toString().trim(), String.valueOf(page));
            }
        };
        outstand_recycler.addOnScrollListener(outstanding);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, whether one keystroke or a paste, so each change starts
                // a fresh load with the latest text.
                outstanding.reload();
            }
        });

        // Walks only the views already in the tree at this point, so rows added later are not part
        // of this pass.
        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
        // Starts the first load, using whatever text the search box holds now.
        outstanding.reload();
    }
}
