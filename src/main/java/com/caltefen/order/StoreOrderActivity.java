/*
 * Builds a multi-line order for one store and submits it to the server. Picking a store through
 * StoreNameActivity comes back in onActivityResult and loads the category list. Choosing a
 * category loads its products, and choosing a product shows its price. The add button turns the
 * selection and quantity into an AddProductModel, appends it to addProductModel, then redraws the
 * table and totals and rebuilds addProductJson. Submit posts that JSON with store_id and
 * employee_id. Listeners and Retrofit callbacks talk only through the shared fields, so a store
 * must be picked and a product reply applied before a line can be added.
 */
package com.caltefen.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.CategoryNameAdapter;
import com.caltefen.BroadCast.ConnectivityReceiver;
import com.caltefen.Model.AddProductModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.category.CategoryDatum;
import com.caltefen.ResponseModel.category.CategoryResModel;
import com.caltefen.ResponseModel.category.CategorySubDatum;
import com.caltefen.ResponseModel.category.CategorySubResModel;
import com.caltefen.ResponseModel.order.CreateOrderResModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StoreOrderActivity extends AppCompatActivity {
    /**
     * Retrofit and the API proxy are rebuilt on every request; only the latest pair is kept here.
     */
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    /**
     * Shared by spinCategoryApi and createOrderApi; each callback dismisses whichever HUD was
     * shown last.
     */
    private KProgressHUD hud;
    private static final int MY_REQUEST_CODE = 1;
    /**
     * Index-aligned with the category spinner rows, since both come from the same loop; the
     * selection listener relies on that to find the id.
     */
    List<CategoryDatum> categoryData;
    /**
     * Index-aligned with the product spinner rows, like categoryData is with the category spinner.
     */
    List<CategorySubDatum> categorySubData;
    /**
     * Overwritten by both list callbacks, so it holds whichever spinner array was built last.
     */
    String[] categoryValue;
    Activity activity;
    Spinner spin_cate_name, spin_cate_products;
    public TextView storeName, txtTotalPrice, txtTotalQty;
    LinearLayout linBtn, lin_submit;
    EditText edt_qty, txtPrice;
    RecyclerView tableList;
    CategoryNameAdapter categoryNameAdapter;
    /**
     * The order lines in add order; the table, both totals and the submitted JSON all come from
     * this list.
     */
    List<AddProductModel> addProductModel = new ArrayList<>();
    /**
     * Empty until the first add; rebuilt only by updateAddProductAdapter while the list has
     * entries, and sent as-is by createOrderApi.
     */
    String addProductJson="";
    /**
     * Price of the most recently added line only (unit price times quantity), not the order total.
     */
    int totalPriceList=0;
    String totalQtyList="";
    /**
     * Set from the picker result and copied into each line at add time; addProductList clears only
     * the shown name, so store_id survives for submit.
     */
    String store_id="", store_name="";
    String employee_id = "", employee_name="";
    String category_name="";
    String product_id="", product_name="";
    String categoryId = "";
    /**
     * Read once when the activity object is created, for the check in onCreate; a store pick
     * checks connectivity again.
     */
    boolean isConnected = ConnectivityReceiver.isConnected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order);
        this.activity = StoreOrderActivity.this;
        // Dims the system bars, keeps the layout stable across bar changes, and paints both bars
        // white; the light-status-bar flag switches the status icons to a dark color so they stay
        // visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }

        // Lets the window draw into a display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        storeName = findViewById(R.id.storeName);
        spin_cate_name = findViewById(R.id.spin_cate_name);
        spin_cate_products = findViewById(R.id.spin_cate_products);
        edt_qty = findViewById(R.id.edt_qty);
        txtPrice = findViewById(R.id.txtPrice);
        tableList = findViewById(R.id.tableList);
        linBtn = findViewById(R.id.linBtn);
        txtTotalPrice = findViewById(R.id.txtTotalPrice);
        txtTotalQty = findViewById(R.id.txtTotalQty);
        lin_submit = findViewById(R.id.lin_submit);

        // Both default to an empty string when no login values are stored; they are copied into
        // every order line.
        employee_id = Var.share.getString("userid","");
        employee_name = Var.share.getString("username","");

        // Categories load only when a store name is already shown; otherwise both spinners are
        // emptied and loading waits for a store pick.
        if (TextUtils.isEmpty(storeName.getText().toString())) {
            storeName.setText("");
            spin_cate_products.setAdapter(null);
            spin_cate_name.setAdapter(null);
        } else {
            if (isConnected) {
                spinCategoryApi();
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        // The pick comes back in onActivityResult under MY_REQUEST_CODE.
        storeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(StoreOrderActivity.this, StoreNameActivity.class);
                startActivityForResult(in,MY_REQUEST_CODE);
            }
        });

        spin_cate_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                category_name = parent.getItemAtPosition(position).toString();
                // Valid only while categoryData still matches the rows the spinner shows.
                categoryId = categoryData.get(position).getCategoryId();
                // A blank category title skips the product request.
                if (!category_name.isEmpty())
                {
                    spinCategorySubApi(categoryId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_cate_products.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                product_name = parent.getItemAtPosition(position).toString();
                // Same index rule as the category listener, against categorySubData.
                product_id = categorySubData.get(position).getProductId();
                String productPrice = "\u20B9." + categorySubData.get(position).getPrice();
                txtPrice.setText(productPrice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        linBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for the duration of each click; this listener re-enables it only when
                // the quantity is empty, and otherwise a later product reply does.
                edt_qty.setEnabled(false);
                // Checks run in order (store, category, product, quantity), and only the first
                // missing item gets a toast.
                if (TextUtils.isEmpty(storeName.getText().toString()))
                {
                    Toast.makeText(StoreOrderActivity.this, "Store Name should not be empty", Toast.LENGTH_SHORT).show();
                }
                else if (spin_cate_name.getSelectedItem()!=null)
                {
                    if (spin_cate_products.getSelectedItem()!=null)
                    {
                        if (!edt_qty.getText().toString().isEmpty())
                        {
                            addProductList();
                        }
                        else
                        {
                            Toast.makeText(StoreOrderActivity.this, "Quantity should not be empty", Toast.LENGTH_SHORT).show();
                            edt_qty.setEnabled(true);
                        }
                    }
                    else
                    {
                        Toast.makeText(StoreOrderActivity.this, "Category Product should not be empty", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(StoreOrderActivity.this, "Category Name should not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends addProductJson as last built; the list is not checked here.
        lin_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_qty.setEnabled(false);
                createOrderApi();
            }
        });
    }

    /**
     * Turns the current selection into one order line, then resets the form so the next line
     * starts from a new store pick.
     */
    public void addProductList()
    {
        // the price field reads "\u20B9.<amount>", so the amount follows the dot
        String[] splitValues = txtPrice.getText().toString().split("\\.");
        String productPrice = splitValues[1];
        // For example, unit price 120 and quantity 3 give 360. A quantity that is not an integer
        // makes parseInt throw NumberFormatException, which is not caught here.
        totalPriceList = Integer.parseInt(productPrice) * Integer.parseInt(edt_qty.getText().toString().trim());
        addProductModel.add(new AddProductModel(store_id, store_name, employee_id,  employee_name, categoryId, category_name, product_id, product_name, edt_qty.getText().toString(), totalPriceList));
        // Any action other than "remove" only redraws the table and recomputes totals and JSON.
        updateAddProductAdapter("add",0);
        txtPrice.setText("");
        // With storeName emptied, the add button refuses further lines until a store is picked
        // again, and that pick reloads the categories.
        categoryData.clear();
        storeName.setText("");
        spin_cate_name.setAdapter(null);
        spin_cate_products.setAdapter(null);
        txtPrice.setText("");
        edt_qty.setText("");
    }

    /**
     * With "remove", deletes the line at pos before recomputing; nothing at all happens while the
     * list is already empty.
     */
    public void updateAddProductAdapter(String action, int pos)
    {
        System.out.println("possss "+pos);
        if(addProductModel.size()>0)
        {
            if(action.equals("remove"))
            {
                addProductModel.remove(pos);
                totalPrice(addProductModel);
            }
            totalPrice(addProductModel);
            LinearLayoutManager layoutManager = new LinearLayoutManager(StoreOrderActivity.this);
            // A new adapter is bound on each call rather than updating the existing one.
            categoryNameAdapter = new CategoryNameAdapter(StoreOrderActivity.this, addProductModel);
            tableList.setLayoutManager(layoutManager);
            tableList.setAdapter(categoryNameAdapter);
            categoryNameAdapter.notifyDataSetChanged();
            // The TypeToken keeps the element type AddProductModel for Gson, which a plain List
            // class object would lose.
            Type type = new TypeToken<List<AddProductModel>>() {}.getType();
            addProductJson = new Gson().toJson(addProductModel, type);
            System.out.println("addProductJson "+addProductJson);
        }
    }

    public void totalPrice(List<AddProductModel> productList)
    {
        int sum = 0;
        for (int i = 0; i < productList.size(); i++) {
            sum +=  productList.get(i).getPrice();
        }

        int sum_qty = 0;
        for (int i = 0; i < productList.size(); i++) {
            // Quantities are stored as text, so one that is not an integer throws
            // NumberFormatException here.
            sum_qty +=  Integer.parseInt(productList.get(i).getOrder_qty());
        }

        txtTotalQty.setText(String.valueOf(sum_qty));
        // Uses a space after the sign, unlike the dot format that addProductList parses from the
        // price field.
        txtTotalPrice.setText("\u20B9 "+ sum);
    }

    /**
     * Loads the category list behind a progress HUD and fills the category spinner.
     */
    public void spinCategoryApi()
    {
        hud = KProgressHUD.create(StoreOrderActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/distributor/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // "_list" with "1" asks for categories; the product request uses "2" plus a category id.
        Call<CategoryResModel> catResponse = apiInterface.categoryResModel("_list","1");
        catResponse.enqueue(new Callback<CategoryResModel>() {
            @Override
            public void onResponse(Call<CategoryResModel> call, Response<CategoryResModel> response) {
                try {
                    Gson gson = new Gson();
                    // The body goes back through Gson into a fresh object. A null body becomes
                    // "null" and parses to null, so getCode throws and the catch below shows the
                    // generic toast.
                    String json = gson.toJson(response.body());
                    CategoryResModel catResModel = gson.fromJson(json, CategoryResModel.class);

                    // A code of 1 means success; anything else shows the server's message.
                    if (catResModel.getCode() == 1) {
                        StoreOrderActivity.this.hud.dismiss();
                        categoryData = catResModel.getData();
                        if (categoryData!=null)
                        {
                            ArrayList<String> catArray = new ArrayList<>();
                            // After the loop, category_name and categoryId hold the last category
                            // in the list.
                            for (int i = 0; i < categoryData.size(); i++) {
                                catArray.add(categoryData.get(i).getCategoryTitle());
                                category_name = categoryData.get(i).getCategoryTitle();
                                categoryId = categoryData.get(i).getCategoryId();
                            }
                            categoryValue = catArray.toArray(new String[catArray.size()]);
                            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, categoryValue);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting the adapter also fires the category selection listener, which
                            // requests products for the selected row as well; only the reply for the
                            // category the spinner shows fills the product spinner.
                            spin_cate_name.setAdapter(adapter);
                            // Lets the user type a quantity once categories are shown.
                            edt_qty.setEnabled(true);
                            // Asks for products of the last category in the list; the guard in
                            // spinCategorySubApi drops that reply unless the spinner shows that
                            // category.
                            spinCategorySubApi(categoryId);

                        }
                    } else {
                        StoreOrderActivity.this.hud.dismiss();
                        Toast.makeText(StoreOrderActivity.this, catResModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("Exception", String.valueOf(e.getMessage()));
                    Toast.makeText(StoreOrderActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                    StoreOrderActivity.this.hud.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CategoryResModel> call, Throwable t) {
                Log.d("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(StoreOrderActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

    /**
     * Fills the product spinner for one category. The parameter hides the categoryId field, and no
     * HUD is shown for this request.
     */
    public void spinCategorySubApi(String categoryId)
    {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/distributor/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<CategorySubResModel> catResponse = apiInterface.categorySubResModel("_list", "2", categoryId);
        catResponse.enqueue(new Callback<CategorySubResModel>() {
            @Override
            public void onResponse(Call<CategorySubResModel> call, Response<CategorySubResModel> response) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    CategorySubResModel catSubResModel = gson.fromJson(json, CategorySubResModel.class);

                    if (catSubResModel.getCode() == 1) {
                        // A reply for a category other than the one the spinner shows is dropped.
                        if (!categoryId.equals(categoryData.get(spin_cate_name.getSelectedItemPosition()).getCategoryId())) return;
                        categorySubData = catSubResModel.getData();
                        if (categorySubData!=null)
                        {
                            ArrayList<String> catArray = new ArrayList<>();
                            // After the loop, product_name and product_id hold the last product in
                            // the list, until the product selection listener sets the chosen one.
                            for (int i = 0; i < categorySubData.size(); i++) {
                                catArray.add(categorySubData.get(i).getTitle());
                                product_name = categorySubData.get(i).getTitle();
                                product_id = categorySubData.get(i).getProductId();
                            }
                            // Replaces the category array kept in categoryValue with the product
                            // titles.
                            categoryValue = catArray.toArray(new String[catArray.size()]);
                            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, categoryValue);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Binding the adapter fires the product listener for the selected row,
                            // which sets product_id, product_name and the price text.
                            spin_cate_products.setAdapter(adapter);
                            edt_qty.setEnabled(true);
                        }
                    } else {
                        Toast.makeText(StoreOrderActivity.this, catSubResModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("Exception", String.valueOf(e.getMessage()));
                    Toast.makeText(StoreOrderActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategorySubResModel> call, Throwable t) {
                Log.d("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(StoreOrderActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the collected lines; it uses a different base path from the two list requests.
     */
    public void createOrderApi()
    {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        hud = KProgressHUD.create(StoreOrderActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading details")
                .show();

        apiInterface = retrofit.create(ApiInterface.class);
        // "_addOrder" carries the store, the employee and the JSON of all lines added so far.
        Call<CreateOrderResModel> orderCall = apiInterface.createOrder("_addOrder", store_id, employee_id, addProductJson);
        orderCall.enqueue(new Callback<CreateOrderResModel>() {
            @Override
            public void onResponse(Call<CreateOrderResModel> call, Response<CreateOrderResModel> response) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    CreateOrderResModel orderResModel = gson.fromJson(json, CreateOrderResModel.class);

                    if (orderResModel.getCode() == 1) {
                        hud.dismiss();
                        // The activity closes on success only if a product list has been loaded at
                        // some point; otherwise the HUD is dismissed and the screen stays open
                        // without a message.
                        if (categorySubData!=null)
                        {
                            hud.dismiss();
                            Toast.makeText(StoreOrderActivity.this, orderResModel.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        hud.dismiss();
                        Toast.makeText(StoreOrderActivity.this, orderResModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    hud.dismiss();
                    Log.d("Exception", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<CreateOrderResModel> call, Throwable t) {
                hud.dismiss();
                Log.d("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(StoreOrderActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MY_REQUEST_CODE:
                    if (data != null) {
                        // Both extras are read as strings; a missing store_name leaves the field
                        // empty and takes the clearing branch below.
                        store_name = data.getStringExtra("store_name");
                        store_id = data.getStringExtra("store_id");
                        storeName.setText(store_name);
                        if (TextUtils.isEmpty(storeName.getText().toString())) {
                            storeName.setText("");
                            spin_cate_products.setAdapter(null);
                            spin_cate_name.setAdapter(null);
                        } else {
                            // Checks connectivity at the moment of the pick, unlike the
                            // isConnected field read when the activity was created.
                            if (ConnectivityReceiver.isConnected()) {
                                spinCategoryApi();
                            } else {
                                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Routes a click on a view to the same back handling as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling.
        finish();
    }
}
