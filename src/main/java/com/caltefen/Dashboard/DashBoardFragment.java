/*
 * Shows the dashboard header and the Sales and Display tabs, and handles logout. The name and
 * store cached in the "PREF" preferences are shown at once, then the profile request refreshes the
 * store, address and date and starts a clock. The server time of day is handed from the response
 * callback to a main-looper runnable through the shared field mytime, which the runnable advances
 * by one second per tick. The logout button asks for confirmation, resets the login flags in the
 * same preferences and replaces this screen with LoginActivity.
 */
package com.caltefen.Dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.ViewpagerAdapter;
import com.caltefen.Login.LoginActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.ProfileResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashBoardFragment extends Fragment {

    /**
     * Both Retrofit fields are rebuilt on each ProfileDetails call.
     */
    private ApiInterface apiInterface;
    private Retrofit retrofit;
    private TextView username;
    private TextView date;
    private TextView time;
    private TextView address;
    private TextView storename;
    /**
     * Read from preferences so the header has text before the profile response arrives; both are
     * empty strings when nothing was stored.
     */
    private String USRNAME,STORENAME;
    private LinearLayout logout;
    private String userid;
    private KProgressHUD hud;
    private TabLayout tab;
    private ViewPager viewPager;

    /**
     * Server time of day as "HH:mm:ss", written by the profile response and rewritten by each
     * clock tick; it stays null until a successful response.
     */
    String mytime;

    /**
     * Bound to the main looper so the clock runnable can update the TextView directly.
     */
    private final Handler someHandler = new Handler(Looper.getMainLooper());

    public DashBoardFragment() {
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
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        username = view.findViewById(R.id.username);
        logout = view.findViewById(R.id.logout);
        storename = view.findViewById(R.id.storename);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        address = view.findViewById(R.id.address);

        // Var.share is a static shared with other screens, and each read here defaults to "", so
        // with nothing stored the header starts blank and the profile request is sent with an
        // empty user id.
        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        userid = Var.share.getString("userid","");
        USRNAME = Var.share.getString("username","");
        STORENAME = Var.share.getString("storename","");

        username.setText(USRNAME);
        storename.setText(STORENAME);

        // The request is asynchronous, so calling it before the tabs are built does not delay
        // them.
        ProfileDetails(userid);

        tab = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.ViewPager);
        // The adapter is set first because setupWithViewPager builds its tabs from the pager's
        // current adapter and its page titles.
        setupViewPager(viewPager);
        tab.setupWithViewPager(viewPager);

        ChangeFont changeFont = new ChangeFont();
        changeFont.overrideFonts(getActivity(), view, 1);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout?");
                builder.setCancelable(true);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the reset "login" and "logintype" flags
                        // are stored before LoginActivity starts; other cached keys such as userid
                        // are left as they are.
                        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("login", "0");
                        Var.editor.putString("logintype","0");
                        Var.editor.commit();
                        Intent LoginScreen = new Intent(getActivity(), LoginActivity.class);
                        startActivity(LoginScreen);
                        // Finishing the host activity keeps Back from returning to the dashboard
                        // after logout.
                        getActivity().finish();
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the two pages are nested inside this
        // fragment.
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());
        adapter.addFragment(new SalesFragment(), "Sales");
        adapter.addFragment(new DisplayFragment(), "Display");
        viewPager.setAdapter(adapter);
    }


    void ProfileDetails(String userId) {
        // The overlay is shown before the request and dismissed on every path of both callbacks.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading")
                .show();


        retrofit = new Retrofit.Builder()
                .baseUrl("https://shop-backend.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<ProfileResponseModel> call = apiInterface.ProfileDetails(userId);
        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                Gson gson = new Gson();
                // The body is turned into JSON and parsed back; a null body becomes the JSON
                // "null", which parses to a null obj, so getStatus throws and the catch below
                // handles it.
                String json = gson.toJson(response.body());
                ProfileResponseModel obj = gson.fromJson(json, ProfileResponseModel.class);
                try {
                    hud.dismiss();
                    // Any other status skips silently; an empty details list or a null field
                    // throws and is logged. Either way the overlay is dismissed and the header
                    // keeps its cached values.
                    if (obj.getStatus().equalsIgnoreCase("1")) {
                        Log.e("C32", json);

                        // Only the first details entry is used.
                        String name =   obj.getDetails().get(0).getName();
                        String storeId =   obj.getDetails().get(0).getStore_id();
                        String storename = obj.getDetails().get(0).getShop();
                        String address = obj.getDetails().get(0).getAddress();
                        String serverDate = obj.getDetails().get(0).getDate();
                        Log.e("dateYara",serverDate);
                        // Server sends "yyyy-MM-dd HH:mm:ss"
                        String[] parts = serverDate.split("\\s+");
                        // Gives the day, the full month name in the default locale, and the year;
                        // if parsing fails the helper returns null.
                        date.setText(parseDateToddMMyyyy(parts[0]));

                        // A date string with no whitespace has no parts[1]; the resulting
                        // exception is caught after the date is already set, so the clock never
                        // starts.
                        mytime = parts[1];

                        // Overwrites the cache so the next visit shows these values before its own
                        // response arrives; the username view itself is not refreshed here.
                        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("username", name);
                        Var.editor.putString("storeid", storeId);
                        Var.editor.putString("storename", storename);
                        Var.editor.commit();

                        // The qualifier is needed because the local variables address and
                        // storename shadow the fields of the same name.
                        DashBoardFragment.this.address.setText(address);
                        DashBoardFragment.this.storename.setText(storename);
                        // Starts only after mytime is set, because each tick parses it.
                        loadtime();
                    }

                } catch (Exception e) {
                    hud.dismiss();
                    Log.e("GCCLogin", "Profile not shown", e);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // A network failure leaves the cached header and blank date and clock.
                hud.dismiss();
            }
        });
    }

    /**
     * Converts the date part of the server string from "yyyy-MM-dd" to "dd MMMM yyyy" and returns
     * null instead of throwing on a ParseException.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    // Advances the server time by one second every second and shows it
    void loadtime(){
        // The runnable reposts itself every 1000 ms on the main looper until onDestroyView removes it.
        someHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Parses the time alone, adds one second and reformats it, for example
                    // "14:07:09" becomes "14:07:10"; "23:59:59" wraps to "00:00:00" because only
                    // the time of day is kept.
                    SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
                    Date d = input.parse(mytime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.SECOND, 1);
                    mytime = input.format(c.getTime());
                    SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                    // Re-parses the new 24-hour value to show it in 12-hour form, so "14:07:10" is
                    // displayed as "02:07:10 PM".
                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss a");
                    Date date = parseFormat.parse(mytime);
                    time.setText(displayFormat.format(date));
                } catch (Exception e) {

                }
                // Reposted outside the try, so the clock keeps scheduling even when a tick fails;
                // the first run comes 10 ms after loadtime.
                someHandler.postDelayed(this, 1000);
            }
        }, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, so the clock stops instead of reposting and
        // writing into the view that is being destroyed.
        someHandler.removeCallbacksAndMessages(null);
    }
}
