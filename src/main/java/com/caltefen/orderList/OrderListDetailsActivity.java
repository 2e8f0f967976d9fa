/*
 * Shows one order. The header fields come from the OrderListResData parcel the launching screen
 * passes in. The product lines are fetched from the server by that order's id. A progress HUD
 * covers the request, and every response path dismisses it. On success the lines are shown in a
 * RecyclerView. On failure the server's message goes in a Toast, or the error goes in a Snackbar.
 */
package com.caltefen.orderList;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.OrderListProductAdapter;
import com.caltefen.R;
import com.caltefen.ResponseModel.orderList.OrderDetail;
import com.caltefen.ResponseModel.orderList.OrderListProductResModel;
import com.caltefen.ResponseModel.orderList.OrderListResData;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderListDetailsActivity extends AppCompatActivity {
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    private KProgressHUD hud;
    /**
     * Product lines of the order; this stays null until a successful response fills it.
     */
    List<OrderDetail> orderListProductData;
    TextView order_no,order_id,order_address,emp_id,emp_name,store_name,store_id,status,date;
    RecyclerView product_recyclerView;
    OrderListProductAdapter orderListProductAdapter;
    String employee_id = "";
    private OrderListResData list;
    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_details);

        // The launching intent must carry a parcel under "order". Without it, mBundle or list is
        // null and the next line throws. Its order id keys the product request.
        Bundle mBundle = getIntent().getExtras();
        list = mBundle.getParcelable("order");
        orderId = list.getOrderId();

        // Employee id sent with the product request, read from the same stored "userid" as the
        // list screen.
        employee_id = Var.share.getString("userid","");
        order_no = (TextView) findViewById(R.id.order_no);
        order_id = (TextView) findViewById(R.id.order_id);
        order_address = (TextView) findViewById(R.id.order_address);
        emp_name = (TextView) findViewById(R.id.emp_name);
        emp_id = (TextView) findViewById(R.id.emp_id);
        store_name = (TextView) findViewById(R.id.store_name);
        store_id = (TextView) findViewById(R.id.store_id);
        status = (TextView) findViewById(R.id.status);
        date = (TextView) findViewById(R.id.date);
        product_recyclerView = findViewById(R.id.product_recyclerView);
        order_no.setText(list.getOrderNo());
        order_id.setText(list.getOrderId());
        order_address.setText(list.getAddress());
        emp_name.setText(list.getEmpName());
        emp_id.setText(list.getEmpId());
        store_name.setText(list.getStoreName());
        store_id.setText(list.getStoreId());
        status.setText(list.getStatus());
        date.setText(list.getDate());

        // The HUD is shown here and again at the start of orderProductListApi; the success,
        // error-code and failure paths each dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading details")
                .show();

        orderProductListApi();

    }

    /**
     * Fetches the product lines for orderId and binds them to a new adapter. It depends on
     * orderId, employee_id and hud being set in onCreate first.
     */
    void orderProductListApi() {
        hud.show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://orders.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // Same "_listOrder" action as the list screen, with "2" and the order id in place of "1"
        // and a page number.
        Call<OrderListProductResModel> call = apiInterface.orderListProductDetails("_listOrder",employee_id,"2",orderId);
        call.enqueue(new Callback<OrderListProductResModel>() {
            @Override
            public void onResponse(Call<OrderListProductResModel> call, Response<OrderListProductResModel> response) {
                Gson gson = new Gson();
                // A null response body (an error status or an empty reply) becomes null here, and
                // is shown as a failed call.
                OrderListProductResModel orderListProductResModel = gson.fromJson(gson.toJson(response.body()), OrderListProductResModel.class);
                if (orderListProductResModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The adapter and layout manager are created only here, so the product list stays
                // empty until a code-1 response arrives.
                if (orderListProductResModel.getCode() == 1) {
                    hud.dismiss();
                    // getData() is read without a null check, so a code-1 reply must include a
                    // data object with order details.
                    orderListProductData = orderListProductResModel.getData().getOrderDetails();
                        orderListProductAdapter = new OrderListProductAdapter(OrderListDetailsActivity.this, orderListProductData);
                        LinearLayoutManager layoutManager=new LinearLayoutManager(OrderListDetailsActivity.this);
                        product_recyclerView.setLayoutManager(layoutManager);
                        product_recyclerView.setItemAnimator(new DefaultItemAnimator());
                        product_recyclerView.setAdapter(orderListProductAdapter);
                        orderListProductAdapter.notifyDataSetChanged();
                    }
                else {
                    hud.dismiss();
                    // The header fields taken from the parcel stay on screen, and only the product
                    // list is left empty.
                    Toast.makeText(OrderListDetailsActivity.this, orderListProductResModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<OrderListProductResModel> call, Throwable t) {
                // Also reached for a null body. There the text is the message of the HttpException
                // built from the response, which includes the HTTP status.
                Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG).show();
                hud.dismiss();
            }
        });
    }
}
