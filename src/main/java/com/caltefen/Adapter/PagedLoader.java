package com.caltefen.Adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caltefen.ResponseModel.PagedResModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages the store, outstanding and service lists. reload() empties the rows and asks for page one,
 * cancelling the request in flight so its late reply adds nothing; scrolling to the loading row
 * asks for the next page. Every page after the first replaces the loading row that the previous
 * page added; a page with more to come adds a new one, and currentPage then holds the page to ask
 * for next.
 */
public abstract class PagedLoader<T, M extends PagedResModel<T>> extends PaginationListener {

    /** The paging calls of the list adapters. */
    public interface Rows<T> {
        void addItems(List<T> items);

        void addLoading();

        void removeLoading();

        void clear();

        int getItemCount();
    }

    private final Rows<T> rows;
    private final ProgressBar progress;
    private final TextView emptyView;
    private Call<M> listCall;
    private int currentPage = PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;

    protected PagedLoader(LinearLayoutManager layoutManager, Rows<T> rows, ProgressBar progress, TextView emptyView) {
        super(layoutManager, 0);
        this.rows = rows;
        this.progress = progress;
        this.emptyView = emptyView;
    }

    /** The request for one page. */
    protected abstract Call<M> request(int page);

    public void reload() {
        if (listCall != null) listCall.cancel();
        currentPage = PAGE_START;
        isLastPage = false;
        rows.clear();
        load(currentPage);
    }

    @Override
    protected void loadMoreItems() {
        load(currentPage);
    }

    @Override
    public boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    private void load(final int page) {
        isLoading = true;
        if (page == PAGE_START) {
            progress.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        listCall = request(page);
        listCall.enqueue(new Callback<M>() {
            @Override
            public void onResponse(Call<M> call, Response<M> response) {
                if (call.isCanceled()) return;
                progress.setVisibility(View.GONE);
                if (page != PAGE_START) rows.removeLoading();
                isLoading = false;
                M model = response.body();
                if (model != null && model.getCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                    rows.addItems(model.getData());
                    if (model.getCurrentPage() < model.getTotalPage()) {
                        rows.addLoading();
                        currentPage = model.getNextPage();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                    if (rows.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("No Record Found");
                    }
                }
            }

            @Override
            public void onFailure(Call<M> call, Throwable t) {
                if (call.isCanceled()) return;
                // The loading row of a later page stays, so scrolling again retries that page.
                progress.setVisibility(View.GONE);
                isLoading = false;
                if (rows.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("Something went wrong try again..");
                }
            }
        });
    }
}
