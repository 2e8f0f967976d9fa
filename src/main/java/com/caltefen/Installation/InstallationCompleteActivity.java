/*
 * Shows one installation call and lets the technician close it in one of four ways: complete it
 * with three photos, report a pending part, reschedule it, or cancel it. onCreate binds the views,
 * asks for camera, storage and location permissions, starts location updates and calls
 * ServiceDetail to fill the form. Click listeners then validate the fields and call one network
 * method each; every such method builds its own Retrofit client and shows a progress HUD that its
 * callback dismisses. Shared fields carry state between steps: coordinates from onLocationChanged,
 * the punch-in flag, the photo URIs and flags, and part choices reloaded in onResume.
 */
package com.caltefen.Installation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sromku.simple.storage.SimpleStorage;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Model.ReAppointmentInstallationModel;
import com.caltefen.PartCodeActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.CommonEntryResponseModel;
import com.caltefen.ResponseModel.Service.ServiceDetailResponseModel;
import com.caltefen.ResponseModel.cancel.UpdateCancelModel;
import com.caltefen.ResponseModel.partCode.PartCodeList;
import com.caltefen.ResponseModel.step2.StepTwoModel;
import com.caltefen.ResponseModel.warranty.WarrantyModelResult;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.CheckPermission;
import com.caltefen.Utils.Var;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements LocationListener itself, so getLocation can register this activity with both
 * providers; the callbacks below only store the latest fix in latitude and longitude, which the
 * punch-in and map buttons read later.
 */
public class InstallationCompleteActivity extends AppCompatActivity implements LocationListener {
    private Toolbar toolbar;
    private TextView mTitle, callId, customername, address, date, prd_description, re_app_text, part_pending_text, job_done_text;
    private TextView job_done_part, part_desc_job, txt_or, cancel_text;
    private Button punchin, doneReappointment, partPendDoneBtn, upload_btn, cancel_btn;
    private EditText reappoint_descp, model_no, serial_no, date_of_purchase, dealer_name, part_code_remarks;
    private ApiInterface apiInterface;
    private KProgressHUD hud;
    private Retrofit retrofit;
    private ImageView logout, edit;
    ImageView cancelDropDwon, cancelDropUp;
    private EditText edt_amount_received;
    CheckBox cb_freeInstallation;
    LinearLayout logoutLayout, reAppointLayout, partPendingLayout, job_done_Layout, jobDoneLayout, jobDoneImagesLayout, cancelLayout;
    private EditText job_desc, cancel_reason;
    final Calendar myCalendar1 = Calendar.getInstance();
    final Calendar myCalendar2 = Calendar.getInstance();
    LinearLayout part_pending_Layout, re_appointLayout;
    ImageView reAppDropDown, reAppDropUp, partPendingDropUp, partPendingDropDown, jobDoneDropUp, jobDoneDropDown;
    TextView date_reappoint;
    String userid;
    Spinner warrantySpinner;
    String warrantyId = "";
    /**
     * partCode/partName back the part-pending section and callPartCode/callPartName back the
     * job-done section; onResume fills the pair of the row the last pick was for from the same
     * preference keys. serviceDate is stored by ServiceDetail and sent again by updateStep2Api.
     */
    private String service_id = "", call_id = "", remarks = "", modelNum = "", serialNum = "", dateOfPurchase = "", dealerName = "", partCode = "", partName = "",
            callPartCode = "", callPartName = "", WHICHPART = "", serviceDate = "";
    /**
     * Stays empty until the reappointment date picker fires; doneReappointment refuses to call
     * reAppointment while it is empty, so a remark alone is never sent.
     */
    String reappointmentDate = "";
    /**
     * Labels shown by warrantySpinner, in this order; the spinner adapter in onCreate is built
     * directly from this array.
     */
    String[] warrantyList = {"In-Warranty", "Out-of-Warranty", "AMC"};
    LocationManager locationManager;
    /**
     * Kept as strings and empty until the first onLocationChanged; the punch-in and map buttons
     * treat "both empty" as "no fix yet" and show a retry toast instead of sending anything.
     */
    String latitude = "", longitude = "";
    TextView part_desc, part_code;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Used as the request code for the camera and storage permission request in onCreate and
     * externalPermission, and for the camera intent; onActivityResult only treats a result as a
     * captured photo when the request code matches this value.
     */
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Each URI first points at the full-size file the camera writes, then onActivityResult
     * replaces it with the smaller copy written by SaveImage; DetailUpdate builds its upload files
     * from whatever these hold at that moment.
     */
    Uri fileUri1, fileUri2, fileUri3;
    File file1, file2, file3;
    ImageView img_add1, img_add2, img_add3, img_location;
    ImageView img_set1, img_set2, img_set3;
    ImageView img1_cancel, img2_cancel, img3_cancel;
    /**
     * Records which photo slot the next camera result belongs to: "1" or "2" select those slots,
     * and captureImage and onActivityResult send every other value, including this initial "0", to
     * slot 3.
     */
    String whichImage = "0";
    /**
     * Each flag becomes true only after a successful camera result for its slot whose copy
     * SaveImage could write, and goes back to false on a cancelled capture, a failed copy or a tap
     * on that slot's remove icon; upload_btn needs all three set before DetailUpdate runs.
     */
    boolean capture_img1 = false, capture_img2 = false, capture_img3 = false;
    CheckPermission checkPermission;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Set only by LocationInsert: true after the server accepts a punch-in, false on any rejection
     * or network failure. The completion upload is blocked while it is false.
     */
    boolean checkPunchIn = false;
    /**
     * Destination coordinates taken from the ServiceDetail response; they stay empty when that
     * call fails or returns a code other than 1, and the map button then reports them as empty.
     */
    String desLatitude = "", desLongitude = "";

