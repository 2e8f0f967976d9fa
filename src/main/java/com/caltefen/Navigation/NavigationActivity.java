/*
 * Hosts the main drawer screen after login. onCreate reads userid and logintype from the "PREF"
 * preferences, loads a salesman or dashboard fragment into container_body, and wires drawer items
 * to other screens, browser pages and logout. While started, the activity receives sticky EventBus
 * events and keeps two JSON arrays, one of display entries and one of sales entries, editing them
 * as events arrive. Each event also sets savetype and the label of the single save button, so a
 * press sends the array that the latest event touched through Retrofit. Back must be pressed twice
 * within two seconds to leave.
 */
package com.caltefen.Navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Attendance.AttendanceActivity;
import com.caltefen.Dashboard.DashBoardFragment;
import com.caltefen.Dashboard.SalesmanFragment;
import com.caltefen.Installation.InstallationDashboardActivity;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Model.ProductDisplayEventModel;
import com.caltefen.Model.ProductSaleEventModel;
import com.caltefen.Promotion.PromotionActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.SaveResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.CustomTypefaceSpan;
import com.caltefen.Utils.Var;
import com.caltefen.order.OutstandListActivity;
import com.caltefen.order.StoreOrderActivity;
import com.caltefen.orderList.OrderListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NavigationActivity extends AppCompatActivity{
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView mTitle;
    private DrawerLayout.DrawerListener drawerToggle;
    /**
     * Loaded from preferences in onCreate, and loaded again in setupDrawerContent and the aboutus
     * branch; an empty string when nothing is stored.
     */
    private String userid,logintype;
    private NavigationView nvDrawer;
    private FragmentTransaction transaction;
    private KProgressHUD hud;
    private ApiInterface apiInterface;
    private Retrofit retrofit;
    /**
     * Pending display entries, each holding brandid and productid; changed only by OnDisplay and
     * sent by SaveDisplay.
     */
    JSONArray displayjsonarray = new JSONArray();
    /**
     * Pending sales entries, each holding brandid, productid and count; changed only by OnSales
     * and sent by SaveOrder.
     */
    JSONArray salesjsonarray = new JSONArray();
    private Button save;
    /**
     * Starts at 0, so the save button does nothing until an event arrives; 1 selects sales and 2
     * selects display.
     */
    private int savetype;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        save = (Button) findViewById(R.id.save);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setTitle(" ");
        mTitle.setText("Cheenu");

        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // Called before userid and logintype are read below, which is why it reads the preferences
        // itself.
        setupDrawerContent(nvDrawer);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toggle ties the drawer to the toolbar's navigation icon; adding it as a listener
        // lets it follow the drawer's open and close state.
        drawerToggle = setupDrawerToggle();

        mDrawer.addDrawerListener(drawerToggle);

        save.setText("Save Sales");

        // With no stored values, logintype is "", which takes the dashboard branch below.
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        userid = Var.share.getString("userid", "");
        logintype = Var.share.getString("logintype", "");

        // Inflated with nvDrawer for layout parameters but not attached (false), then added once
        // as the drawer header.
        ViewGroup vg = (ViewGroup)getLayoutInflater().inflate(R.layout.nav_header, nvDrawer, false);
        TextView username = (TextView)vg.findViewById(R.id.navigation_username);
        nvDrawer.addHeaderView(vg);

        // Login type "1" shows SalesmanFragment and hides the save button; any other value,
        // including "", shows DashBoardFragment with the button visible.
        if(logintype.equalsIgnoreCase("1"))
        {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.detach(new SalesmanFragment()).attach(new SalesmanFragment()).commit();
            transaction.replace(R.id.container_body, new SalesmanFragment());

            save.setVisibility(View.GONE);
        }
        else
        {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.detach(new DashBoardFragment()).attach(new DashBoardFragment()).commit();
            transaction.replace(R.id.container_body, new DashBoardFragment());
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the selected array is empty; no request is made and no
                // message is shown.
                switch (savetype)
                {
                    case 1:{
                        if (salesjsonarray.length() > 0) {
                            SaveOrder(userid);
                        }
                        break;}

                    case 2:{
                        if (displayjsonarray.length() > 0) {
                            SaveDisplay(userid);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Restyles the drawer menu titles with a font from assets, renames one item for login type
     * "1", and routes item taps to selectDrawerItem.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        Menu m = navigationView.getMenu();
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

        // Iterates only the top-level items of the menu; items inside submenus keep their titles.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            // The span covers the whole title, from 0 to its length, so every character uses the
            // asset font.
            mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        MenuItem aboutItem = m.findItem(R.id.aboutus);

        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        userid = Var.share.getString("userid", "");
        logintype = Var.share.getString("logintype", "");

        // For login type "1", the aboutus item is relabelled "Promotion"; selectDrawerItem repeats
        // the same check to open PromotionActivity for that item.
        if(logintype.equalsIgnoreCase("1"))
        {
            aboutItem.setTitle("Promotion");
        }

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Returning true marks the tapped item as selected in the drawer.
                        selectDrawerItem(menuItem);
                        return true;
                    }
                });
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        // Stores the toggle in mDrawerToggle and returns it, so onCreate keeps it in drawerToggle
        // as well.
        return mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Maps each drawer item id to its action; ids not listed fall to default and do nothing. The
     * drawer is closed afterwards in every case.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.installation:{
                Intent returnIntent = new Intent(NavigationActivity.this, InstallationDashboardActivity.class);
                startActivity(returnIntent);
                break;
            }
            case R.id.order_list:{
                Intent returnIntent = new Intent(NavigationActivity.this, OrderListActivity.class);
                startActivity(returnIntent);
                break;
            }
            case R.id.outstand:{
                Intent returnIntent = new Intent(NavigationActivity.this, OutstandListActivity.class);
                startActivity(returnIntent);
                break;
            }
            case R.id.store_order:{
                Intent returnIntent = new Intent(NavigationActivity.this, StoreOrderActivity.class);
                startActivity(returnIntent);
                break;

            }
            case R.id.attendance:{
                Intent returnIntent = new Intent(NavigationActivity.this, AttendanceActivity.class);
                startActivity(returnIntent);
                break;

            }
            // The same item opens PromotionActivity for login type "1" and a terms page in the
            // browser for every other type.
            case R.id.aboutus:{
                Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
                userid = Var.share.getString("userid", "");
                logintype = Var.share.getString("logintype", "");

                if(logintype.equalsIgnoreCase("1"))
                {
                    Intent returnIntent = new Intent(NavigationActivity.this, PromotionActivity.class);
                    startActivity(returnIntent);
                }
                else
                {
                    // ACTION_VIEW with a web address lets the system choose a browser to show the
                    // page.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.storefront.example/terms.php"));
                    startActivity(i);
                }
                break;
            }
            case R.id.privacypolicy:{
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.storefront.example/privacy.php"));
                startActivity(i);
                break;
            }
            // Asks for confirmation first; only "Yes" changes anything, and cancelling or "No"
            // leaves the session as it was.
            case R.id.logout:{
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Logout");
                alertDialog.setMessage("Are you sure you want to logout?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only "login" and "logintype" are reset to "0"; userid, storeid and the
                        // other stored values remain in preferences.
                        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("login", "0");
                        Var.editor.putString("logintype", "0");
                        Var.editor.commit();

                        Intent returnIntent = new Intent(NavigationActivity.this, LoginActivity.class);
                        startActivity(returnIntent);
                        // Finishing this activity after starting LoginActivity keeps Back from
                        // returning to the signed-out drawer screen.
                        finish();

                        dialog.cancel();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = alertDialog.create();
                alert.show();
                break;
            }
            default:
                break;
        }
        // Runs even for logout, so the drawer closes while the confirmation dialog stays open.
        mDrawer.closeDrawers();
    }

    /**
     * Sends the whole display array as one JSON string with the user id and type "2", then reports
     * the result in a toast.
     */
    void SaveDisplay(String userid) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Saving Display details")
                .show();

        // Both save calls use the attendance API base rather than the login API base.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://salesportal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        apiInterface.SaveDisplay(userid,displayjsonarray.toString(),"2").enqueue(new Callback<SaveResponseModel>() {
            @Override
            public void onResponse(Call<SaveResponseModel> call, Response<SaveResponseModel> response) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(response.body());
                // A null body, as on an HTTP error, parses back to null, so getStatus() throws and
                // the catch block shows the failure toast.
                SaveResponseModel saveResponseModel  = gson.fromJson(jsonResponse, SaveResponseModel.class);

                try {
                    hud.dismiss();
                    // Here the status is an int, and only 1 counts as success.
                    if(saveResponseModel.getStatus() == 1)
                    {
                        Log.e("C32", jsonResponse);
                        Toast.makeText(NavigationActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    hud.dismiss();
                    Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveResponseModel> call, Throwable e) {
                hud.dismiss();
                Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as SaveDisplay, but sends salesjsonarray with type "1" to the sales endpoint.
     */
    void SaveOrder(String userid) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Saving order details")
                .show();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://salesportal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        apiInterface.SaveSales(userid,salesjsonarray.toString(),"1").enqueue(new Callback<SaveResponseModel>() {
            @Override
            public void onResponse(Call<SaveResponseModel> call, Response<SaveResponseModel> response) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(response.body());
                SaveResponseModel saveResponseModel  = gson.fromJson(jsonResponse, SaveResponseModel.class);

                try {
                    hud.dismiss();
                    if(saveResponseModel.getStatus() == 1)
                    {
                        Log.e("C32", jsonResponse);
                        Toast.makeText(NavigationActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    hud.dismiss();
                    Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveResponseModel> call, Throwable e) {
                hud.dismiss();
                Toast.makeText(NavigationActivity.this, "Something went wrong try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are only delivered while
        // the activity is visible. Because the subscribers are sticky, the latest event of each
        // type is delivered again on each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by the first Back press and cleared by mRunnable two seconds later.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Created with the thread that builds the activity, so mRunnable runs on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set lets the default Back behaviour close the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Schedules the reset: if 2000 ms pass with no second press, the next press starts the
        // cycle again.
        mHandler.postDelayed(mRunnable, 2000);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    /**
     * Every display event switches the save button to display mode, even when nothing changed. A
     * changed event adds its brand and product pair when status is true, and removes it when
     * status is false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnDisplay(ProductDisplayEventModel dataEvent) {
        save.setText("Save Display");
        savetype = 2;
        // Unchanged events only switch the button; the array is left as it is.
        if (dataEvent.isChanged()) {
            try {
                if (dataEvent.isStatus()) {
                    JSONObject cartdetails = new JSONObject();
                    cartdetails.put("brandid", dataEvent.getBrandid());
                    cartdetails.put("productid", dataEvent.getProductid());

                    // Compares whole JSON strings. Entries are built from the same two keys in the
                    // same order, so a match means an earlier entry for the same brand and
                    // product. Removing it before the append keeps a re-delivered sticky event
                    // from adding a duplicate.
                    for (int i = 0; i < displayjsonarray.length(); i++) {

                        Object json_data = displayjsonarray.get(i);

                        if(cartdetails.toString().equalsIgnoreCase(json_data.toString())) {
                            displayjsonarray.remove(i);
                        }
                    }

                    // Appended at the end, so a re-added pair moves to the last position.
                    displayjsonarray.put(cartdetails);

                } else {
                    // A false status removes the matching pair and adds nothing; if no pair
                    // matches, the array stays unchanged.
                    JSONObject cartdetails = new JSONObject();
                    cartdetails.put("brandid", dataEvent.getBrandid());
                    cartdetails.put("productid", dataEvent.getProductid());

                    for (int i = 0; i < displayjsonarray.length(); i++) {

                        Object json_data = displayjsonarray.get(i);

                        if(cartdetails.toString().equalsIgnoreCase(json_data.toString())) {
                            displayjsonarray.remove(i);
                        }
                    }
                }

                Log.e("displayjson",displayjsonarray.toString());
            } catch (Exception e) {
                //Error in creating JSON
            }
        }
    }

    /**
     * Every sales event switches the save button to sales mode. A changed event replaces any entry
     * with the same product id by a new entry carrying the event's brand, product and count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnSales(ProductSaleEventModel dataEvent) {
        save.setText("Save Sales");
        savetype = 1;
        if (dataEvent.isChanged()) {
            try {
                // Both branches append the new entry; the empty case only skips the scan for an
                // older one.
                if (salesjsonarray.length() > 0) {
                    for (int i = 0; i < salesjsonarray.length(); i++) {
                        JSONObject json_data = salesjsonarray.getJSONObject(i);
                        String productid = json_data.getString("productid");

                        // Product ids match ignoring case. For example, with an entry of productid
                        // "p7" and count 2, an event for "P7" with count 5 removes that entry and
                        // appends a new one with productid "P7" and count 5.
                        if (dataEvent.getProductid().equalsIgnoreCase(productid)) {
                            salesjsonarray.remove(i);
                        }
                    }
                    JSONObject shopdetails = new JSONObject();
                    shopdetails.put("brandid", dataEvent.getBrandid());
                    shopdetails.put("productid", dataEvent.getProductid());
                    // The count is stored as the event gives it; no value, including zero, is
                    // filtered out.
                    shopdetails.put("count", dataEvent.getCount());
                    salesjsonarray.put(shopdetails);

                } else {
                    JSONObject shopdetails = new JSONObject();
                    shopdetails.put("brandid", dataEvent.getBrandid());
                    shopdetails.put("productid", dataEvent.getProductid());
                    shopdetails.put("count", dataEvent.getCount());
                    salesjsonarray.put(shopdetails);
                }

                Log.e("jsonarray",salesjsonarray.toString());
            } catch (Exception e) {
                //Error in creating JSON
            }
        }
    }
}
