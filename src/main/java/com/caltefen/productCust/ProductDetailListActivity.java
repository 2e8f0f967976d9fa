package com.caltefen.productCust;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.R;

/**
 * The product cards of a category, opened from ProductsAdapter; ProductDetailListAdapter holds
 * its own ten fixed cards.
 */
public class ProductDetailListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_list);

        RecyclerView recyclerView = findViewById(R.id.product_detail_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ProductDetailListAdapter(this));
    }
}