    /**
     * Static because the static getOutputMediaFile reads it; each image-slot click listener
     * assigns it before calling captureImage, so a capture never starts with it unset.
     */
    private static String storage;
    /**
     * Evaluated once when the class loads; the slot listeners append IMAGE_FOLDER to it whenever
     * SimpleStorage reports external storage as writable.
     */
    private static String DATA_PATH = Environment.getExternalStorageDirectory().toString();
    public static final String IMAGE_FOLDER = "/yara";

    List<PartCodeList> partCodeList = new ArrayList<>();
    List<WarrantyModelResult> warrantyModelResultArrayList = new ArrayList<>();
    /**
     * Runs on every return to this screen, including the return from PartCodeActivity, and reloads
     * the chosen part from the shared preferences. The "which" value matches the WHICHPART extra
     * each picker sends: "2" shows the choice in the part-pending row and "3" in the job-done row.
     * Only the pair behind that row is filled; any other value leaves both rows and all four part
     * fields as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Var.share is a static holder shared with other screens, so it is fetched again here
        // instead of trusting whatever another activity left in it.
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        WHICHPART = Var.share.getString("which", "");

        if (WHICHPART.equals("2")) {
            partCode = Var.share.getString("partcode", "");
            partName = Var.share.getString("partdesc", "");
            part_code.setTextColor(Color.parseColor("#ff6600"));
            part_desc.setTextColor(Color.parseColor("#ff6600"));
            part_code.setText(partName);
            part_desc.setText(partCode);
        } else if (WHICHPART.equals("3")) {
            callPartCode = Var.share.getString("partcode", "");
            callPartName = Var.share.getString("partdesc", "");
            job_done_part.setTextColor(Color.parseColor("#ff6600"));
            part_desc_job.setTextColor(Color.parseColor("#ff6600"));
            job_done_part.setText(callPartName);
            part_desc_job.setText(callPartCode);
        }

    }

    /**
     * Sets up the screen in a fixed order. The views must be bound before ServiceDetail is called
     * because its callback writes into them. Permissions are requested without waiting for the
     * answer, so the first getLocation call can fail quietly and the punch button registers for
     * updates again later. Every button's behaviour is attached at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_complete);
        //declare and initiate view..
        toolbar = findViewById(R.id.toolbar);
        customername = findViewById(R.id.customername);
        part_desc_job = findViewById(R.id.part_desc_job);
        address = findViewById(R.id.address);
        date = findViewById(R.id.date);
        prd_description = findViewById(R.id.prd_description);
        txt_or = findViewById(R.id.txt_or);
        re_app_text = findViewById(R.id.re_app_text);
        part_pending_text = findViewById(R.id.part_pending_text);
        job_done_text = findViewById(R.id.job_done_text);
        job_done_part = findViewById(R.id.job_done_part);
        cancel_text = findViewById(R.id.cancel_text);
        cancelDropDwon = findViewById(R.id.cancelDropDwon);
        cancelDropUp = findViewById(R.id.cancelDropUp);
        cancel_reason = findViewById(R.id.cancel_reason);
        cancelLayout = findViewById(R.id.cancelLayout);
        img_add1 = findViewById(R.id.img_add1);
        img_set1 = findViewById(R.id.img_set1);
        img1_cancel = findViewById(R.id.img1_cancel);
        img_add2 = findViewById(R.id.img_add2);
        img_set2 = findViewById(R.id.img_set2);
        img2_cancel = findViewById(R.id.img2_cancel);
        img_add3 = findViewById(R.id.img_add3);
        img_set3 = findViewById(R.id.img_set3);
        img3_cancel = findViewById(R.id.img3_cancel);
        edit = findViewById(R.id.edit);
        logout = findViewById(R.id.logout);
        logoutLayout = findViewById(R.id.logoutLayout);
        warrantySpinner = findViewById(R.id.warranty);
        doneReappointment = findViewById(R.id.doneReappointment);
        partPendDoneBtn = findViewById(R.id.partPendDoneBtn);
        re_appointLayout = findViewById(R.id.re_app_layout);
        part_pending_Layout = findViewById(R.id.part_pending_Layou);
        job_done_Layout = findViewById(R.id.job_done_Layout);
        job_desc = findViewById(R.id.job_desc);
        jobDoneDropUp = findViewById(R.id.jobDoneDropUp);
        jobDoneDropDown = findViewById(R.id.jobDoneDropDown);
        jobDoneLayout = findViewById(R.id.jobDoneLayout);
        jobDoneImagesLayout = findViewById(R.id.jobDoneImagesLayout);
        cancel_btn = findViewById(R.id.cancel_btn);
        img_location = findViewById(R.id.img_location);
        punchin = findViewById(R.id.punchin);
        upload_btn = findViewById(R.id.upload_btn);
        reappoint_descp = findViewById(R.id.reappoint_descp);
        model_no = findViewById(R.id.model_no);
        serial_no = findViewById(R.id.serial_no);
        date_of_purchase = findViewById(R.id.date_of_purchase);
        dealer_name = findViewById(R.id.dealer_name);
        part_code = findViewById(R.id.part_code);
        callId = findViewById(R.id.call_id);
        edt_amount_received = findViewById(R.id.edt_amount_received);
        cb_freeInstallation = findViewById(R.id.cb_freeInstallation);
        reAppDropDown = findViewById(R.id.reAppDropDown);
        reAppDropUp = findViewById(R.id.reAppDropUp);
        reAppointLayout = findViewById(R.id.reAppointLayout);
        partPendingDropUp = findViewById(R.id.partPendingDropUp);
        partPendingDropDown = findViewById(R.id.partPendingDropDown);
        partPendingLayout = findViewById(R.id.partPendingLayout);
        date_reappoint = findViewById(R.id.date_reappoint);
        part_desc = findViewById(R.id.part_desc);
        part_code_remarks = findViewById(R.id.part_code_remarks);

        // The spinner always shows the three fixed labels from warrantyList, with the platform's
        // simple item and dropdown layouts.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, warrantyList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        warrantySpinner.setAdapter(dataAdapter);

        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        mTitle.setText("Installation Detail");
        logoutLayout.setVisibility(View.VISIBLE);
        logout.setImageResource(R.drawable.logout_icon);


        Drawable wrapDrawable = DrawableCompat.wrap(logout.getDrawable());
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.white));


        // Writes the picked day into myCalendar1, and updateLabel then formats it into the
        // purchase-date field. Because the same calendar seeds the dialog, reopening the picker
        // starts at the last picked date instead of today.
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }

        };
        // Same pattern for the reappointment date, but updateReappointmentDate also stores the
        // text in reappointmentDate, which is the value reAppointment later sends.
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateReappointmentDate();
            }

        };

        Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_48dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }

        //change font
        View root = getWindow().getDecorView().getRootView();
        // The root decor view is passed so overrideFonts can reach every view in the inflated
        // layout, the toolbar title included.
        ChangeFont changeFont = new ChangeFont();
        changeFont.overrideFonts(this, root, 1);
        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
        // Defaults to an empty string when no login has stored a user id; ServiceDetail and
        // LocationInsert send it unchanged.
        userid = Var.share.getString("userid", "");
        //get string from intent.
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so service_id and call_id can become
        // null here and are passed on that way to every request.
        if (intent != null) {
            service_id = intent.getStringExtra("service_id");
            call_id = intent.getStringExtra("call_id");
        }

        // Runtime permissions exist only from API 23; if any of the three is missing, all three
        // are requested together under CAMERA_REQUEST, and setup continues at once without waiting
        // for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = 0, cameraPermission = 0, readPermission = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            }
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, CAMERA_REQUEST);
                }
            }
        }

        // Asks only when both fine and coarse location are denied, using request code 101; holding
        // either one is enough for this check to pass.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(InstallationCompleteActivity.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
        // checkGPSON opens a settings prompt that cannot be dismissed if the GPS provider is off.
        // getLocation then registers for updates and silently catches the SecurityException thrown
        // while permission is still pending.
        checkGPSON();
        getLocation();

        //ServiceDetail Api hitting..
        ServiceDetail(service_id, userid, call_id);

        // Opens the part picker with WHICHPART "2"; the choice comes back through shared
        // preferences and is shown by onResume, not by an activity result.
        part_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstallationCompleteActivity.this, PartCodeActivity.class);
                intent.putExtra("WHICHPART", "2");
                startActivity(intent);
            }
        });
        job_done_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstallationCompleteActivity.this, PartCodeActivity.class);
                intent.putExtra("WHICHPART", "3");
                startActivity(intent);
            }
        });

        // Checks run in a fixed order: model, serial, purchase date, dealer, spinner, punch-in,
        // part name, part code, job description, and all three photos. Only the first failing
        // check shows a toast, and DetailUpdate is reached only when all of them pass.
        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation, so the edit icon appears even when a check fails; a
                // successful DetailUpdate hides it again.
                edit.setVisibility(View.VISIBLE);
                if (!model_no.getText().toString().isEmpty()) {
                    if (!serial_no.getText().toString().isEmpty()) {
                        if (!date_of_purchase.getText().toString().isEmpty()) {
                            if (!dealer_name.getText().toString().isEmpty()) {
                                if (warrantySpinner != null) {
                                    if (checkPunchIn) {
                                        if (!TextUtils.isEmpty(callPartName)) {
                                            if (!TextUtils.isEmpty(callPartCode)) {
                                                if (!TextUtils.isEmpty(job_desc.getText().toString())) {
                                                    if (capture_img1 && capture_img2 && capture_img3) {
                                                        DetailUpdate(service_id, job_desc.getText().toString());
                                                    } else {
                                                        Toast.makeText(InstallationCompleteActivity.this, "Upload Required Images", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(InstallationCompleteActivity.this, "Enter Job Description", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(InstallationCompleteActivity.this, "Enter Part Code", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(InstallationCompleteActivity.this, "Enter Part Description", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(InstallationCompleteActivity.this, "Punch and upload the image", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(InstallationCompleteActivity.this, "Select Warranty", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(InstallationCompleteActivity.this, "Enter Dealer Name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(InstallationCompleteActivity.this, "Select Purchase Date", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(InstallationCompleteActivity.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, "Enter Model Number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Asks for permission again, checks GPS and registers for updates, then uses whatever fix
        // has already arrived. Updates arrive asynchronously, so the first tap right after
        // registration can still find no fix and ask the user to try again.
        punchin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InstallationCompleteActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                }

                checkGPSON();
                getLocation();
                // onLocationChanged always sets both values together, so testing for both empty is
                // enough to tell that no fix has arrived yet.
                if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
                    Toast.makeText(InstallationCompleteActivity.this, "Location is not updated, Try Again", Toast.LENGTH_SHORT).show();
                } else {
                    LocationInsert(service_id, userid, latitude, longitude);
                }

            }
        });


        // Needs both the current fix and the destination from ServiceDetail; it builds a maps
        // query from the destination coordinates and sends the intent to the Maps app by explicit
        // class name.
        img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
                    Toast.makeText(InstallationCompleteActivity.this, "Location is not updated, Try Again", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(desLatitude) && TextUtils.isEmpty(desLongitude)) {
                        Toast.makeText(InstallationCompleteActivity.this, "Designation location empty", Toast.LENGTH_SHORT).show();
                    } else {
                        String uri = "http://maps.google.com/maps?q=loc:" + desLatitude + "," + desLongitude + " (Label which you want)";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                }
            }
        });


        // When CheckPermission allows it, the photo directory is chosen first: the external path
        // plus IMAGE_FOLDER if SimpleStorage reports it writable, otherwise internal storage plus
        // IMAGE_FOLDER. Then the slot is recorded and the camera is launched. If permission is
        // missing, the tap does nothing.
        img_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean access = CheckPermission.checkExtPermission(getApplicationContext());

                if (access) {
                    if (SimpleStorage.isExternalStorageWritable()) {
                        storage = DATA_PATH + IMAGE_FOLDER;

                        Log.e("Test", "Writing in External" + storage);
                    } else {
                        storage = SimpleStorage.getInternalStorage(getApplicationContext()) + IMAGE_FOLDER;
                        Log.e("Test", "Writing in Internal");
                    }
                    whichImage = "1";
                    captureImage();
                }


            }
        });
        // Same flow as slot 1 but records slot "2", so the result fills the second image view and
        // its flag.
        img_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean access = CheckPermission.checkExtPermission(getApplicationContext());

                if (access) {
                    if (SimpleStorage.isExternalStorageWritable()) {
                        storage = DATA_PATH + IMAGE_FOLDER;

                        Log.e("Test", "Writing in External" + storage);
                    } else {
                        storage = SimpleStorage.getInternalStorage(getApplicationContext()) + IMAGE_FOLDER;
                        Log.e("Test", "Writing in Internal");
                    }
                    whichImage = "2";
                    captureImage();
                }


            }
        });
        // Same flow again for slot "3"; this slot is also where onActivityResult sends any
        // unexpected whichImage value.
        img_add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean access = CheckPermission.checkExtPermission(getApplicationContext());

                if (access) {
                    if (SimpleStorage.isExternalStorageWritable()) {
                        storage = DATA_PATH + IMAGE_FOLDER;

                        Log.e("Test", "Writing in External" + storage);
                    } else {
                        storage = SimpleStorage.getInternalStorage(getApplicationContext()) + IMAGE_FOLDER;
                        Log.e("Test", "Writing in Internal");
                    }
                    whichImage = "3";
                    captureImage();
                }


            }
        });
        // Brings back the add icon and clears the flag. The old URI stays in fileUri1, but the
        // cleared flag keeps the upload blocked until a new capture replaces it.
        img1_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_add1.setVisibility(View.VISIBLE);
                img_set1.setVisibility(View.GONE);
                img1_cancel.setVisibility(View.GONE);
                capture_img1 = false;
            }
        });

        img2_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_add2.setVisibility(View.VISIBLE);
                img_set2.setVisibility(View.GONE);
                img2_cancel.setVisibility(View.GONE);
                capture_img2 = false;
            }
        });
        img3_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_add3.setVisibility(View.VISIBLE);
                img_set3.setVisibility(View.GONE);
                img3_cancel.setVisibility(View.GONE);
                capture_img3 = false;
            }
        });

        // Re-enables the product and remark inputs; updateStep2Api disables the reappointment
        // remark after a successful update, and this is how it becomes editable again.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reappoint_descp.setEnabled(true);
                model_no.setEnabled(true);
                serial_no.setEnabled(true);
                date_of_purchase.setEnabled(true);
                dealer_name.setEnabled(true);
            }
        });
        // On "Yes" the login and logintype preferences are set to "0" with a synchronous commit,
        // so the flags are written before LoginActivity opens; this screen then finishes.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(InstallationCompleteActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Var.share = getApplicationContext().getSharedPreferences("PREF", MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("login", "0");
                        Var.editor.putString("logintype", "0");
                        Var.editor.commit();
                        Intent intent = new Intent(InstallationCompleteActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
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

        // Seeds the dialog from myCalendar1, which starts at today and then follows the user's
        // last choice.
        date_of_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(InstallationCompleteActivity.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Opens the reappointment picker; its result reaches reappointmentDate only through the
        // date2 listener and updateReappointmentDate.
        date_reappoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(InstallationCompleteActivity.this, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Tapping the section title and the down arrow both expand the section; the up arrow
        // collapses it. The inputs are enabled only while the section is open.
        re_app_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reAppointLayout.setVisibility(View.VISIBLE);
                reAppDropUp.setVisibility(View.VISIBLE);
                reAppDropDown.setVisibility(View.GONE);
                reappoint_descp.setEnabled(true);
                date_reappoint.setEnabled(true);
            }
        });
        reAppDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reAppointLayout.setVisibility(View.VISIBLE);
                reAppDropUp.setVisibility(View.VISIBLE);
                reAppDropDown.setVisibility(View.GONE);
                reappoint_descp.setEnabled(true);
                date_reappoint.setEnabled(true);
            }
        });
        reAppDropUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reAppDropUp.setVisibility(View.GONE);
                reAppointLayout.setVisibility(View.GONE);
                reAppDropDown.setVisibility(View.VISIBLE);
                reappoint_descp.setEnabled(false);
                date_reappoint.setEnabled(false);
            }
        });
        // The part-pending section toggles the same way but enables or disables no inputs.
        part_pending_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partPendingLayout.setVisibility(View.VISIBLE);
                partPendingDropUp.setVisibility(View.VISIBLE);
                partPendingDropDown.setVisibility(View.GONE);
            }
        });
        partPendingDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partPendingLayout.setVisibility(View.VISIBLE);
                partPendingDropUp.setVisibility(View.VISIBLE);
                partPendingDropDown.setVisibility(View.GONE);
            }
        });
        partPendingDropUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partPendingDropUp.setVisibility(View.GONE);
                partPendingLayout.setVisibility(View.GONE);
                partPendingDropDown.setVisibility(View.VISIBLE);
            }
        });
        // Expanding the job-done section also reveals the photo row and enables the job
        // description; collapsing hides both and disables it again.
        job_done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobDoneLayout.setVisibility(View.VISIBLE);
                jobDoneImagesLayout.setVisibility(View.VISIBLE);
                jobDoneDropUp.setVisibility(View.VISIBLE);
                jobDoneDropDown.setVisibility(View.GONE);
                job_desc.setEnabled(true);
            }
        });
        jobDoneDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobDoneLayout.setVisibility(View.VISIBLE);
                jobDoneImagesLayout.setVisibility(View.VISIBLE);
                jobDoneDropUp.setVisibility(View.VISIBLE);
                jobDoneDropDown.setVisibility(View.GONE);
                job_desc.setEnabled(true);
            }
        });
        jobDoneDropUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobDoneDropUp.setVisibility(View.GONE);
                jobDoneLayout.setVisibility(View.GONE);
                jobDoneImagesLayout.setVisibility(View.GONE);
                jobDoneDropDown.setVisibility(View.VISIBLE);
                job_desc.setEnabled(false);
            }
        });
        // The cancel section follows the same pattern, enabling the reason field only while the
        // section is open.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelLayout.setVisibility(View.VISIBLE);
                cancelDropUp.setVisibility(View.VISIBLE);
                cancelDropDwon.setVisibility(View.GONE);
                cancel_reason.setEnabled(true);
            }
        });
        cancelDropDwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLayout.setVisibility(View.VISIBLE);
                cancelDropUp.setVisibility(View.VISIBLE);
                cancelDropDwon.setVisibility(View.GONE);
                cancel_reason.setEnabled(true);

            }
        });
        cancelDropUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDropUp.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                cancelDropDwon.setVisibility(View.VISIBLE);
                cancel_reason.setEnabled(false);
            }
        });

        // An empty reason is rejected with a toast before any dialog appears; updateCancelApi runs
        // only after the user confirms with "Yes".
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cancel_reason.getText().toString().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstallationCompleteActivity.this);
                    builder.setTitle("Cancel");
                    builder.setMessage("Are you sure you want to cancel?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateCancelApi();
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
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, "Enter Reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Remarks are checked first and then the picked date, and reAppointment receives the date
        // as the dd/MM/yy text set by updateReappointmentDate.
        doneReappointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reappoint_descp.getText().toString().isEmpty()) {
                    if (!TextUtils.isEmpty(reappointmentDate)) {
                        reAppointment(service_id, reappoint_descp.getText().toString(), reappointmentDate);
                    } else {
                        Toast.makeText(InstallationCompleteActivity.this, "Select Reappointment date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, "Enter Remarks", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Repeats the product checks from the completion path, then needs a part picked through
        // onResume and a non-empty remark. The punch-in and photos are not required on this path.
        partPendDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model_no.getText().toString().isEmpty()) {
                    if (!serial_no.getText().toString().isEmpty()) {
                        if (!date_of_purchase.getText().toString().isEmpty()) {
                            if (!dealer_name.getText().toString().isEmpty()) {
                                if (warrantySpinner != null) {
                                    if (!partName.equals("")) {
                                        if (!partCode.equals("")) {
                                            if (!part_code_remarks.getText().toString().isEmpty()) {
                                                updatePartPendingApi();
                                            } else {
                                                Toast.makeText(InstallationCompleteActivity.this, "Enter Remarks", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(InstallationCompleteActivity.this, "Enter Part Code", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(InstallationCompleteActivity.this, "Enter Part Description", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(InstallationCompleteActivity.this, "Select Warranty", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(InstallationCompleteActivity.this, "Enter Dealer Name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(InstallationCompleteActivity.this, "Select Purchase Date", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(InstallationCompleteActivity.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, "Enter Model Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Calendar months are zero-based, so a picker month of 2 is written as "03"; with Locale.US
     * the day, month and two-digit year always use ASCII digits, whatever the device language.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date_of_purchase.setText(sdf.format(myCalendar1.getTime()));
    }

    /**
     * The same formatted text goes into reappointmentDate, which is what gets sent, and into the
     * visible label, so the two always agree.
     */
    private void updateReappointmentDate() {

        String myFormat = "dd/MM/yy";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        reappointmentDate = sdf.format(myCalendar2.getTime());

        date_reappoint.setText(sdf.format(myCalendar2.getTime()));
    }


    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (whichImage.equals("1")) {
            fileUri1 = getOutputMediaFileUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri1);
        } else if (whichImage.equals("2")) {
            fileUri2 = getOutputMediaFileUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri2);
        } else {
            fileUri3 = getOutputMediaFileUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri3);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // allow the file:// output uri to be handed to the camera app
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                startActivityForResult(intent, CAMERA_REQUEST);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    public Uri getOutputMediaFileUri(int type) {

        return Uri.fromFile(getOutputMediaFile(type));
    }


    /**
     * Reads the static storage path, creating the directory on first use. It returns null when the
     * directory cannot be created or when type is not 1. Names are timestamped to the second, for
     * example IMG_ followed by date and time and ".jpg".
     */
    private static File getOutputMediaFile(int type) {
        // Create the storage directory if it does not exist
        File f = new File(storage);
        if (!f.exists()) {
            if (!f.mkdirs()){
                Log.d(storage, "Oops! Failed create "
                        + storage + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(f.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }


    /**
     * A matching, successful result is decoded from the slot's camera file at reduced size, saved
     * again through SaveImage, shown with Glide, and its flag is set when SaveImage wrote the copy,
     * so a failed decode or save leaves it false. Any other result resets the slot chosen by
     * whichImage. Exceptions are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            System.out.println("rrrrrr " + CAMERA_REQUEST);
            System.out.println("rrrrrr " + RESULT_OK);
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (whichImage.equals("1")) {
                    // 275 by 200 is the target passed to calculateInSampleSize; the decoded bitmap
                    // is the one shown in the preview and recompressed for upload.
                    Bitmap image = decodeSampledBitmapFromPath(fileUri1.getPath(), 275, 200);
                    // The random number in the name keeps each save from colliding with an earlier
                    // file in SaveImage's directory.
                    fileUri1 = SaveImage(image, "yara_" + Math.random() + ".jpg");
                    img_add1.setVisibility(View.GONE);
                    img_set1.setVisibility(View.VISIBLE);
                    capture_img1 = fileUri1 != null;
                    img1_cancel.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(image)
                            .into(img_set1);

                } else if (whichImage.equals("2")) {
                    Bitmap image = decodeSampledBitmapFromPath(fileUri2.getPath(), 275, 200);
                    fileUri2 = SaveImage(image, "yara_" + Math.random() + ".jpg");
                    img_add2.setVisibility(View.GONE);
                    img_set2.setVisibility(View.VISIBLE);
                    capture_img2 = fileUri2 != null;
                    img2_cancel.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(image)
                            .into(img_set2);
                } else {
                    Bitmap image = decodeSampledBitmapFromPath(fileUri3.getPath(), 275, 200);
                    fileUri3 = SaveImage(image, "yara_" + Math.random() + ".jpg");
                    img_add3.setVisibility(View.GONE);
                    img_set3.setVisibility(View.VISIBLE);
                    capture_img3 = fileUri3 != null;
                    img3_cancel.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(image)
                            .into(img_set3);
                }

            } else {
                if (whichImage.equals("1")) {
                    capture_img1 = false;
                    img_add1.setVisibility(View.VISIBLE);
                    img_set1.setVisibility(View.GONE);
                    img1_cancel.setVisibility(View.GONE);
                } else if (whichImage.equals("2")) {
                    capture_img2 = false;
                    img_add2.setVisibility(View.VISIBLE);
                    img_set2.setVisibility(View.GONE);
                    img2_cancel.setVisibility(View.GONE);
                } else {
                    capture_img3 = false;
                    img_add3.setVisibility(View.VISIBLE);
                    img_set3.setVisibility(View.GONE);
                    img3_cancel.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            Log.d("Excetion", String.valueOf(e.getMessage()));
        }
    }


    /**
     * The toolbar back arrow reports android.R.id.home and is handled like the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private Uri SaveImage(Bitmap finalBitmap, String image_name) {

        String root = Environment.getExternalStorageDirectory().toString();
        String temp = root + "/Folder Name/";
        File myDir = new File(temp + IMAGE_FOLDER);

        myDir.mkdirs();

        File file = new File(myDir, image_name);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            Uri uri = Uri.fromFile(file);
            out.flush();
            out.close();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the image size into
     * options; the second decodes pixels using the sample size computed from that size.
     */
    public static Bitmap decodeSampledBitmapFromPath(String pathName,
                                                     int reqWidth,
                                                     int reqHeight) {

        // Raw height and width of image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }


    /**
     * Works out the power-of-two reduction used by decodeSampledBitmapFromPath from the bounds
     * read in its first pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starting at 4 means the result is never below 4, even for images already smaller than
        // requested. For example, a 4000×3000 photo with a 275×200 target has halves 2000 and
        // 1500; at 4 they give 500 and 375, both above target, so the size doubles to 8. At 8,
        // 1500/8 is 187, not above 200, so the loop stops and the image decodes at 500×375.
        int inSampleSize = 4;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //ServiceDetail api hitting....
    void ServiceDetail(String serviceId, String usrId, String Call_id) {

        // Loads the call's details and fills the form. A HUD covers the screen until the callback
        // runs, and Retrofit delivers that callback on the main thread, so the views can be
        // written there directly. The response body is passed through Gson toJson and fromJson
        // into the same model type before it is read.
        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<ServiceDetailResponseModel> call = apiInterface.ServiceDetail("_list", "3", "2", usrId, serviceId);
        call.enqueue(new Callback<ServiceDetailResponseModel>() {
            @Override
            public void onResponse(Call<ServiceDetailResponseModel> call, retrofit2.Response<ServiceDetailResponseModel> response) {
                Gson gson = new Gson();
                ServiceDetailResponseModel serviceDetailResponseModel = gson.fromJson(gson.toJson(response.body()), ServiceDetailResponseModel.class);
                // Only code 1 fills the form and the destination coordinates; any other code, or a
                // null body from an HTTP error status, just removes the HUD and leaves the fields
                // blank.
                if (serviceDetailResponseModel != null && serviceDetailResponseModel.getCode() == 1)
                {
                    String customerName = serviceDetailResponseModel.getCustomerName();
                    String customerAddress = serviceDetailResponseModel.getAddress();
                    desLatitude = serviceDetailResponseModel.getLatitude();
                    desLongitude = serviceDetailResponseModel.getLongitude();
                    String product_name = serviceDetailResponseModel.getProductName();
                    modelNum = serviceDetailResponseModel.getModelNo();
                    serialNum = serviceDetailResponseModel.getSerialNo();
                    dateOfPurchase = serviceDetailResponseModel.getPurchaseDate();
                    remarks = serviceDetailResponseModel.getReason();
                    System.out.println("remarksss :" + remarks);
                    dealerName = serviceDetailResponseModel.getDealerName();
                    //Assigning values
                    callId.setText(Call_id);
                    model_no.setText(modelNum);
                    serial_no.setText(serialNum);
                    date_of_purchase.setText(dateOfPurchase);
                    reappoint_descp.setText(remarks);
                    dealer_name.setText(dealerName);
                    customername.setText(customerName);
                    address.setText(customerAddress);
                    serviceDate = serviceDetailResponseModel.getServiceDate();
                    date.setText("Service : " + serviceDetailResponseModel.getServiceDate());
                    prd_description.setText(product_name);

                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServiceDetailResponseModel> call, Throwable t) {
                // Every network method reports a transport failure the same way: the throwable's
                // message in a long Snackbar, then the HUD is dismissed. The other methods send a
                // null body (an HTTP error status) to their onFailure too, as "Try again".
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });
    }

    /**
     * Uploads the completed job as a multipart request: three image parts, plain-text parts for
     * the fixed entry and key, the service id, today's date and the description, plus the product
     * fields read from the form. On code 1 the edit icon is hidden and the activity finishes; any
     * other code leaves the user here with the server's message.
     */
    void DetailUpdate(String serviceid, String desc) {

        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();
        // Today's date as dd-MM-yyyy in the device locale, so a device using a different numbering
        // system formats its digits differently.
        @SuppressLint("SimpleDateFormat") String format = "dd-MM-yyyy";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date();
        String strDate = sdf.format(date);
        // upload_btn only reaches this point when all three capture flags are set, and each flag
        // is set only after onActivityResult has replaced that slot's URI with SaveImage's copy.
        file1 = new File(fileUri1.getPath());
        file2 = new File(fileUri2.getPath());
        file3 = new File(fileUri3.getPath());
        final RequestBody requestFileUri1 = RequestBody.create(
                MediaType.parse("image/*"),
                file1
        );
        final RequestBody requestFileUri2 = RequestBody.create(
                MediaType.parse("image/*"),
                file2
        );
        final RequestBody requestFileUri3 = RequestBody.create(
                MediaType.parse("image/*"),
                file3
        );

        // image_1 to image_3 are the form field names the request carries, and each part uses the
        // saved file's own name.
        MultipartBody.Part body1 = MultipartBody.Part.createFormData("image_1", file1.getName(), requestFileUri1);
        MultipartBody.Part body2 = MultipartBody.Part.createFormData("image_2", file2.getName(), requestFileUri2);
        MultipartBody.Part body3 = MultipartBody.Part.createFormData("image_3", file3.getName(), requestFileUri3);

        final RequestBody entry = RequestBody.create(MediaType.parse("text/plain"), "_update");
        final RequestBody key = RequestBody.create(MediaType.parse("text/plain"), "3");
        final RequestBody serviceId = RequestBody.create(MediaType.parse("text/plain"), serviceid);
        final RequestBody currentDate = RequestBody.create(MediaType.parse("text/plain"), strDate);
        final RequestBody jobDescription = RequestBody.create(MediaType.parse("text/plain"), desc);


        apiInterface = retrofit.create(ApiInterface.class);
        Call<CommonEntryResponseModel> call = apiInterface.DetailUpdate(entry, key, serviceId, jobDescription, model_no.getText().toString(),
                serial_no.getText().toString(), dealer_name.getText().toString(), date_of_purchase.getText().toString(), currentDate, body1, body2, body3);
        call.enqueue(new Callback<CommonEntryResponseModel>() {
            @Override
            public void onResponse(Call<CommonEntryResponseModel> call, retrofit2.Response<CommonEntryResponseModel> response) {
                Gson gson = new Gson();
                CommonEntryResponseModel commonEntryResponseModel = gson.fromJson(gson.toJson(response.body()), CommonEntryResponseModel.class);
                if (commonEntryResponseModel == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                if (commonEntryResponseModel.getCode() == 1) {
                    edit.setVisibility(View.GONE);
                    System.out.println("responseUpload : " + commonEntryResponseModel.toString());
                    Toast.makeText(InstallationCompleteActivity.this, commonEntryResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    System.out.println("responseUploadFail : " + commonEntryResponseModel.toString());
                    Toast.makeText(InstallationCompleteActivity.this, commonEntryResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CommonEntryResponseModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });
    }

    /**
     * Records the punch-in with the current coordinates. On code 1 the button is greyed out,
     * relabelled and disabled so it cannot be sent twice, and the "or" text appears. A rejection
     * or a network failure puts back the original colour, label and enabled state and clears
     * checkPunchIn.
     */
    void LocationInsert(String serviceid, String uid, String lat, String longi) {

        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<CommonEntryResponseModel> call = apiInterface.LocationInsert("_attendance", "1", serviceid, uid, lat, longi);
        call.enqueue(new Callback<CommonEntryResponseModel>() {
            @Override
            public void onResponse(Call<CommonEntryResponseModel> call, retrofit2.Response<CommonEntryResponseModel> response) {
                Gson gson = new Gson();
                CommonEntryResponseModel commonEntryResponseModel = gson.fromJson(gson.toJson(response.body()), CommonEntryResponseModel.class);
                if (commonEntryResponseModel == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                System.out.println(commonEntryResponseModel.getCode().toString());
                if (commonEntryResponseModel.getCode() == 1) {
                    Toast.makeText(InstallationCompleteActivity.this, commonEntryResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    checkPunchIn = true;
                    punchin.setBackgroundColor(Color.parseColor("#808080"));
                    punchin.setText("PUNCHED");
                    punchin.setEnabled(false);
                    txt_or.setVisibility(View.VISIBLE);
                } else {
                    checkPunchIn = false;
                    punchin.setBackgroundColor(Color.parseColor("#ff6600"));
                    punchin.setText("PUNCH");
                    punchin.setEnabled(true);
                    txt_or.setVisibility(View.GONE);

                    Toast.makeText(InstallationCompleteActivity.this, commonEntryResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CommonEntryResponseModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                checkPunchIn = false;
                punchin.setBackgroundColor(Color.parseColor("#ff6600"));
                punchin.setText("PUNCH");
                punchin.setEnabled(true);
                txt_or.setVisibility(View.GONE);

                hud.dismiss();
            }
        });
    }

    /**
     * Sends the remark and the dd/MM/yy date. On code 1 the activity leaves through onBackPressed
     * after the toast; otherwise it stays so the user can change the input.
     */
    void reAppointment(String serviceId, String remark, String date) {

        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<ReAppointmentInstallationModel> call = apiInterface.reAppointment("_update", "7", serviceId, date, remark);
        call.enqueue(new Callback<ReAppointmentInstallationModel>() {
            @Override
            public void onResponse(Call<ReAppointmentInstallationModel> call, retrofit2.Response<ReAppointmentInstallationModel> response) {
                Gson gson = new Gson();
                ReAppointmentInstallationModel reAppointmentInstallationModel = gson.fromJson(gson.toJson(response.body()), ReAppointmentInstallationModel.class);
                if (reAppointmentInstallationModel == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                System.out.println(reAppointmentInstallationModel.getCode().toString());
                if (reAppointmentInstallationModel.getCode() == 1) {
                    Toast.makeText(InstallationCompleteActivity.this, reAppointmentInstallationModel.getMessage(), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, reAppointmentInstallationModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ReAppointmentInstallationModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });
    }

    /**
     * Sends the remark, the stored serviceDate, the picked part, the product fields and the given
     * warranty code in one update. Success disables the reappointment inputs until the edit icon
     * enables them again.
     */
    void updateStep2Api(String warrantyCode) {
        System.out.println("warrantyIdddd : " + warrantyCode);
        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<StepTwoModel> call = apiInterface.stepTwoApiUpdate("_update", "3", service_id, reappoint_descp.getText().toString(), serviceDate, partCode, partName, model_no.getText().toString(),
                serial_no.getText().toString(), warrantyCode, dealer_name.getText().toString(),
                date_of_purchase.getText().toString());

        call.enqueue(new Callback<StepTwoModel>() {
            @Override
            public void onResponse(Call<StepTwoModel> call, retrofit2.Response<StepTwoModel> response) {

                Gson gson = new Gson();
                StepTwoModel gsonResp = gson.fromJson(gson.toJson(response.body()), StepTwoModel.class);
                if (gsonResp == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                System.out.println("updateStep2Response : " + gsonResp.getMessage());
                if (gsonResp.getCode() == 1) {
                    Toast.makeText(InstallationCompleteActivity.this, gsonResp.getMessage(), Toast.LENGTH_SHORT).show();

                    reappoint_descp.setEnabled(false);
                    date_reappoint.setEnabled(false);
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, gsonResp.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<StepTwoModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });

    }


    /**
     * Sends the text shown in part_desc and the remark. Success locks both inputs, hides the edit
     * icon and leaves the screen; a rejection keeps everything editable.
     */
    void updatePartPendingApi() {
        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<StepTwoModel> call = apiInterface.stepThreePartApi("_update", "5", service_id, part_desc.getText().toString(), part_code_remarks.getText().toString());
        call.enqueue(new Callback<StepTwoModel>() {
            @Override
            public void onResponse(Call<StepTwoModel> call, retrofit2.Response<StepTwoModel> response) {
                Gson gson = new Gson();
                StepTwoModel partPendingApi = gson.fromJson(gson.toJson(response.body()), StepTwoModel.class);
                if (partPendingApi == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                System.out.println("PartPendingResponse :" + partPendingApi.getMessage());
                System.out.println(partPendingApi.getCode().toString());
                if (partPendingApi.getCode() == 1) {
                    Toast.makeText(InstallationCompleteActivity.this, partPendingApi.getMessage(), Toast.LENGTH_SHORT).show();
                    part_code_remarks.setEnabled(false);
                    part_desc.setEnabled(false);
                    edit.setVisibility(View.GONE);
                    onBackPressed();
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, partPendingApi.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<StepTwoModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });


    }

    /**
     * Sends the typed reason. Code 1 closes the screen after the toast, and any other code only
     * shows the server's message.
     */
    void updateCancelApi() {
        hud = KProgressHUD.create(InstallationCompleteActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading service details")
                .show();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();
        @SuppressLint("SimpleDateFormat") String format = "dd-MM-yyyy";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date();
        String strDate = sdf.format(date);
        System.out.println("date " + strDate);
        apiInterface = retrofit.create(ApiInterface.class);
        Call<UpdateCancelModel> call = apiInterface.updateCancelStatus("_update", "6", service_id, cancel_reason.getText().toString());
        call.enqueue(new Callback<UpdateCancelModel>() {
            @Override
            public void onResponse(Call<UpdateCancelModel> call, retrofit2.Response<UpdateCancelModel> response) {
                Gson gson = new Gson();
                UpdateCancelModel updateCancel = gson.fromJson(gson.toJson(response.body()), UpdateCancelModel.class);
                if (updateCancel == null) {
                    onFailure(call, new Exception("Try again"));
                    return;
                }
                System.out.println("CancelResponse :" + updateCancel.getMessage());
                System.out.println(updateCancel.getCode().toString());
                if (updateCancel.getCode() == 1) {
                    Toast.makeText(InstallationCompleteActivity.this, updateCancel.getMessage(), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(InstallationCompleteActivity.this, updateCancel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<UpdateCancelModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });

    }

    //check GPS Enable or not
    public boolean checkGPSON() {
        // Only the GPS provider counts here, so network location alone still triggers the prompt.
        // The result is false both when no LocationManager is available and when GPS is off.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
            return false;
        else if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayPromptForEnablingGPS(this);
            return false;
        } else {
            return true;
        }

    }

    /**
     * setCancelable(false) and the single button mean the dialog closes only by opening the system
     * location settings. It builds a new dialog on every call.
     */
    public void displayPromptForEnablingGPS(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = "Kindly turn ON Location Settings. GPS is required. Do you want open GPS setting?";
        builder.setMessage(message)
                .setPositiveButton("Location Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                activity.startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                dialog.dismiss();
                            }
                        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Unlike checkGPSON, accepts either GPS or network location as enabled, and it keeps the
     * manager in the locationManager field.
     */
    private boolean isLocationEnabled() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Registers this activity with both GPS and network providers, with a minimum of 1000 ms and 1
     * metre between updates. A missing permission raises SecurityException, which is printed and
     * ignored, so no updates arrive until a later call succeeds.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getLocation registered this activity with both providers; the updates end with the
        // screen.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The latest fix from either provider replaces both values, with no check on accuracy or
        // age.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        System.out.println("Latitudetttt: " + latitude + "\n Longitude: " + longitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Runs when either provider is switched on, so the same toast appears for GPS and for
        // network location.
        Toast.makeText(this, "GPS and Internet Enabled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    //Storage permission..
    public boolean externalPermission() {
        // Returns true below API 23 or when all five permissions are already granted. Otherwise it
        // requests all five under CAMERA_REQUEST and returns false without waiting for the user's
        // answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = 0, cameraPermission = 0, readPermission = 0, fineLocationPermission = 0, coarseLocationPermission = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED || fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, CAMERA_REQUEST);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


}
