/*
 * Shows one product's details fetched from a web API and lets the user quote a retail price, then
 * share the product image with that price. onCreate reads product_id and product_name from the
 * launching intent and calls ProductList, whose callback fills the price, specification and image
 * fields and views from the first item of the response. The share button opens a popup: a quote at
 * or above the distributor price starts DownloadFile, which copies the image into external storage
 * and passes its file Uri to shareImage. The fields product_img, distributor_price, specification
 * and Retailprice are shared state, written by the callback and the popup and read later by the
 * download and share steps. DownloadFiles is a second route that queues the image with the system
 * DownloadManager and calls shareImage straight away.
 */
package com.caltefen.Promotion;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.R;
import com.caltefen.ResponseModel.ProductDetailResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PromotionProductActivity extends AppCompatActivity {

    /**
     * Spinner shown while ProductList's request runs; both the response and failure callbacks
     * dismiss it.
     */
    private KProgressHUD hud;


    private Retrofit retrofit;

    private String product_id;

    private String product_name;


    /**
     * Set only by a successful detail response, so it is null until then; DownloadFile uses it as
     * the image URL.
     */
    private String product_img;

    private Toolbar toolbar;

    private TextView mTitle;

    private TextView productname;

    private ImageView productimage;

    private TextView specs;

    private TextView distributorPrice;

    private TextView showroomPrice;

    private LinearLayout mainlayout;

    /**
     * Kept as the response's string and parsed as a double when a retail quote is checked against
     * it.
     */
    private String distributor_price;

    private String store_price;

    private String specification;

    private Button shareBtn;


    /**
     * Written by the popup's proceed button and read by shareImage when it builds the shared text.
     */
    String Retailprice;


    /**
     * Holds the file Uri string of the saved image; both DownloadFiles and DownloadFile write it
     * before calling shareImage.
     */
    private String mFilePath;

    /**
     * Dialog id passed to showDialog by DownloadFile and matched in onCreateDialog.
     */
    public static final int progress_bar_type = 0;

    /**
     * Created in onCreateDialog, then updated and dismissed from DownloadFile's background loop.
     */
    private ProgressDialog pDialog;


    private ApiInterface apiInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_product);
        toolbar = findViewById(R.id.toolbar);
        productname = findViewById(R.id.productname);
        productimage = findViewById(R.id.productimage);
        specs = findViewById(R.id.specs);
        distributorPrice = findViewById(R.id.distributor_price);
        showroomPrice = findViewById(R.id.showroom_price);
        shareBtn = findViewById(R.id.share_btn);
        mainlayout = findViewById(R.id.mainlayout);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        // Loaded here and installed as the up indicator once the toolbar has become the action
        // bar.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_48dp);
        setSupportActionBar(toolbar);

        // Without extras no request is sent, so the title stays empty and both prices keep the "0"
        // defaults below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product_id = (String) bundle.get("product_id");
            product_name = (String) bundle.get("product_name");
            ProductList(product_id);
            mTitle.setText(product_name);

        }


        // enqueue in ProductList returns at once and its callback arrives later, so these defaults
        // are written first and are replaced when the response comes in.
        distributor_price = "0";
        store_price = "0";
        distributorPrice.setText("₹" + distributor_price);
        showroomPrice.setText("₹" + store_price);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }


        ChangeFont changeFont = new ChangeFont();
        // Runs after every view has been found, so the fonts apply to the whole inflated tree.
        changeFont.overrideFonts(this, this.getWindow().getDecorView().getRootView(), 1);


        // checkSelfPermission returns 0 when a permission is granted, so a nonzero value for
        // either storage permission means it is still denied.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteStoragePermission = 0;
            int hasReadStoragePermission = 0;
            if (Build.VERSION.SDK_INT >= 23) {
                hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }

            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // If either permission is missing, both are requested together; 777 is the request
            // code handed back with the result.
            if (hasReadStoragePermission != 0 || hasWriteStoragePermission != 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(permissions, 777);
                }
            }

        }


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initiatePopupWindow(view);
            }
        });

    }

    /**
     * Inflates the share popup, fonts it like the activity and shows it full screen; the proceed
     * button checks the quote and starts the image download.
     */
    private void initiatePopupWindow(View view) {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_promotion_share, (ViewGroup) view.findViewById(R.id.popup_element));
            EditText retailprice = layout.findViewById(R.id.retailprice);
            Button proceedButton = layout.findViewById(R.id.proceedbtn);
            //set text Font family for this popup
            ChangeFont changeFont = new ChangeFont();
            changeFont.overrideFonts(this, layout, 1);
            // focusable true lets the EditText in the popup receive keyboard input.
            PopupWindow pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept in a field because shareImage later puts this value into the shared
                    // text.
                    Retailprice = retailprice.getText().toString();
                    if (!TextUtils.isEmpty(Retailprice)) {
                        // Both prices are read as decimals, so "13500.50" compares as well as
                        // "13500". Until the detail response arrives, distributor_price is still
                        // the "0" set in onCreate, so any quote passes this check.
                        double distributorValue = Double.parseDouble(distributor_price);
                        double retailValue = Double.parseDouble(Retailprice);
                        if (retailValue >= distributorValue) {
                            // params[0] is the image URL; the second value arrives as params[1],
                            // but the saved file's name comes from product_name.
                            new DownloadFile().execute(product_img, "download");
                        } else {
                            Toast.makeText(PromotionProductActivity.this, "You quoted lower than distributor price", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            // Shown centred and full screen over the activity; an exception while building it is
            // logged and shown as a toast.
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
            // Log.e needs a non-null message, so a missing one is logged as "null".
            Log.e("Popup", String.valueOf(e.getMessage()));
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Builds a Retrofit client with Gson conversion and the logging client, then sends
     * ProductDetail for the given id asynchronously.
     */
    void ProductList(final String productId) {
        hud = KProgressHUD.create(PromotionProductActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Products Loading")
                .show();
        String BASE_URL = "https://salesportal.example/attendance/api/";
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<ProductDetailResponseModel> productListCall = apiInterface.ProductDetail(productId, "4");
        productListCall.enqueue(new Callback<ProductDetailResponseModel>() {
            @Override
            public void onResponse(Call<ProductDetailResponseModel> call, Response<ProductDetailResponseModel> response) {
                // The body is serialized and parsed back into a new object of the same type; a
                // null body becomes the JSON "null", which parses to null.
                Gson gson = new Gson();
                String json = gson.toJson(response.body());
                ProductDetailResponseModel productResponseModel = gson.fromJson(json, ProductDetailResponseModel.class);
                // A null body (an HTTP error status) parses to null and is treated like a failed
                // status.
                String status = productResponseModel == null ? "" : productResponseModel.getStatus();
                // Only a status of "1" fills the views; any other status just dismisses the
                // spinner.
                if (status.equalsIgnoreCase("1")) {
                    mainlayout.setVisibility(View.VISIBLE);
                    // Only the first entry of the data list is read.
                    product_img = productResponseModel.getData().get(0).getProduct_img();
                    // These locals shadow the fields, so the product_name field keeps the intent's
                    // value, which the download code later uses as the file name.
                    String product_id = productResponseModel.getData().get(0).getProduct_id();
                    String product_name = productResponseModel.getData().get(0).getProduct_name();
                    store_price = productResponseModel.getData().get(0).getProduct_price();
                    distributor_price = productResponseModel.getData().get(0).getDistributor_price();
                    specification = productResponseModel.getData().get(0).getSpecification();
                    distributorPrice.setText("₹" + distributor_price);
                    showroomPrice.setText("₹" + store_price);
                    specs.setText(specification);
                    productname.setText(product_name);
                    // Glide shows the placeholder while loading and the same drawable if loading
                    // fails.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.yaralogo)
                            .error(R.drawable.yaralogo);
                    Glide.with(PromotionProductActivity.this).load(product_img).apply(options).into(productimage);
                }

                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ProductDetailResponseModel> call, Throwable t) {
                // The failure message is shown on the activity's root content view.
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), t.getMessage(), Snackbar.LENGTH_LONG);
                snackbar.show();
                hud.dismiss();
            }
        });
    }


    /**
     * Queues the image with the system DownloadManager into a "Downloads" folder and then shares
     * it; a null or empty URL only shows a toast.
     */
    public void DownloadFiles(String url) {
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            String sdCard = Environment.getExternalStorageDirectory() + "/" + "Downloads" + "/";
            File folder = new File(sdCard);
            if (!folder.exists()) {
                folder.mkdir();
            }
            if (url == null || TextUtils.isEmpty(url)) {

                Toast.makeText(this, "Download url not found!", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.parse(url.trim());
            if (uri == null) {
                Toast.makeText(this, "Download url not found!", Toast.LENGTH_SHORT).show();
                return;
            }
            String fileName = product_name + ".jpg";
            mFilePath = "file://" + sdCard + "/" + fileName;
            final DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setDestinationUri(Uri.parse(mFilePath));
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns once the request is queued; the system service performs the transfer
            // and posts a notification when it completes.
            dm.enqueue(req);
            Toast.makeText(this, fileName + " Downloading", Toast.LENGTH_SHORT).show();

            // The empty first argument fills the productName parameter; the path is the second.
            shareImage("", mFilePath);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by showDialog(progress_bar_type); builds a horizontal 0–100 progress dialog that
     * DownloadFile updates, and returns null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }


    /**
     * Downloads the image on a worker thread into external storage, then opens the share chooser
     * with it; the task's result is always null.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        // onPreExecute runs on the UI thread before doInBackground starts, so onCreateDialog has
        // assigned pDialog before the read loop uses that field.
        @Override
        protected void onPreExecute() {
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // A null product_img makes this throw MalformedURLException, which the catch below
                // reports as a toast.
                URL url = new URL(params[0]);
                String fileName = params[1];

                // This connection only supplies the content length; the bytes are read through
                // url.openStream below, which opens its own connection.
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // This length is the divisor for the progress percentage in the read loop below;
                // it is -1 when the server sends no length, and the progress then stays at 0.
                int lenghtOfFile = urlConnection.getContentLength();

                // The folder here is "Download", while DownloadFiles uses "Downloads".
                String imageFileName = product_name + ".jpg";
                String sdCard = Environment.getExternalStorageDirectory() + "/" + "Download" + "/";
                File folder = new File(sdCard);
                if (!folder.exists()) {
                    folder.mkdir();
                }

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(sdCard + imageFileName);
                // Stored as a file Uri string so shareImage can parse it back into a Uri.
                mFilePath = Uri.fromFile(new File(sdCard + imageFileName)).toString();

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // Reads 1024-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // With lenghtOfFile 10240 and total 2048 the progress is 2048*100/10240 = 20.
                    int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                    pDialog.setProgress(progress);
                    Log.e("Downloadprocess", "->" + progress);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // The dialog is dismissed once every byte has been written, before the streams are
                // closed.
                pDialog.dismiss();
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // doInBackground runs off the UI thread, so the toast is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PromotionProductActivity.this, "Downloaded !", Toast.LENGTH_SHORT).show();

                    }
                });

                // Here the path is the second argument, which shareImage uses as uri_path. The
                // first argument only fills the unused productName parameter.
                shareImage("ACME", mFilePath);
            } catch (final Exception e) {
                // Any failure in the download steps skips shareImage and reports the exception
                // message on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("shareerror", e.toString());
                        Toast.makeText(PromotionProductActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // No onPostExecute is defined, so the null result is not used.
            return null;
        }


    }


    /**
     * Builds an ACTION_SEND intent carrying the image Uri and a text made of the specification and
     * the quoted retail price; productName is not read.
     */
    public void shareImage(String productName, String uri_path) {
        try {
            // For specification "18V drill" and Retailprice "15000" the text starts "18V drill",
            // then a new line and "*Price: ₹15000*".
            String shareBody = specification + "\n*Price: ₹" + Retailprice + "*\n\n Acme Store \n 0000-0000000";
            // uri_path is a file:// Uri; as in DownloadFiles, an empty VM policy lets it be
            // handed to the receiving app without a FileUriExposedException.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Uri uri = Uri.parse(uri_path);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("image/jpeg");
            // Grants the receiving app read access to the attached Uri.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick the target app; any exception while building or
            // starting the intent is only logged.
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("shareerror", e.toString());

        }
    }
}
