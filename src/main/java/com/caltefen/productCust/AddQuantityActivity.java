/*
 * Shows a quantity counter: two image buttons step an int held in the activity up or down, and
 * each step writes the new value into a text view. The count starts at 1. The decrement path never
 * takes it below 1, and the increment path has no upper limit.
 */
package com.caltefen.productCust;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltefen.R;

public class AddQuantityActivity extends AppCompatActivity {

    /**
     * Current quantity, shared by both click paths. It reaches the screen only after a button
     * press, since display runs only from the click handlers.
     */
    int minteger = 1;
    TextView count;
    ImageView decBtn,incBtn;
    private TextView countTxt;
    private LinearLayout sliderDotspanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quantity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // Low-profile and immersive flags with a light status bar, so dark status icons sit on
            // the white bars set below.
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

        decBtn = (ImageView) findViewById(R.id.dec);
        incBtn = (ImageView) findViewById(R.id.inc);
        countTxt = (TextView) findViewById(R.id.count);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);

        decBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseInteger(view);
            }
        });

        incBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseInteger(view);
            }
        });
    }

    public void increaseInteger(View view) {
        minteger = minteger + 1;
        display(minteger);
    }

    /**
     * Floors the count at 1: at 3 a press gives 2, and at 1 it stays 1 but the text is still
     * rewritten.
     */
    public void decreaseInteger (View view) {
        if(minteger > 1)
        {
            minteger = minteger - 1;
        }
        display(minteger);
    }


    /** This method displays the given quantity value on the screen. */
    private void display(int quantity)
    {
        // A zero quantity leaves the previous text in place rather than showing 0.
        if(quantity != 0)
        {
            countTxt.setText("" + quantity);
        }
    }

}
