/*
 * Runs a salesman's dashboard screen. It loads the store list, the user's past reviews and the
 * profile from a REST API, lets the user post a review for a chosen store, and offers logout.
 * onViewCreated binds the views, shows the name and store cached in shared preferences, then fires
 * StoreList, ReviewList and ProfileDetails as independent asynchronous Retrofit calls whose
 * responses may arrive in any order. The store response fills the spinner and two parallel lists
 * that the selection listener reads to set storeid, which saving needs. A successful save clears
 * the input and reloads the reviews. The profile response rewrites the cached preferences, fills
 * the date and address, and starts a per-second clock on someHandler, which onDestroyView stops.
 */
package com.caltefen.Dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.ReviewAdapter;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Model.ReviewModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.ProfileResponseModel;
import com.caltefen.ResponseModel.ReviewResponseModel;
import com.caltefen.ResponseModel.ReviewSaveResponseModel;
import com.caltefen.ResponseModel.StoreResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.Var;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SalesmanFragment extends Fragment {

    /**
     * Rebuilt on every request method; each of those calls replaces both this and apiInterface
     * before using them.
     */
    private Retrofit retrofit;
    private ApiInterface apiInterface;
    /**
     * Replaced with a new list on each successful ReviewList response and handed to a fresh
     * ReviewAdapter by LoadUI.
     */
    private ArrayList<ReviewModel> reviewModels;
    private ReviewAdapter reviewAdapter;
    private SearchableSpinner storespinner;
    private Button reviewsave;
    /**
     * Stays null until the user picks a spinner item, and the save button refuses a non-empty
     * review while it is null.
     */
    private String storeid;
    private String review;
    /**
     * Kept index-aligned with storenamelist: spinner position i shows storenamelist.get(i), and
     * that store's id is storeidlist.get(i).
     */
    private List<String> storeidlist;
    private List<String> storenamelist;
    private String userid;
    private String USRNAME;
    private String STORENAME;
    private EditText edt_review;
    /**
     * Shared by SaveReview and ProfileDetails; each new HUD replaces the reference, so a callback
     * dismisses whichever HUD was assigned last.
     */
    private KProgressHUD hud;
    private RecyclerView rvlist;
    private TextView username,date,time,address;
    private LinearLayout logout;
    private TextView storename;
    /**
     * Time of day as HH:mm:ss, taken from the profile date and then advanced one second per tick
     * by loadtime.
     */
    private String mytime;
    /**
     * Bound to the main looper so the clock runnable runs on the UI thread and can update the
     * TextView directly.
     */
    private final Handler someHandler = new Handler(Looper.getMainLooper());




    @Override
    public void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView ( LayoutInflater inflater,  final ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_salesman, container, false);
    }

    @Override
    public void onViewCreated ( View view,  Bundle savedInstanceState) {

        storespinner = view.findViewById(R.id.storespinner);
        reviewsave = view.findViewById(R.id.reviewsave);
        edt_review = view.findViewById(R.id.edt_review);
        rvlist = view.findViewById(R.id.rvlist);
        username = view.findViewById(R.id.username);
        logout = view.findViewById(R.id.logout);
        storename = view.findViewById(R.id.storename);
        date = view.findViewById(R.id.date);
        time = view.findViewById(R.id.time);
        address = view.findViewById(R.id.address);

        // Stored in the static Var.share and then used to read the identity cached by earlier
        // sessions.
        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        userid = Var.share.getString("userid","");
        USRNAME = Var.share.getString("username","");
        // These are the values ProfileDetails wrote on an earlier response, so the header has text
        // before the network answers; with nothing stored, each getString returns an empty string.
        STORENAME = Var.share.getString("storename","");

        username.setText(USRNAME);
        storename.setText(STORENAME);

        // The three requests are enqueued back to back and run concurrently; nothing here orders
        // their responses.
        StoreList(userid);

        ReviewList(userid);

        ProfileDetails(userid);

        storespinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position, long id) {
                // position indexes storeidlist, which StoreList filled in the same order as the
                // adapter's names.
                storeid = storeidlist.get(position);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        reviewsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review=edt_review.getText().toString();
                Log.e("review",review);
                // Branch trace: the text "good" with no store picked gives the "Select a store"
                // toast; the same text after a pick calls SaveReview; empty text gives "Can't be
                // empty" whether or not a store is picked.
                if (!TextUtils.isEmpty(review) && storeid == null){
                    Toast.makeText(getActivity(), "Select a store", Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.isEmpty(review)){
                    SaveReview(storeid,userid,review);
                }else {
                    Toast.makeText(getActivity(), "Can't be empty", Toast.LENGTH_SHORT).show();
                }

            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert  = new AlertDialog.Builder(getActivity());
                alert.setTitle("Logout");
                alert.setMessage("Are you sure you want to logout?");

                alert.setCancelable(true);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("login","0");
                        Var.editor.putString("logintype","0");
                        // commit writes synchronously, so both keys are stored before
                        // LoginActivity starts and this activity finishes.
                        Var.editor.commit();
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                        // Finishing the host activity removes the dashboard from the back stack,
                        // so pressing Back on the login screen does not return here.
                        getActivity().finish();

                        dialog.cancel();
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

    }


    void StoreList(String userid)
    {
        // A new Retrofit client is built on each call; all four request methods use the same base
        // URL and HTTP client setup.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://company.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<StoreResponseModel> call = apiInterface.Storelist(userid);

        call.enqueue(new Callback<StoreResponseModel>() {
            @Override
            public void onResponse(Call<StoreResponseModel> call, Response<StoreResponseModel> response) {

                // The typed body is serialized back to JSON and parsed again, and the string is
                // also what gets logged. A null body becomes the JSON text null, which parses to
                // null, so getCode throws inside the try and the user sees the server error toast.
                Gson gson = new Gson();
                String result = gson.toJson(response.body());

                StoreResponseModel storeResponseModel = gson.fromJson(result, StoreResponseModel.class);

                try {


                    // Both lists are recreated on every response, before the code is checked.
                    storeidlist = new ArrayList<>();
                    storenamelist = new ArrayList<>();

                    // A code of "1" means success; any other code shows the server's own message
                    // as a toast.
                    if(storeResponseModel.getCode().equalsIgnoreCase("1"))
                    {
                        for (int i=0; i<storeResponseModel.getStorelist().size();i++) {

                            String id = storeResponseModel.getStorelist().get(i).getId();
                            String store_name = storeResponseModel.getStorelist().get(i).getStore_name();

                            storeidlist.add(id);
                            storenamelist.add(store_name);
                        }
                        // The adapter displays storenamelist in list order, which keeps spinner
                        // positions matching storeidlist.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_dropdown_item, storenamelist);
                        storespinner.setAdapter(dataAdapter);

                    }
                    else
                    {
                        Toast.makeText(getActivity(), storeResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin",result);
                    }

                }
                catch (Exception e)
                {
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StoreResponseModel> call, Throwable t) {
                Log.e("error",String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
            }
        });
    }



    void SaveReview(String storeid,String userid,String review)
    {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://company.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();

        // Every path through the callback below dismisses this HUD: success, server-side failure,
        // exception and network failure.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Saving")
                .show();

        apiInterface = retrofit.create(ApiInterface.class);
        // The arguments go userid before storeid, the reverse of this method's parameter order.
        Call<ReviewSaveResponseModel> call = apiInterface.SaveReview(userid,storeid,review,"1");

        call.enqueue(new Callback<ReviewSaveResponseModel>() {
            @Override
            public void onResponse(Call<ReviewSaveResponseModel> call, Response<ReviewSaveResponseModel> response) {

                Gson gson = new Gson();
                String result = gson.toJson(response.body());

                ReviewSaveResponseModel reviewSaveResponseModel = gson.fromJson(result, ReviewSaveResponseModel.class);

                try {

                    // Success here is read from getStatus, while the list calls check getCode.
                    if(reviewSaveResponseModel.getStatus().equalsIgnoreCase("1"))
                    {
                        Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                        edt_review.setText("");
                        hud.dismiss();
                        // The list is reloaded from the server instead of having the new review
                        // appended locally, so it shows what the server stored.
                        ReviewList(userid);

                    }
                    else
                    {
                        hud.dismiss();
                        Toast.makeText(getActivity(), reviewSaveResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin",result);
                    }

                }
                catch (Exception e)
                {
                    hud.dismiss();
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReviewSaveResponseModel> call, Throwable t) {
                hud.dismiss();
                Log.e("error",String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
            }
        });
    }


    void ReviewList(String userid)
    {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://company.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<ReviewResponseModel> call = apiInterface.ReviewList(userid,"2");

        call.enqueue(new Callback<ReviewResponseModel>() {
            @Override
            public void onResponse(Call<ReviewResponseModel> call, Response<ReviewResponseModel> response) {

                Gson gson = new Gson();
                String result = gson.toJson(response.body());

                ReviewResponseModel reviewResponseModel = gson.fromJson(result, ReviewResponseModel.class);
                // The raw result is logged before the code is checked, so it appears even when
                // parsing the list later fails.
                Log.e("reviewlist",result);
                try {
                    reviewModels = new ArrayList<>();

                    if(reviewResponseModel.getCode().equalsIgnoreCase("1"))
                    {
                        for (int i=0; i<reviewResponseModel.getReviewlist().size();i++) {

                            String id = reviewResponseModel.getReviewlist().get(i).getId();
                            String store_name = reviewResponseModel.getReviewlist().get(i).getStore_name();
                            String review = reviewResponseModel.getReviewlist().get(i).getReview();
                            String date = reviewResponseModel.getReviewlist().get(i).getDate();

                            reviewModels.add(new ReviewModel(id,store_name,review,date));
                        }
                        // Called only on success; on any other code the RecyclerView keeps
                        // whatever adapter it had before.
                        LoadUI();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), reviewResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("GCCLogin",result);
                    }

                }
                catch (Exception e)
                {
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Toast.makeText(getActivity(), "Server error, Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReviewResponseModel> call, Throwable t) {
                Log.e("error",String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
            }
        });
    }

    void LoadUI()
    {
        // Retrofit on Android delivers callbacks on the main thread, where runOnUiThread runs the
        // block immediately; it is posted only when called from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new adapter and layout manager are installed on every load instead of updating
                // the old adapter; a span count of 1 makes the grid a single column.
                reviewAdapter = new ReviewAdapter(getActivity(),reviewModels);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                rvlist.setLayoutManager(gridLayoutManager);
                rvlist.setItemAnimator(new DefaultItemAnimator());
                rvlist.setAdapter(reviewAdapter);
                reviewAdapter.notifyDataSetChanged();
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    void ProfileDetails(String userid)
    {
        // The HUD appears before the client is built and is dismissed first thing in onResponse,
        // or in onFailure.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading")
                .show();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://company.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<ProfileResponseModel> call = apiInterface.ProfileDetails(userid);

        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {

                Gson gson = new Gson();
                String result = gson.toJson(response.body());

                ProfileResponseModel profileResponseModel = gson.fromJson(result, ProfileResponseModel.class);

                try {

                    hud.dismiss();
                    // A status other than "1" leaves the views untouched and shows nothing,
                    // because the HUD is already dismissed.
                    if(profileResponseModel.getStatus().equalsIgnoreCase("1"))
                    {
                        Log.e("C32",result);
                        // Only the first entry of details is read. An empty list throws, and the
                        // catch logs the exception.
                        String name = profileResponseModel.getDetails().get(0).getName();
                        String store_id = profileResponseModel.getDetails().get(0).getStore_id();
                        String shop = profileResponseModel.getDetails().get(0).getShop();
                        String addres = profileResponseModel.getDetails().get(0).getAddress();
                        String date = profileResponseModel.getDetails().get(0).getDate();


                        Log.e("dateProfile",date);

                        // Splits on runs of whitespace, expecting a date followed by a time such
                        // as 14:07:59 in bits[1]. A value with no space sets the date label, then
                        // throws on bits[1], and the catch logs the exception.
                        String[] bits = date.split("\\s+");

                        SalesmanFragment.this.date.setText(parseDateToddMMyyyy(bits[0]));
                        mytime = bits[1];

                        // These stored values are what onViewCreated shows in the header the next
                        // time the view is created.
                        Var.share = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("username",name);
                        Var.editor.putString("storeid",store_id);
                        Var.editor.putString("storename",shop);
                        Var.editor.commit();

                        Log.e("storename",shop);



                        address.setText(addres);
                        storename.setText(shop);


                        // Starts the clock only once mytime holds the server's time, since each
                        // tick parses it.
                        loadtime();


                    }
                }
                catch (Exception e)
                {
                    hud.dismiss();
                    Log.e("GCCLogin", "Profile not shown", e);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                hud.dismiss();
            }
        });

    }


    /**
     * Reformats yyyy-MM-dd into two-digit day, full month name and four-digit year, with month
     * names in the default locale. Parsing is lenient by default, so an out-of-range month or day
     * rolls over instead of failing. Unparseable input prints a stack trace and returns null.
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







    /**
     * Posts a runnable that first runs after 10 ms and then re-posts itself every 1000 ms. Trace:
     * mytime "13:05:09" becomes "13:05:10" and is shown as "01:05:10 PM". The clock counts locally
     * from the profile time and is never resynchronized with the server.
     */
    void loadtime()
    {
        // Advances the displayed time by one second, every second, until onDestroyView
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Date dateObj = sdf.parse(mytime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateObj);
                    // Only hours, minutes and seconds are kept when formatting, so "23:59:59"
                    // wraps to "00:00:00" and shows as "12:00:00 AM".
                    calendar.add(Calendar.SECOND, 1);
                    mytime = sdf.format(calendar.getTime());


                    // mytime stays in 24-hour form for the next tick, while only the label uses
                    // the 12-hour pattern with an AM/PM marker.
                    SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss a");

                    Date dt = parseFormat.parse(mytime);
                    String val = displayFormat.format(dt);

                   time.setText(val);

                } catch (Exception e1) {

                }
                // Rescheduled outside the try, so a failed parse, for instance while mytime is
                // null, skips one update but keeps the clock running.
                someHandler.postDelayed(this, 1000);
            }
        }, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable and message, ending the clock loop so it no
        // longer updates views after they are destroyed.
        someHandler.removeCallbacksAndMessages(null);
    }


}
