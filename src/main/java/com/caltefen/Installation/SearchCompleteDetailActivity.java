/*
 * Fills a detail screen from the Servicelist passed as a Parcelable under "search_detail": call
 * id, customer, address, mobile, problem, service date and status. Without the extra, the screen
 * keeps its layout text. The back control returns to the caller.
 */
package com.caltefen.Installation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.caltefen.R;
import com.caltefen.ResponseModel.Service.Servicelist;
import com.caltefen.Utils.ChangeFont;

/**
 * Shows one call handed under "search_detail": a Servicelist from ServiceAdapter or a
 * CallCompletedSearchData (a Servicelist) from SearchCompleteDetailsAdapter.
 */
public class SearchCompleteDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_complete_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        mTitle.setText("Call Detail");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        // Read as Servicelist, so either sender's object works as long as it was put as a
        // Parcelable under this key.
        Servicelist detail = getIntent().getParcelableExtra("search_detail");
        // A missing extra skips every field at once instead of failing on the first.
        if (detail != null) {
            ((TextView) findViewById(R.id.detail_call_id)).setText(detail.getCallId());
            ((TextView) findViewById(R.id.detail_customer)).setText(detail.getCustomerName());
            ((TextView) findViewById(R.id.detail_address)).setText(detail.getAddress());
            ((TextView) findViewById(R.id.detail_mobile)).setText(detail.getMobilenumber());
            ((TextView) findViewById(R.id.detail_problem)).setText(detail.getServiceDesp());
            ((TextView) findViewById(R.id.detail_service_date)).setText(detail.getServiceDate());
            ((TextView) findViewById(R.id.detail_status)).setText(detail.getStatus());
        }

        // Applies to the whole window, including the detail fields filled above.
        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
    }
}
