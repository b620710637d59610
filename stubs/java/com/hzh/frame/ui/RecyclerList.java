// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.hzh.frame.R;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of a list page: rows from the server, a page at a time ({@code page} and {@code limit} are added
 * to the request), the next page when the list is scrolled to its end, pull to refresh, and a local copy of
 * the first page's rows in the database.
 * <p>Load pattern 1 (the default) shows the local copy at once and then asks the server; pattern 2 asks the
 * server first and shows the local copy only when the request fails. With setUpdLocalData(false) no local
 * copy is kept.
 */
public final class RecyclerList<T> {
    /** What the page supplies: its hooks. */
    public interface Host<T> {
        int port();

        JSONObject params();

        List<T> rows(JSONObject response);

        void failed();

        From cacheSelect(From from);

        From cacheDelete(From from);

        int itemLayout(int viewType);

        void bind(RecyclerViewHolder holder, int position, T item);

        void dismissLoading();

        void showFail();
    }

    private final Host<T> host;
    private final Class<?> type;
    private int loadPattern = 1;
    private boolean updLocalData = true;
    private int firstPage = 1;
    private int pageSize = 10;
    private int page;
    private boolean hasMore;
    private boolean loading;
    private SwipeRefreshLayout refresh;
    private BaseRecyclerAdapter<T> adapter;

    public RecyclerList(Host<T> host, Class<?> page) {
        this.host = host;
        this.type = rowType(page);
    }

    /** The row class: the type argument given to the list base class. */
    private static Class<?> rowType(Class<?> page) {
        for (Class<?> c = page; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return Object.class;
    }

    public void setLoadPattern(int loadPattern) {
        this.loadPattern = loadPattern;
    }

    public void setUpdLocalData(boolean updLocalData) {
        this.updLocalData = updLocalData;
    }

    /** {first page, the page to start at, rows per page}. */
    public void setPageInfo(int[] info) {
        firstPage = info[0];
        page = info[1];
        pageSize = info[2];
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refresh;
    }

    /** Binds the page's list views (ids base_refresh and base_recycler). */
    public void attach(Context context, View layout, RecyclerView.ItemDecoration decoration) {
        RecyclerView recycler = (RecyclerView) layout.findViewById(R.id.base_recycler);
        refresh = (SwipeRefreshLayout) layout.findViewById(R.id.base_refresh);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        recycler.setLayoutManager(manager);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        adapter = new BaseRecyclerAdapter<T>(context, null) {
            @Override
            public int getItemLayoutId(int viewType) {
                return host.itemLayout(viewType);
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, T item) {
                host.bind(holder, position, item);
            }
        };
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && hasMore && !loading
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    request(page + 1);
                }
            }
        });
        if (refresh != null) {
            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
    }

    /** The first load of the page. */
    public void start() {
        if (loadPattern != 2) {
            showCache();
        }
        request(page);
    }

    public void refresh() {
        request(firstPage);
    }

    private boolean cached() {
        return updLocalData && Model.class.isAssignableFrom(type);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Model> model() {
        return (Class<? extends Model>) type;
    }

    /** Shows the local copy of the rows, if one is kept; true when it had rows. */
    @SuppressWarnings("unchecked")
    public boolean showCache() {
        if (!cached()) {
            return false;
        }
        List<T> rows = (List<T>) (List<?>) host.cacheSelect(new Select().from(model())).<Model>execute();
        if (rows.isEmpty()) {
            return false;
        }
        adapter.getDatas().clear();
        adapter.getDatas().addAll(rows);
        adapter.notifyDataSetChanged();
        return true;
    }

    private void request(final int wanted) {
        loading = true;
        JSONObject params = host.params();
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("page", wanted);
            params.put("limit", pageSize);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BaseHttp.getInstance().query(host.port(), params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                loaded();
                List<T> rows = host.rows(response);
                show(wanted, rows);
                host.dismissLoading();
            }

            @Override
            public void onFail() {
                loaded();
                host.failed();
            }
        });
    }

    private void loaded() {
        loading = false;
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    private void show(int shown, List<T> rows) {
        if (rows == null) {
            rows = new java.util.ArrayList<>();
        }
        page = shown;
        hasMore = rows.size() >= pageSize;
        if (shown == firstPage) {
            adapter.getDatas().clear();
            if (cached()) {
                store(rows);
            }
        }
        adapter.getDatas().addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /** Replaces the local copy with the first page's rows. */
    private void store(List<T> rows) {
        ActiveAndroid.beginTransaction();
        try {
            host.cacheDelete(new Delete().from(model())).execute();
            for (T row : rows) {
                ((Model) row).save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /** After a failed request: load pattern 2 falls back to the local copy; an empty list shows the failed view. */
    public void failed() {
        if (loadPattern == 2) {
            showCache();
        }
        if (adapter.getItemCount() == 0) {
            host.showFail();
        } else {
            host.dismissLoading();
        }
    }
}
