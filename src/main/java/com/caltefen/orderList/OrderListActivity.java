/*
 * Shows the signed-in employee's orders as a list that is paged from the server as the user
 * scrolls. orderListApi fetches one page, fills the adapter and moves the paging state forward.
 * That state is currentPage, totalPage, isLoading and isLastPage. The scroll listener reads
 * isLoading and isLastPage to decide when to ask for the next page. onCreate, onResume and
 * onRefresh each start from the first page, and the last two reset the state and clear the adapter
 * before doing so. The employee id sent with every request is read from Var.share under "userid".
 */
package com.caltefen.orderList;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.OrderListAdapter;
import com.caltefen.Adapter.PaginationListener;
import com.caltefen.BroadCast.ConnectivityReceiver;
import com.caltefen.R;
import com.caltefen.ResponseModel.orderList.OrderListResData;
import com.caltefen.ResponseModel.orderList.OrderListResModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    /**
     * Holds the items of the most recent page received; each successful response rebinds it to the
     * server's list, and that list is then added to the adapter.
     */
    List<OrderListResData> orderListData = new ArrayList<>();
    String WHICHPART = "";
    private KProgressHUD hud;
    ImageView back;
    RecyclerView order_list_recycler;
    TextView mTitle;
    private Toolbar toolbar;
    OrderListAdapter orderListAdapter;
    /**
     * Page to request next; it is reset to PaginationListener.PAGE_START on a fresh load and moved
     * to the server's next page after each non-empty page.
     */
    private int currentPage = PaginationListener.PAGE_START;
    private boolean isLastPage = false;
    private int totalPage = 0;
    /**
     * Set while a later page is in flight; it stops the scroll listener from asking again and
     * tells orderListApi not to show the centre progress bar.
     */
    private boolean isLoading = false;
    int itemCount = 0;
    /**
     * Read once, when the activity object is constructed, and used only by the first load in
     * onCreate; the other checks call ConnectivityReceiver directly.
     */
    boolean isConnected = ConnectivityReceiver.isConnected();
    TextView emptyView;
    ProgressBar progress;
    String employee_id = "";
    LinearLayout searchLayout;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        order_list_recycler = findViewById(R.id.order_recycler);
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        emptyView = (TextView) findViewById(R.id.emptyView);
        progress = (ProgressBar) findViewById(R.id.progress);

        // Sent with every list request; with no stored value an empty string is sent.
        employee_id = Var.share.getString("userid","");
        order_list_recycler.setHasFixedSize(true);
        orderListData = new ArrayList<>();
        toolbar.setTitle("");
        mTitle.setText("Order List");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        order_list_recycler.setLayoutManager(layoutManager);
        orderListAdapter = new OrderListAdapter(OrderListActivity.this, orderListData);
        order_list_recycler.setAdapter(orderListAdapter);
        // totalPage is passed by value, so the listener gets the 0 the field holds at this point,
        // and later updates to the field do not reach it.
        order_list_recycler.addOnScrollListener(new PaginationListener(layoutManager, totalPage) {
            @Override
            protected void loadMoreItems() {
                // Set before the call so orderListApi leaves the centre progress bar hidden; it is
                // cleared again when offline so that a later scroll can retry.
                isLoading = true;
                if(ConnectivityReceiver.isConnected()) {
                    orderListApi(currentPage);
                }else {
                    Toast.makeText(OrderListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    isLoading = false;
                }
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if(isConnected) {
            orderListApi(currentPage);
        }else {
            Toast.makeText(OrderListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one page and merges it into the adapter. It reads isLoading to choose between the
     * centre progress bar and none, so footer loads must set that flag before calling.
     */
    void orderListApi(int page) {
        if(isLoading) {
            progress.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else {
            progress.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // A new Retrofit client and service are built on every call.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://orders.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // Asks for the given page for this employee; the details screen uses the same action with
        // "2" and an order id in place of "1" and a page number.
        Call<OrderListResModel> call = apiInterface.orderList("_listOrder",employee_id,"1", String.valueOf(page));
        call.enqueue(new Callback<OrderListResModel>() {
            @Override
            public void onResponse(Call<OrderListResModel> call, Response<OrderListResModel> response) {

                Gson gson = new Gson();
                // Round-trips the body through Gson; a null body (an error status or an empty
                // reply) gives null, which is shown as a failed call.
                OrderListResModel orderListResModel = gson.fromJson(gson.toJson(response.body()), OrderListResModel.class);
                if (orderListResModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any code other than 1 hides the list and shows the empty message.
                if (orderListResModel.getCode() == 1) {
                    order_list_recycler.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    orderListData = orderListResModel.getData();
                    // The server's page counters replace the local ones, so the paging follows
                    // what the server reports.
                    currentPage = orderListResModel.getCurrentPage();
                    totalPage = orderListResModel.getTotalPage();

                    // A code-1 reply with an empty data list only hides the progress bar; the
                    // adapter and the paging flags are left as they were.
                    if (orderListData.size() > 0) {
                        // Pages after the first replace the footer loading row with real items, so
                        // it must be removed before adding them; page one replaces the whole list, so
                        // the loads from onCreate and onResume show it once.
                        if (currentPage != PaginationListener.PAGE_START) orderListAdapter.removeLoading();
                        else orderListAdapter.clear();
                        orderListAdapter.addItems(orderListData);
                        // For example, currentPage 2 with totalPage 3 keeps a footer row so page 3
                        // can load. currentPage 3 of 3 adds no footer and sets isLastPage, which
                        // stops further scroll loads.
                        if (currentPage < totalPage) orderListAdapter.addLoading();
                        else isLastPage = true;
                        isLoading = false;
                        // Overwrites the page just shown with the page to request next, which
                        // loadMoreItems then passes in.
                        currentPage = orderListResModel.getNextPage();
                        progress.setVisibility(View.GONE);
                    }
                }
                else {
                    order_list_recycler.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No Record Found");
                }
            }

            // Also called from onResponse when the body is null, with an HttpException built from
            // that response.
            @Override
            public void onFailure(Call<OrderListResModel> call, Throwable t) {
                // Rows already shown stay, with the loading row of a later page, so scrolling
                // again retries that page.
                if (orderListAdapter.getItemCount() == 0) order_list_recycler.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Something went wrong try again..");
                orderListData.clear();
                // Clearing the flag lets the scroll listener trigger another attempt.
                isLoading = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen discards the rows already shown and reloads from the first
        // page; on first start this runs right after the load started in onCreate.
        itemCount = 0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        orderListAdapter.clear();

        if(ConnectivityReceiver.isConnected()) {
            orderListApi(currentPage);
        }else {
            Toast.makeText(OrderListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        itemCount = 0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        orderListAdapter.clear();

        if(ConnectivityReceiver.isConnected()) {
            orderListApi(currentPage);
        }else {
            Toast.makeText(OrderListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
