/*
 * Runs the attendance screen for the signed-in user: it reads the user id, login type, store and
 * user name from the "PREF" shared preferences, follows the device location through the network
 * provider, and calls a remote attendance API. On creation it starts location updates when
 * permission allows and queues two calls, one for the current punch status and one for the
 * attendance history, whose responses may arrive in either order. Both punch buttons work only
 * after onLocationChanged has stored a position, and a successful punch refreshes the status and
 * the history. The status response chooses which of the punch-in, punch-out and duration views are
 * shown, and TimeDifference and formatHoursAndMinutes build the duration text. Each API method
 * builds its own Retrofit client and writes to the shared hud, retrofit and apiInterface fields.
 */
package com.caltefen.Attendance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Adapter.AttendanceAdapter;
import com.caltefen.Model.AttendanceModel;
import com.caltefen.R;
import com.caltefen.ResponseModel.AttendanceDetailResponseModel;
import com.caltefen.ResponseModel.AttendanceInResponseModel;
import com.caltefen.ResponseModel.AttendanceStatusDataModel;
import com.caltefen.ResponseModel.AttendanceStatusResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own LocationListener: getLocation registers this instance and onDestroy
 * removes it, so updates arrive only while the screen exists.
 */
public class AttendanceActivity extends AppCompatActivity implements LocationListener {

    private TextView username, storename,duration;
    private TextView punchin, punchout;
    private RecyclerView attendancelist;
    private ImageView backicon;
    private String userid;
    private LocationManager locationManager;
    /**
     * Both are set together from each location update and stay null until the first one. The punch
     * calls send them as text.
     */
    private String latitude,longitude;
    /**
     * False until the first location callback and never reset, so after one fix the punch buttons
     * keep sending the last known position.
     */
    private boolean locationget;
    private boolean punchstatus;

    private ArrayList<AttendanceModel> attendanceModels;
    /**
     * Each status response replaces this list, and only its first element drives the buttons and
     * the duration.
     */
    List<AttendanceStatusDataModel> attendanceStatusDataModelList;
    //RecyclerView Adapter
    private AttendanceAdapter adapter;

    //Retrofit
    private ApiInterface apiInterface;
    private Retrofit retrofit;

    /**
     * AttendanceStatus, AttendanceIn and AttendanceOut each store a new hud here, and their
     * callbacks dismiss whatever the field holds when they run.
     */
    private KProgressHUD hud;

    /**
     * Sent with both punch calls. Only the value "2" shows the running duration while punched in.
     */
    private String logintype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        attendancelist = findViewById(R.id.attendancelist);

        username = findViewById(R.id.username);
        storename = findViewById(R.id.storename);
        punchin = findViewById(R.id.punchin);
        punchout = findViewById(R.id.punchout);
        duration = findViewById(R.id.duration);

        backicon = findViewById(R.id.backicon);

        ChangeFont changeFont = new ChangeFont();
        changeFont.overrideFonts(this, getWindow().getDecorView().getRootView(),1);

        // Missing keys read as empty strings, so an absent userid is still sent to the API as "".
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        userid = Var.share.getString("userid","");

        logintype = Var.share.getString("logintype","");

        Log.e("logintype",logintype);

        String userstorename = Var.share.getString("storename","");
        String usernameuser = Var.share.getString("username","");

        storename.setText(userstorename);
        username.setText(usernameuser);

        attendanceStatusDataModelList = new ArrayList<>();

