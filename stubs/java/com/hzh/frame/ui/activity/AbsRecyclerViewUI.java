// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.From;
import com.hzh.frame.ui.RecyclerList;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;

import java.util.List;

import org.json.JSONObject;

/** A list page; see {@link RecyclerList} for paging, load patterns and the local copy of rows. */
public abstract class AbsRecyclerViewUI<T> extends BaseUI implements RecyclerList.Host<T> {
    private final RecyclerList<T> list = new RecyclerList<>(this, getClass());
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreateBase() {
        setContentView(setLayoutId());
        View layout = findViewById(android.R.id.content);
        list.attach(this, layout, setRecyclerViewItemDecoration());
        mSwipeRefreshLayout = list.getRefreshLayout();
        setLoadPattern(1);
        list.setPageInfo(setPageInfo());
        bindView();
        list.start();
    }

    protected abstract int setLayoutId();

    protected abstract int setItemLayoutId(int viewType);

    protected abstract void bindItemData(RecyclerViewHolder holder, int position, T model);

    protected abstract int setHttpPort();

    protected JSONObject setHttpParams() {
        return new JSONObject();
    }

    /** The rows of the server's whole answer. */
    protected abstract List<T> handleHttpData(JSONObject response);

    protected void handleHttpDataFailure() {
        list.failed();
    }

    /** Narrows the local copy shown. */
    protected From setSqlParams(From from) {
        return from;
    }

    /** Narrows the local copy replaced by new rows. */
    protected From setDeleteSqlParams(From from) {
        return from;
    }

    /** Called before the first load. */
    protected void bindView() {
    }

    protected RecyclerView.ItemDecoration setRecyclerViewItemDecoration() {
        return null;
    }

    protected void setLoadPattern(int loadPattern) {
        list.setLoadPattern(loadPattern);
    }

    protected void setUpdLocalData(boolean updLocalData) {
        list.setUpdLocalData(updLocalData);
    }

    /** {first page, page to start at, rows per page}. */
    public int[] setPageInfo() {
        return new int[]{1, 1, 10};
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return list.getAdapter();
    }

    /** Loads the first page again. */
    public void onRefresh() {
        list.refresh();
    }

    @Override
    public final int port() {
        return setHttpPort();
    }

    @Override
    public final JSONObject params() {
        return setHttpParams();
    }

    @Override
    public final List<T> rows(JSONObject response) {
        return handleHttpData(response);
    }

    @Override
    public final void failed() {
        handleHttpDataFailure();
    }

    @Override
    public final From cacheSelect(From from) {
        return setSqlParams(from);
    }

    @Override
    public final From cacheDelete(From from) {
        return setDeleteSqlParams(from);
    }

    @Override
    public final int itemLayout(int viewType) {
        return setItemLayoutId(viewType);
    }

    @Override
    public final void bind(RecyclerViewHolder holder, int position, T item) {
        bindItemData(holder, position, item);
    }

    @Override
    public final void dismissLoading() {
        dismissLoding();
    }

    @Override
    public final void showFail() {
        showLodingFail();
    }
}
