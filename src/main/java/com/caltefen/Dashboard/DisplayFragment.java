/*
 * Lets the user pick a category from a spinner and lists that category's brands and products in a
 * single-column RecyclerView. The category request fills two parallel lists of ids and titles,
 * which the spinner listener indexes by position to start the product request. Each product
 * response is flattened into displayModels, with a brand row of type "1" followed by its product
 * rows of type "2", and LoadUI binds that list to a new adapter. The user id comes from the "PREF"
 * preferences, and both requests build their own Retrofit client.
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
import com.caltefen.Adapter.DisplayAdapter;
import com.caltefen.Adapter.DisplayExpandableListAdapter;
import com.caltefen.Model.DisplayModel;
import com.caltefen.Model.ListModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.CategoryResponseModel;
import com.caltefen.ResponseModel.ProductResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DisplayFragment extends Fragment {

    private DisplayExpandableListAdapter productExpandableListAdapter;
    private ExpandableListView expandableListView;
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    private  KProgressHUD hud;
    private String userid;
    private RecyclerView rvlist;
   private DisplayAdapter adapter;
    /**
     * Parallel lists: index i in each refers to the same category, and spinner positions map onto
     * them.
     */
    List<String> categortyid,categortylist;
    private Spinner categoryspinner;
    List<ListModel> expandableListTitle;
    List<ListModel> Brandlist;
    HashMap<String, List<ListModel>> expandableListDetail;
    JSONArray filterjsonarray = new JSONArray();
    /**
     * Rebuilt on every successful product response and read by LoadUI.
     */
    private ArrayList<DisplayModel> displayModels;


    public DisplayFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sales, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        categoryspinner = (Spinner) view.findViewById(R.id.categoryspinner);
        rvlist = (RecyclerView) view.findViewById(R.id.rvlist);

        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // Defaults to "" when no user id was stored, and is sent as is with every product request.
        userid = Var.share.getString("userid", "");

        // The request is asynchronous, so the listener below is attached before the spinner
        // receives its adapter.
        CategoryList();

        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports the initial selection once its adapter is set, so the first
                // category's products load without any user action.
                String categoryId = categortyid.get(position);
                String categoryTitle = categortylist.get(position);
                Productlist(categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void CategoryList() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://shop-backend.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<CategoryResponseModel> call = apiInterface.GetCategory();
        call.enqueue(new Callback<CategoryResponseModel>() {
            @Override
            public void onResponse(Call<CategoryResponseModel> call, Response<CategoryResponseModel> response) {
                // The answer may come after the user has left the screen; nothing is shown then.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                String json = gson.toJson(response.body());
                CategoryResponseModel obj = gson.fromJson(json, CategoryResponseModel.class);
                try {
                    // Both lists are recreated on every response, including one with a failed
                    // status.
                    categortyid = new ArrayList<String>();
                    categortylist = new ArrayList<String>();
                    if (obj.getStatus().equalsIgnoreCase("1")) {
                        for (int i = 0; i < obj.getData().size(); i++) {
                            String id = obj.getData().get(i).getId();
                            String title = obj.getData().get(i).getTitle();

                            categortyid.add(id);
                            categortylist.add(title);
                        }

                        // The spinner adapter holds categortylist, so spinner positions line up
                        // with categortyid.
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, categortylist);
                        categoryspinner.setAdapter(adapter);
                    } else {
                        // For any status other than "1", the server message is toasted and the raw
                        // JSON is logged.
                        Toast.makeText(getActivity(), obj.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin", json);

                    }
                } catch (Exception ex) {
                    // The message can be null, for example that of a NullPointerException from a
                    // null body, and Log.e throws on a null message.
                    Log.e("GCCLogin", String.valueOf(ex.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponseModel> call, Throwable t) {
                // A network failure leaves the spinner empty, so no product request is ever made.
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin", "Failed");
            }
        });
    }

    /**
     * Loads brands and products for a category id. The "1" argument and the stored userid are
     * passed unchanged to ApiInterface.Product. A new overlay is created on each call, and the
     * previous one, if a request is still pending, is dismissed.
     */
    void Productlist(String categoryid) {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://shop-backend.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        if (hud != null) hud.dismiss();
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading")
                .show();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<ProductResponseModel> call = apiInterface.Product(categoryid,"1",userid);
        call.enqueue(new Callback<ProductResponseModel>() {
            @Override
            public void onResponse(Call<ProductResponseModel> call, Response<ProductResponseModel> response) {
                // The answer may come after the user has left the screen; nothing is shown then.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                // As in CategoryList, a null body round-trips to a null obj, and the exception
                // from getStatus is handled by the catch.
                String json = gson.toJson(response.body());
                ProductResponseModel obj = gson.fromJson(json, ProductResponseModel.class);
                try {
                    hud.dismiss();
                    // This status is compared as a number, while the category status is compared
                    // as the string "1".
                    if (obj.getStatus() == 1) {
                        // A new list for each response keeps rows from an earlier category out of
                        // the grid.
                        displayModels = new ArrayList<>();

                        // Each brand row ("1") is followed by its product rows ("2")
                        for (int i = 0; i < obj.getData().size(); i++) {

                            String brandid = obj.getData().get(i).getBrandid();
                            String brandname = obj.getData().get(i).getBrandname();
                            String brandicon = obj.getData().get(i).getBrandicon();
                            // A brand row has an empty product id and a false display flag. For
                            // example, a brand with two products yields three rows: brand,
                            // product, product.
                            displayModels.add(new DisplayModel(brandid,"",brandname,brandicon,"1",false));

                            for (int j = 0; j < obj.getData().get(i).getProductlist().size(); j++) {
                                Log.e("productlist", "");
                                String productid = obj.getData().get(i).getProductlist().get(j).getProductid();
                                String producttitle = obj.getData().get(i).getProductlist().get(j).getProductname();
                                // Only a display value of exactly 1 marks the product as
                                // displayed; any other value gives false.
                                boolean display = obj.getData().get(i).getProductlist().get(j).getDisplay() == 1;

                                displayModels.add(new DisplayModel(brandid,productid,producttitle,"","2",display));

                            }
                        }

                        LoadUI();

                    } else {
                        Toast.makeText(getActivity(), obj.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin", json);
                        // On a failed status the grid drops the previous category's rows.
                        rvlist.setAdapter(null);
                    }
                } catch (Exception ex) {
                    // Exceptions such as one from a null obj or a null product list end here, and
                    // the grid is cleared so stale rows are not shown.
                    hud.dismiss();
                    rvlist.setAdapter(null);
                    Log.e("GCCLogin", String.valueOf(ex.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductResponseModel> call, Throwable t) {
                hud.dismiss();
                // A network failure also clears the grid rather than leaving the previous
                // category's rows.
                rvlist.setAdapter(null);
                // Log.e throws on a null message, so a missing one is logged as "null".
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin", "Failed");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    void LoadUI() {
        // Retrofit delivers Android callbacks on the main thread, so runOnUiThread runs this at
        // once; getActivity() must not be null, which the callback has already checked.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new DisplayAdapter(getActivity(), displayModels);
                // A span count of 1 lays the rows out in a single column, with brand and product
                // rows stacked in order.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                rvlist.setLayoutManager(gridLayoutManager);
                rvlist.setItemAnimator(new DefaultItemAnimator());
                // A new adapter is created for every load and bound to the displayModels list as
                // it stands.
                rvlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
