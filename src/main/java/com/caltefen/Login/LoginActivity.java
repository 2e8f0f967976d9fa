/*
 * Signs a user in. The button handler rejects empty fields and sends one fixed pair of inputs
 * straight to CreateCustActivity. Everything else goes to LoginCheck, which posts the credentials
 * to the server through Retrofit. On a success status, the first entry of the response details is
 * written to the "PREF" shared preferences, and the user is routed by employee type to one of two
 * screens while this activity finishes. Every failure path dismisses the progress dialog and shows
 * a Snackbar, so the user can retry from the same screen.
 */
package com.caltefen.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.Installation.InstallationDashboardActivity;
import com.caltefen.Navigation.NavigationActivity;
import com.caltefen.R;
import com.caltefen.ResponseModel.LoginResponseModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;
import com.caltefen.productCust.CreateCustActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private EditText username,password;
    private Button login;
    /**
     * Hold the text read from the two fields on the latest button press; they are only used to
     * feed the checks in the click handler.
     */
    private String Username,Password;
    /**
     * Shown at the start of LoginCheck and dismissed on every callback path; a second LoginCheck
     * call replaces the reference.
     */
    private KProgressHUD hud;

    /**
     * Both are rebuilt on every LoginCheck call rather than once in onCreate.
     */
    private ApiInterface apiInterface;
    private Retrofit retrofit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        setContentView(R.layout.activity_login);

        username = (EditText)findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        login = (Button)findViewById(R.id.login);

        // Runs after setContentView and the view lookups, so ChangeFont walks the inflated layout
        // from the window's root view.
        new ChangeFont().overrideFonts(LoginActivity.this, getWindow().getDecorView().getRootView(),1);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Username = username.getText().toString();
                Password = password.getText().toString();

                // TextUtils.isEmpty is true for both null and "", so either empty field shows the
                // toast and no request is sent; whitespace-only input is not empty and continues.
                if(TextUtils.isEmpty(Username) || TextUtils.isEmpty(Password))
                {
                    Toast toast = Toast.makeText(LoginActivity.this, "Mobile Number or password can't be empty", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else if(Username.equals("5550100100") && Password.equals("PASSWORD_PLACEHOLDER"))
                {
                    // One fixed pair of inputs skips the server entirely: no progress dialog, no
                    // preferences written, and this activity is not finished, so Back returns
                    // here.
                    Intent myintent = new Intent(getApplicationContext(), CreateCustActivity.class);
                    startActivity(myintent);
                }
                else
                {
                    // Every other non-empty pair is checked by the server.
                    LoginCheck(Username,Password);
                }

            }
        });
    }

    /**
     * Shows a spinner, builds a Retrofit client for the service-center API and enqueues the login
     * call. The callbacks run later on the main thread, so this method returns at once and all
     * results are handled below.
     */
    void LoginCheck(String username ,String password) {

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Logging in !")
                .show();

        // Uses Gson for JSON conversion and the OkHttp client configured by
        // HTTPInterceptor.logInterceptor().
        retrofit = new Retrofit.Builder()
                .baseUrl("https://salesportal.example/servicecenter/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        apiInterface.Login(username,password).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                // Converts the body to a JSON string for logging and parses it back. A null body,
                // as Retrofit returns for a non-2xx response, becomes null after the round trip,
                // so getStatus() throws and the catch block shows the generic error.
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(response.body());
                LoginResponseModel loginResponseModel  = gson.fromJson(jsonResponse, LoginResponseModel.class);

                try {
                    hud.dismiss();
                    // The status is compared as a string ignoring case; only "1" counts as
                    // success, and a missing status throws into the catch block.
                    if(loginResponseModel.getStatus().equalsIgnoreCase("1"))
                    {
                        Log.e("yaralogin", jsonResponse);
                        // Only the first details entry is used; an empty list throws
                        // IndexOutOfBoundsException, which the catch block reports as a server
                        // error.
                        String username = loginResponseModel.getDetails().get(0).getName();

                        String userid = loginResponseModel.getDetails().get(0).getId();
                        String storeid = loginResponseModel.getDetails().get(0).getStore_id();
                        String storename = loginResponseModel.getDetails().get(0).getShop();
                        String logintype = loginResponseModel.getDetails().get(0).getEmp_type();

                        // commit() writes synchronously, so the values are on disk before the next
                        // screen reads them; "login" set to "1" marks the stored session as signed
                        // in.
                        Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
                        Var.editor = Var.share.edit();
                        Var.editor.putString("username", username);
                        Var.editor.putString("userid", userid);
                        Var.editor.putString("login", "1");
                        Var.editor.putString("storeid", storeid);
                        Var.editor.putString("logintype", logintype);
                        Var.editor.putString("storename", storename);
                        Var.editor.commit();

                        Snackbar.make(findViewById(android.R.id.content), "Login Success", Snackbar.LENGTH_LONG).show();

                        // Employee type "3" opens the installation dashboard; any other value,
                        // including null-free unexpected strings, opens NavigationActivity.
                        if(logintype.equalsIgnoreCase("3"))
                        {
                            Intent returnIntent = new Intent(LoginActivity.this, InstallationDashboardActivity.class);
                            startActivity(returnIntent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // the next screen does not return here.
                            finish();
                        }
                        else
                        {
                            Intent returnIntent = new Intent(LoginActivity.this, NavigationActivity.class);
                            startActivity(returnIntent);
                            finish();
                        }


                    }
                    else
                    {
                        // On a non-success status, the server's own message is shown and the user
                        // stays on this screen.
                        Snackbar.make(findViewById(android.R.id.content), loginResponseModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        Log.e("GCCLogin", jsonResponse);
                    }
                }
                catch (Exception e)
                {
                    // Also catches exceptions thrown after a success status, such as a missing
                    // details field, so the spinner never stays up.
                    hud.dismiss();
                    Log.e("GCCLogin", String.valueOf(e.getMessage()));
                    Snackbar.make(findViewById(android.R.id.content), "Server error, Try again", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable e) {
                // Called for network errors or a body that cannot be converted; the spinner is
                // dismissed and the same retry message is shown.
                hud.dismiss();
                Log.e("error",String.valueOf(e.getMessage()));
                Log.e("GCCLogin", "Failed");
                Snackbar.make(findViewById(android.R.id.content), "Server error, Try again", Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