        // Location updates start only when both permissions are already granted. Otherwise
        // permissions are requested with request code 777, onRequestPermissionsResult starts the
        // updates once both are granted, and the status and list calls still run without a
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCoarsePermission = 0;
            int hasFinePermission = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasCoarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                hasFinePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            if (hasCoarsePermission == PackageManager.PERMISSION_GRANTED && hasFinePermission == PackageManager.PERMISSION_GRANTED) {
                checkLocation();
                getLocation();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, 777);
                }
            }
        } else {
            checkLocation();
            getLocation();
        }

        AttendanceStatus();



        punchin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A punch needs a stored position; without one the tap only shows a toast and no
                // request is made.
                if (locationget){
                    AttendanceIn(latitude,longitude);
                }
                else {
                    Toast.makeText(AttendanceActivity.this, "Location is not updated, Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        punchout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationget){
                    AttendanceOut(latitude,longitude);
                }
                else {
                    Toast.makeText(AttendanceActivity.this, "Location is not updated, Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        // The history load shows no progress indicator, so only the "Checking" hud from
        // AttendanceStatus is visible during start-up.
        AttendanceList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions must be granted. If either is denied, no updates start and both punch
        // buttons keep showing the toast.
        if (requestCode == 777 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            checkLocation();
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getLocation registered this activity for updates; they end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Shows the settings prompt when neither GPS nor network location is on. The dialog does not
     * block, so the caller goes on to getLocation straight away.
     */
    private boolean checkLocation() {
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    /**
     * Only a positive button is set. Closing the dialog any other way leaves location off, and the
     * prompt appears again only through another checkLocation call.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                });
        dialog.show();
    }


    /**
     * Asks the network provider for updates at most every 1000 ms or after 1 metre of movement. A
     * SecurityException without permission is only printed, so locationget stays false. This also
     * sets the locationManager field that onDestroy reads.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private boolean isLocationEnabled() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as enabled, but getLocation listens only to the network provider.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the previous position, so a punch sends the most recent one.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        locationget = true;

        System.out.println("Latitudetttt: " + latitude + " Longitude: " + longitude);
        // The reverse-geocoded address is only printed. Any failure, including an empty result
        // where get(0) throws, is swallowed, and the position still counts as received.
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            System.out.println(" address " + addresses.get(0).getAddressLine(0) + ", "
                    + addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2));

        } catch (Exception e) {

        }
    }


    @Override
    public void onProviderDisabled(String provider) {
        // Only the network provider is registered, so this toast follows that provider being
        // switched off.
        Toast.makeText(this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /* <---------------------  Attendance API Call Start  ----------------------> */
    void AttendanceStatus(){

        hud = KProgressHUD.create(AttendanceActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Checking")
                .show();

        // Each call builds a client with this base URL, a Gson converter and the logging client
        // from HTTPInterceptor.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The second argument is "1" here and "2" in AttendanceList's AttendanceDetails call.
        Call<AttendanceStatusResponseModel> call = apiInterface.AttendanceStatus(userid,"1");
        call.enqueue(new Callback<AttendanceStatusResponseModel>() {
            @Override
            public void onResponse(Call<AttendanceStatusResponseModel> call, Response<AttendanceStatusResponseModel> response) {
                // The body is serialized back to JSON and parsed again into the same type, which
                // gives a separate copy of the response object. A null body serializes to "null"
                // and parses back to null, so reading its data then throws inside the try and
                // shows "Try again".
                Gson gson = new Gson();
                String res = gson.toJson(response.body());
                AttendanceStatusResponseModel responseModel = gson.fromJson(res, AttendanceStatusResponseModel.class);


                try {
                    // The hud is dismissed before any parsing, so a failure further down still
                    // leaves no spinner.
                    hud.dismiss();
                    attendanceStatusDataModelList = responseModel.getData();

                    // The status is compared ignoring case. A null status throws and ends in the
                    // "Try again" snackbar.
                    if (responseModel.getStatus().equalsIgnoreCase("1")) {

                        punchstatus = true;

                        // Only the first record is read. An empty data list throws here and shows
                        // "Try again".
                        String currentTime = attendanceStatusDataModelList.get(0).getCurrentTime();
                        String intime = attendanceStatusDataModelList.get(0).getIntime();
                        String outTime = attendanceStatusDataModelList.get(0).getOuttime();




                        // With login type "2", a log status of "1" shows the duration and
                        // punch-out, and any other value shows punch-in alone. Other login types
                        // never show the duration.
                        if (logintype.equalsIgnoreCase("2")){
                            if (attendanceStatusDataModelList.get(0).getLogStatus().equals("1")){
                                duration.setVisibility(View.VISIBLE);
                                punchin.setVisibility(View.GONE);
                                punchout.setVisibility(View.VISIBLE);

                                // This placeholder is overwritten a few lines below, once the real
                                // duration is worked out.
                                duration.setText("0hr 0m");
                            }
                            else {
                                duration.setVisibility(View.GONE);
                                punchin.setVisibility(View.VISIBLE);
                                punchout.setVisibility(View.GONE);
                            }
                        }
                        else {
                            if (attendanceStatusDataModelList.get(0).getLogStatus().equals("1")){

                                duration.setVisibility(View.GONE);
                                punchin.setVisibility(View.GONE);
                                punchout.setVisibility(View.VISIBLE);

                            }
                            else {
                                duration.setVisibility(View.GONE);
                                punchin.setVisibility(View.VISIBLE);
                                punchout.setVisibility(View.GONE);
                            }
                        }


                        // An out time of "-" means the record is still open, so the duration runs
                        // to the server's current time. For example, "09:15:00" to "10:05:00"
                        // gives 50 minutes and the text "0Hr :50m". The text is set even when the
                        // view is hidden.
                        if (outTime.equalsIgnoreCase("-")){
                            duration.setText(formatHoursAndMinutes((int) TimeDifference(intime,currentTime)));
                        }
                        else {
                            duration.setText(formatHoursAndMinutes((int) TimeDifference(intime,outTime)));
                        }





                    }

                    else {
                        Snackbar.make(findViewById(android.R.id.content), responseModel.getMessage(), Snackbar.LENGTH_LONG).show();
                    }

                }
                catch (Exception e){
                    hud.dismiss();
                    Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AttendanceStatusResponseModel> call, Throwable t) {
                // Network or conversion failures end here with a generic snackbar.
                hud.dismiss();
                Log.e("error", String.valueOf(t.getMessage()));
                Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the history rows and hands them to LoadUI. No hud is shown and none is dismissed here.
     */
    void AttendanceList(){
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<AttendanceDetailResponseModel> call = apiInterface.AttendanceDetails(userid,"2");
        call.enqueue(new Callback<AttendanceDetailResponseModel>() {
            @Override
            public void onResponse(Call<AttendanceDetailResponseModel> call, Response<AttendanceDetailResponseModel> response) {
                Gson gson = new Gson();
                String res = gson.toJson(response.body());

                AttendanceDetailResponseModel responseModel = gson.fromJson(res, AttendanceDetailResponseModel.class);

                try {

                    if (responseModel.getStatus().equalsIgnoreCase("1")) {
                        // A new list is built on every success, so rows from an earlier load are
                        // never kept. Each row gets the constant "1" as its first field.
                        attendanceModels = new ArrayList<>();
                        for (int i=0; i < responseModel.getData().size();i++){

                            String date = responseModel.getData().get(i).getDate();
                            String intime = responseModel.getData().get(i).getIntime();
                            String outtime = responseModel.getData().get(i).getOuttime();
                            String shop = responseModel.getData().get(i).getShop();

                            attendanceModels.add(new AttendanceModel("1",date,intime,outtime,shop));

                        }

                        LoadUI();

                    }

                    else {
                        Snackbar.make(findViewById(android.R.id.content), responseModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        // The raw re-serialized JSON is logged when the status is not "1".
                        Log.e("GCCLogin",res);
                    }

                }
                catch (Exception e){
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AttendanceDetailResponseModel> call, Throwable t) {

                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
                Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    void AttendanceIn(String latitude,String longitude){

        hud = KProgressHUD.create(AttendanceActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Punching in")
                .show();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The login type goes with the position so the server receives the same value the screen
        // uses.
        Call<AttendanceInResponseModel> call = apiInterface.AttendanceIn(userid,latitude,longitude,logintype);
        call.enqueue(new Callback<AttendanceInResponseModel>() {
            @Override
            public void onResponse(Call<AttendanceInResponseModel> call, Response<AttendanceInResponseModel> response) {
                Gson gson = new Gson();
                String res = gson.toJson(response.body());
                AttendanceInResponseModel responseModel = gson.fromJson(res, AttendanceInResponseModel.class);

                punchstatus = true;

                try {
                    hud.dismiss();

                    if (responseModel.getStatus().equalsIgnoreCase("1")) {

                        Log.e("C32",res);


                        // With login type "2", the duration view appears at once, before the
                        // refreshed status confirms the new state.
                        if (logintype.equalsIgnoreCase("2")){
                            duration.setVisibility(View.VISIBLE);
                            punchin.setVisibility(View.GONE);
                            duration.setText("0hr 0m");
                        }

                        // Refreshes the status, which creates a new hud in the shared field, and
                        // then reloads the history. Both run asynchronously.
                        AttendanceStatus();

                        String message = responseModel.getMessage();
                        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();

                        AttendanceList();
                    }

                    else {
                        Snackbar.make(findViewById(android.R.id.content), responseModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        Log.e("GCCLogin",res);
                    }

                }
                catch (Exception e){
                    hud.dismiss();
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AttendanceInResponseModel> call, Throwable t) {
                hud.dismiss();
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
                Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    void AttendanceOut(String latitude,String longitude){

        hud = KProgressHUD.create(AttendanceActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Punching Out")
                .show();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://sales-portal.example/attendance/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<AttendanceInResponseModel> call = apiInterface.AttendanceOut(userid,latitude,longitude,logintype);
        call.enqueue(new Callback<AttendanceInResponseModel>() {
            @Override
            public void onResponse(Call<AttendanceInResponseModel> call, Response<AttendanceInResponseModel> response) {

                Gson gson = new Gson();
                String res = gson.toJson(response.body());
                AttendanceInResponseModel responseModel = gson.fromJson(res, AttendanceInResponseModel.class);

                punchstatus = true;
                try {
                    hud.dismiss();

                    if (responseModel.getStatus().equalsIgnoreCase("1")) {

                        Log.e("C32",res);
                        // Unlike AttendanceIn, nothing is hidden here; the button change waits for
                        // the status refresh.
                        AttendanceStatus();

                        String message = responseModel.getMessage();
                        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();

                        AttendanceList();
                    }

                    else {
                        Snackbar.make(findViewById(android.R.id.content), responseModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        Log.e("GCCLogin",res);
                    }
                }
                catch (Exception e){
                    hud.dismiss();
                    Log.e("GCCLogin",String.valueOf(e.getMessage()));
                    Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AttendanceInResponseModel> call, Throwable t) {
                hud.dismiss();
                Log.e("error", String.valueOf(t.getMessage()));
                Log.e("GCCLogin","Failed");
                Snackbar.make(findViewById(android.R.id.content), "Try again", Snackbar.LENGTH_LONG).show();
            }
        });
    }
    /* <---------------------  Attendance API Call End  ----------------------> */

    void LoadUI() {
        // Retrofit on Android delivers callbacks on the main thread, so when called from them
        // runOnUiThread runs the block at once.
        AttendanceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every load builds a new adapter and layout manager instead of updating the old
                // ones. A one-column grid lays the rows out as a vertical list.
                adapter = new AttendanceAdapter(AttendanceActivity.this, attendanceModels);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(AttendanceActivity.this, 1);
                attendancelist.setLayoutManager(gridLayoutManager);
                attendancelist.setItemAnimator(new DefaultItemAnimator());
                attendancelist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }



    /**
     * Parses both times with the fixed pattern HH:mm:ss, for example "09:15:00" to "17:45:30"
     * gives 510 minutes. Seconds are truncated by toMinutes, not rounded. The date part is
     * ignored, so an end time earlier than the start is taken as past midnight: "23:50:00" to
     * "00:10:00" gives 20. Any parse failure, including a null or "-" argument, is swallowed and
     * returns 0.
     */
    public long TimeDifference(String start,String end) {
        long diffMinutes = 0;
        try{
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date d1 = format.parse(start);
            Date d2 = format.parse(end);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Adding exactly one day keeps the result from 0 to 1439 minutes for times between
            // 00:00:00 and 23:59:59.
            if (diff < 0) {
                diff += TimeUnit.DAYS.toMillis(1);
            }
            diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        }
        catch (Exception e){
        }

        Log.e("difference",diffMinutes+"");
        return diffMinutes;//difference in minutes


    }



    /**
     * Splits minutes into hours and zero-padded minutes. For example, 510 gives "8Hr :30m" and 65
     * gives "1Hr :05m". Hours are not padded, so 5 gives "0Hr :05m". Callers cast TimeDifference's
     * long result to int.
     */
    public static String formatHoursAndMinutes(int totalMinutes) {
        Log.e("totalMinutes",totalMinutes+"");
        String  minutes = Integer.toString(totalMinutes % 60);
        // Only single-character remainders from 0 to 9 get the leading zero, so the minutes always
        // show two digits for non-negative input.
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;
        return (totalMinutes / 60) + "Hr :" + minutes + "m";
    }

}
