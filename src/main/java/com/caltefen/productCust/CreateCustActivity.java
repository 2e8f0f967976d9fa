/*
 * Collects new customer details from a form and, on submit, checks the fields in a fixed order
 * before opening the product screen. Name, address, email and pincode must each be non-empty, and
 * the first empty one in that order is reported in a short toast with nothing else happening. When
 * all four pass, only the customer name is carried forward, as an Intent extra read by
 * ProductCustActivity.
 */
package com.caltefen.productCust;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caltefen.R;

public class CreateCustActivity extends AppCompatActivity {

    Button submitBtn;
    /**
     * The submit handler reads name, address, email and pincode; mobile_number is looked up here
     * but not read there.
     */
    EditText customer_name,address,mobile_number,email_id,pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cust);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        customer_name = (EditText) findViewById(R.id.customer_name);
        address = (EditText) findViewById(R.id.address);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        email_id = (EditText) findViewById(R.id.email_id);
        pincode = (EditText) findViewById(R.id.pincode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // Same window styling as the other product screens: the light status bar flag keeps
            // icons dark on the white bars set below.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(getResources().getColor(R.color.white));
            w.setNavigationBarColor(getResources().getColor(R.color.white));
        }

        // Set layout to extend into cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams
                            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only rejects null or zero-length text, so a field holding just
                // spaces passes. With the name filled but the address empty, the address toast is
                // shown and the email and pincode checks are never reached.
                if (!TextUtils.isEmpty(customer_name.getText().toString()))
                {
                    if (!TextUtils.isEmpty(address.getText().toString()))
                    {
                        if (!TextUtils.isEmpty(email_id.getText().toString()))
                        {
                            if (!TextUtils.isEmpty(pincode.getText().toString()))
                            {
                                Intent intent = new Intent(getApplicationContext(),ProductCustActivity.class);
                                // The key "customer_name" must match the one ProductCustActivity
                                // reads with getString, or that screen gets null for the name.
                                intent.putExtra("customer_name",customer_name.getText().toString());
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(CreateCustActivity.this, "Pincode can't be empty", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(CreateCustActivity.this, "Customer Email Id can't be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(CreateCustActivity.this, "Customer Address can't be empty", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(CreateCustActivity.this, "Customer Name can't be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
    }
}
