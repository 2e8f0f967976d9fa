/*
 * Shows part codes fetched from the service as "code - description" rows. It hands the tapped one
 * back to the screen that opened it through shared preferences rather than a result intent.
 * onCreate wires the views, reads the WHICHPART extra and starts partCodeApi. The network callback
 * either fills the list or shows a message in emptyView. A tap writes three keys to "PREF" and
 * finishes, so the caller must read them when it resumes.
 */
package com.caltefen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.caltefen.ResponseModel.partCode.PartCodeList;
import com.caltefen.ResponseModel.partCode.PartCodeModel;
import com.caltefen.Retrofit.ApiInterface;
import com.caltefen.Retrofit.HTTPInterceptor;
import com.caltefen.Utils.ChangeFont;
import com.caltefen.Utils.Var;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the part codes; a tap hands the choice back through "PREF" (InstallationCompleteActivity
 * reads it in onResume): the code under "partcode", the description under "partdesc", and under
 * "which" the WHICHPART extra this screen was started with ("2" part pending, "3" job done).
 */
public class PartCodeActivity extends AppCompatActivity {
    private KProgressHUD hud;
    ListView part_code_list;
    TextView emptyView;
    String WHICHPART = "";
    /**
     * Replaced by the server's list once loaded. The click handler indexes into it by position, so
     * it must stay in the same order as the adapter rows built from it.
     */
    List<PartCodeList> partCodeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_code);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        mTitle.setText("Select Part");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        part_code_list = findViewById(R.id.part_code_list);
        emptyView = findViewById(R.id.emptyView);
        // Null when the extra is absent. Putting a null string later removes "which" from PREF
        // instead of storing a value.
        WHICHPART = getIntent().getStringExtra("WHICHPART");

        part_code_list.setOnItemClickListener((parent, view, position, id) -> {
            PartCodeList part = partCodeList.get(position);
            Var.share = getSharedPreferences("PREF", MODE_PRIVATE);
            Var.editor = Var.share.edit();
            Var.editor.putString("partcode", part.getPartCode());
            Var.editor.putString("partdesc", part.getDiscripition());
            Var.editor.putString("which", WHICHPART);
            // commit writes before returning, so the choice is stored before finish hands control
            // back to the caller.
            Var.editor.commit();
            finish();
        });

        new ChangeFont().overrideFonts(this, getWindow().getDecorView().getRootView(), 1);
        partCodeApi();
    }

    /**
     * Shows a spinner, builds a Retrofit client on the service base URL and requests the list with
     * "_list" and "4". The spinner is dismissed in both callbacks.
     */
    void partCodeApi() {
        hud = KProgressHUD.create(PartCodeActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading part codes")
                .show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiInterface.SERVICE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HTTPInterceptor.logInterceptor().build())
                .build();
        retrofit.create(ApiInterface.class).partCodeApi("_list", "4").enqueue(new Callback<PartCodeModel>() {
            @Override
            public void onResponse(Call<PartCodeModel> call, Response<PartCodeModel> response) {
                hud.dismiss();
                PartCodeModel model = response.body();
                // A missing body, a code other than 1, or a null or empty data list all fall to
                // the empty message. For example, a code of 0 that still carries rows shows "No
                // Record Found".
                if (model != null && model.getCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                    // Swapping the field here keeps tap positions aligned with the rows built just
                    // below.
                    partCodeList = model.getData();
                    List<String> rows = new ArrayList<>();
                    for (PartCodeList part : partCodeList) {
                        rows.add(part.getPartCode() + " - " + part.getDiscripition());
                    }
                    part_code_list.setAdapter(new ArrayAdapter<>(PartCodeActivity.this, android.R.layout.simple_list_item_1, rows));
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No Record Found");
                }
            }

            @Override
            public void onFailure(Call<PartCodeModel> call, Throwable t) {
                // Network or parse failures leave the list empty and only show the retry text.
                hud.dismiss();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Something went wrong try again..");
            }
        });
    }
}
