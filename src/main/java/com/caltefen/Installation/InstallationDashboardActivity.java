/*
 * Runs the technician's dashboard: status counts from getInstallationCount, a paged list of the
 * technician's calls, and a text search over completed calls. onCreate wires the views, reads the
 * user id from preferences and builds the Retrofit client. onResume then asks for the counts and
 * reloads the list through a PagedLoader, which owns paging, the progress bar and the empty
 * message. The search fills a second list and shows it only after a reply, independent of the
 * calls list.
 */
package com.caltefen.Installation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.PagedLoader;
import com.caltefen.Adapter.SearchCompleteDetailsAdapter;
import com.caltefen.Adapter.ServiceAdapter;
import com.caltefen.Model.InstallationCountModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.Service.CallCompletedSearchData;
import com.caltefen.ResponseModel.Service.CallCompletedSearchModel;
import com.caltefen.ResponseModel.Service.ServiceResponseModel;
import com.caltefen.ResponseModel.Service.Servicelist;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The technician's home: the number of calls per status, the technician's calls page by page, and
 * a search over the completed calls. Counts and calls are loaded in onResume only, so they are
 * fresh each time the screen comes back (a call closed in InstallationCompleteActivity shows its
 * new status) and the first open asks for page one once.
 */
public class InstallationDashboardActivity extends AppCompatActivity {
    private ApiInterface apiInterface;
    /**
     * Spinner of the current search; each search makes a new one, and its callbacks dismiss it.
     */
    private KProgressHUD hud;
    RecyclerView service_recycler, search_recycler;
    TextView emptyView, total, pending, success, part_pending, re_appointment, cancel_request;
    ProgressBar progress;
    EditText search;
    ServiceAdapter serviceAdapter;
    SearchCompleteDetailsAdapter searchAdapter;
    /**
     * Rows of the calls list; the PagedLoader changes them only through serviceAdapter's Rows
     * methods.
     */
    List<Servicelist> serviceList = new ArrayList<>();
    List<CallCompletedSearchData> searchList = new ArrayList<>();
    /**
     * Built in onCreate and registered as the scroll listener, so it serves the reloads from
     * onResume and also asks for later pages as the list scrolls.
     */
    private PagedLoader<Servicelist, ServiceResponseModel> calls;
    /**
     * Empty until onCreate reads it; the count, list and search requests all send it.
     */
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        mTitle.setText("Installation");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        service_recycler = findViewById(R.id.service_recycler);
        search_recycler = findViewById(R.id.search_recycler);
        emptyView = findViewById(R.id.emptyView);
        progress = findViewById(R.id.progress);
        search = findViewById(R.id.search);
        total = findViewById(R.id.count_total);
        pending = findViewById(R.id.count_pending);
        success = findViewById(R.id.count_success);
        part_pending = findViewById(R.id.count_part_pending);
        re_appointment = findViewById(R.id.count_re_appointment);
        cancel_request = findViewById(R.id.count_cancel_request);

        // Var.share is a static field, so this assignment also holds for any code that reads it
        // later. A missing "userid" key leaves the id empty, and requests still go out with it.
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        userid = Var.share.getString("userid", "");
        // Built once here with the service base URL and Gson; countApi, searchApi and the loader's
        // request all use this client, so it must exist before onResume runs.
        apiInterface = new Retrofit.Builder()
                .baseUrl(ApiInterface.SERVICE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build().create(ApiInterface.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        service_recycler.setLayoutManager(layoutManager);
        serviceAdapter = new ServiceAdapter(this, serviceList, "1");
        service_recycler.setAdapter(serviceAdapter);
        // Only the page number changes between requests; the loader passes 1 for the first page
        // and the server's next page after that.
        calls = new PagedLoader<Servicelist, ServiceResponseModel>(layoutManager, serviceAdapter, progress, emptyView) {
            @Override
            protected Call<ServiceResponseModel> request(int page) {
                return apiInterface.ServiceList("_list", "1", "1", userid, "", String.valueOf(page));
            }
        };
        // Without this listener only page one would ever load, since onScrolled is what asks for
        // the next page.
        service_recycler.addOnScrollListener(calls);

        searchAdapter = new SearchCompleteDetailsAdapter(this, searchList);
        search_recycler.setLayoutManager(new LinearLayoutManager(this));
        search_recycler.setAdapter(searchAdapter);
        // The text is trimmed first, so a search of only spaces counts as empty and hides the
        // results.
        findViewById(R.id.search_btn).setOnClickListener(v -> searchApi(search.getText().toString().trim()));

        // Covers the views inflated by setContentView; views added to the window later are not
        // reached by this call.
        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        countApi();
        // reload cancels a page still loading and starts again at page one, so repeated resumes do
        // not add the same rows twice.
        calls.reload();
    }

    void countApi() {
        apiInterface.getInstallationCount("_count", userid).enqueue(new Callback<InstallationCountModel>() {
            @Override
            public void onResponse(Call<InstallationCountModel> call, Response<InstallationCountModel> response) {
                InstallationCountModel count = response.body();
                // Counts change only on code 1; otherwise the previous numbers stay.
                if (count != null && count.getCode() == 1) {
                    total.setText(count.getTotal());
                    pending.setText(count.getPending());
                    success.setText(count.getSuccess());
                    part_pending.setText(count.getPartPending());
                    re_appointment.setText(count.getReAppointment());
                    cancel_request.setText(count.getCancelRequest());
                }
            }

            @Override
            public void onFailure(Call<InstallationCountModel> call, Throwable t) {
                // The counts keep their last values; the list below reports the failure.
            }
        });
    }

    /** Lists the completed calls matching the text; an empty text hides the results. */
    void searchApi(String text) {
        // Old results are cleared first, so a new search, even an empty one, never shows the
        // previous matches.
        searchList.clear();
        searchAdapter.notifyDataSetChanged();
        if (text.isEmpty()) {
            search_recycler.setVisibility(View.GONE);
            return;
        }
        // Shown only for a non-empty search; both callbacks dismiss it.
        hud = KProgressHUD.create(InstallationDashboardActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Searching")
                .show();
        apiInterface.callComSearchList("_list", "2", "1", userid, text).enqueue(new Callback<CallCompletedSearchModel>() {
            @Override
            public void onResponse(Call<CallCompletedSearchModel> call, Response<CallCompletedSearchModel> response) {
                hud.dismiss();
                CallCompletedSearchModel model = response.body();
                // A reply without code 1 or without data leaves the list empty, and the user gets
                // the no-record toast below.
                if (model != null && model.getCode() == 1 && model.getData() != null) {
                    searchList.addAll(model.getData());
                }
                searchAdapter.notifyDataSetChanged();
                // The results list becomes visible even when it is empty; the toast then tells the
                // user why.
                search_recycler.setVisibility(View.VISIBLE);
                if (searchList.isEmpty()) {
                    Toast.makeText(InstallationDashboardActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CallCompletedSearchModel> call, Throwable t) {
                // The results stay as cleared above, so a failed search shows none of the previous
                // matches; their visibility is not changed.
                hud.dismiss();
                Toast.makeText(InstallationDashboardActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
