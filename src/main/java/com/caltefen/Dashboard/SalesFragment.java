/*
 * Shows a list of product categories and, for the one picked, that category's brands and products
 * as one scrolling list. When the view is created, it reads the stored user id and requests the
 * categories. The reply fills two matching lists that back the spinner. Each spinner selection
 * requests that category's products, showing a loading dialog meanwhile. The reply is flattened
 * into salesModels, and LoadUI puts those rows on screen with a new SalesAdapter.
 */
package com.caltefen.Dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.ProductExpandableListAdapter;
import com.caltefen.Adapter.SalesAdapter;
import com.caltefen.Model.ListModel;
import com.caltefen.Model.SalesModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.CategoryResponseModel;
import com.caltefen.ResponseModel.ProductResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SalesFragment extends Fragment {
    /**
     * Rebuilt by each LoadUI call, so it always wraps the salesModels list of the latest
     * successful product reply.
     */
    private SalesAdapter adapter;
    /**
     * Flattened rows for the current category, in reply order: each brand's header row comes just
     * before its product rows.
     */
    private ArrayList<SalesModel> salesModels;
    private RecyclerView rvlist;
    /**
     * Matching lists filled together, so the same index gives a category's id and its title; the
     * spinner position indexes both.
     */
    List<String> categortyid, categortylist;
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    private Spinner categoryspinner;
    /**
     * Loading dialog for the product request in progress; null until the first selection.
     */
    private KProgressHUD hud;
    /**
     * Read once when the view is created; it is the empty string when no "userid" was stored, and
     * is sent with each product request.
     */
    private String userid;

    private ExpandableListView expandableListView;
    private ProductExpandableListAdapter productExpandableListAdapter;
    List<ListModel> expandableListTitle;
    HashMap<String, List<ListModel>> expandableListDetail;
    List<ListModel> Brandlist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sales, container, false);
        return root;
    }

    // This event is triggered soon after onCreateView().
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);

        categoryspinner = (Spinner) view.findViewById(R.id.categoryspinner);
        rvlist = (RecyclerView) view.findViewById(R.id.rvlist);

        // Var.share is a shared static, so this assignment replaces whatever another screen
        // stored there.
        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // Read before CategoryList runs, so every later product request carries this value.
        userid = Var.share.getString("userid", "");

        // Categories must arrive before the spinner has items, so product loading only starts
        // after this reply fills it.
        CategoryList();

        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is a valid index because the spinner's adapter is built over
                // categortylist, which is filled in step with categortyid.
                String categoryId = categortyid.get(position);
                String categoryTitle = categortylist.get(position);
                Productlist(categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests all categories and, on a status of "1", replaces both matching lists and gives the
     * spinner a fresh adapter over the titles.
     */
    void CategoryList() {

        // A new Retrofit client is built for each request, parsing JSON with Gson and using the
        // OkHttp client from HTTPInterceptor.logInterceptor().
        retrofit = new Retrofit.Builder()
                .baseUrl("https://crm-host.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        Call<CategoryResponseModel> responseCall = apiInterface.GetCategory();
        responseCall.enqueue(new Callback<CategoryResponseModel>() {
            @Override
            public void onResponse(Call<CategoryResponseModel> call, Response<CategoryResponseModel> response) {
                // The answer may come after the user has left the screen; nothing is shown then.
                if (getActivity() == null) return;
                // The body is written back to JSON and parsed again. For a reply without a body,
                // Gson writes "null" and reads back null, so root is null and the status check
                // below throws into the catch.
                Gson gson = new Gson();
                String responseStr = gson.toJson(response.body());
                CategoryResponseModel root = gson.fromJson(responseStr, CategoryResponseModel.class);

                try {
                    // New lists are made before the status check, so a reply with any other status
                    // leaves both empty.
                    categortyid = new ArrayList<>();
                    categortylist = new ArrayList<>();

                    // Status here is a string matched ignoring case; the product reply's status is
                    // an int.
                    if (root.getStatus().equalsIgnoreCase("1")) {

                        for (int i = 0; i < root.getData().size(); i++) {
                            String id = root.getData().get(i).getId();
                            String title = root.getData().get(i).getTitle();


                            categortyid.add(id);
                            categortylist.add(title);

                        }

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categortylist);
                        // Setting the adapter normally selects position 0, which fires
                        // onItemSelected and so loads the first category's products without a tap.
                        categoryspinner.setAdapter(spinnerArrayAdapter);

                    } else {
                        Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin", responseStr);
                    }
                } catch (Exception ex) {
                    Log.e("GCCLogin", String.valueOf(ex.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<CategoryResponseModel> call, Throwable t) {
                // getMessage() may return null, and Log.e with a null message throws, so it and
                // the catch blocks' ex.getMessage() are logged through String.valueOf.
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin", "Failed");
            }
        });
    }


    /**
     * Fetches one category's brands with their products, flattens them into header and product
     * rows, and shows them, or clears the list on any kind of failure.
     */
    void Productlist(String categoryid) {
        // hud is a field, so a second request started before the first returns replaces it; the
        // first dialog is dismissed here, as it would then have no reference left to dismiss it.
        if (hud != null) hud.dismiss();
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading")
                .show();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://crm-host.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        Call<ProductResponseModel> responseCall = apiInterface.Product(categoryid, "1", userid);
        responseCall.enqueue(new Callback<ProductResponseModel>() {
            @Override
            public void onResponse(Call<ProductResponseModel> call, Response<ProductResponseModel> response) {
                // The answer may come after the user has left the screen; nothing is shown then.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                String responseStr = gson.toJson(response.body());
                ProductResponseModel root = gson.fromJson(responseStr, ProductResponseModel.class);

                try {
                    // Dismissed first so the dialog closes whether the status is 1 or not.
                    hud.dismiss();
                    if (root.getStatus() == 1) {

                        // A fresh list per reply keeps rows from the previous category out. For
                        // brands A with two products and B with none, the rows are A, its two
                        // products, then B: four in all.
                        salesModels = new ArrayList<SalesModel>();

                        for (int i = 0; i < root.getData().size(); i++) {
                            String brandid = root.getData().get(i).getBrandid();
                            // Header rows carry empty product fields and a sales count of "0";
                            // only the brand fields are filled.
                            String productid = "";
                            String brandname = root.getData().get(i).getBrandname();
                            String productname = "";
                            String brandicon = root.getData().get(i).getBrandicon();
                            String productsalescount = "";

                            // Row type "1" is a brand header, "2" a product under it
                            salesModels.add(new SalesModel(brandid, productid, brandname, brandicon, "1", "0"));

                            for (int p = 0; p < root.getData().get(i).getProductlist().size(); p++) {

                                Log.e("productlist", "");

                                productid = root.getData().get(i).getProductlist().get(p).getProductid();
                                productname = root.getData().get(i).getProductlist().get(p).getProductname();
                                productsalescount = root.getData().get(i).getProductlist().get(p).getSalescount();

                                // A product row puts its product name in the slot the header uses
                                // for the brand name and leaves the icon empty, keeping the brand
                                // id of its header.
                                salesModels.add(new SalesModel(brandid, productid, productname, "", "2", productsalescount));

                            }
                        }

                        // Runs only after the whole reply is flattened, so the adapter never sees
                        // a half-built list.
                        LoadUI();

                    } else {
                        Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin", responseStr);
                        // The adapter goes with its data, so the previous category's rows do not
                        // show again on the next layout.
                        rvlist.setAdapter(null);
                    }
                } catch (Exception ex) {
                    hud.dismiss();
                    rvlist.setAdapter(null);
                    Log.e("GCCLogin", String.valueOf(ex.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            // Called when the request cannot be made or its reply cannot be parsed; the dialog
            // closes and the old rows are removed just as in the catch.
            @Override
            public void onFailure(Call<ProductResponseModel> call, Throwable t) {
                hud.dismiss();
                rvlist.setAdapter(null);
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin", "Failed");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Retrofit delivers enqueue callbacks on the main thread on Android, so the runnable runs on
     * the thread that may touch the RecyclerView.
     */
    void LoadUI() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new SalesAdapter(getActivity(), salesModels);
                // A span count of 1 lays out the header and product rows as one column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

                rvlist.setLayoutManager(gridLayoutManager);
                rvlist.setItemAnimator(new DefaultItemAnimator());
                rvlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }


}
