// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.hzh.frame.R;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A list page on a ListView (id base_list): rows from the server a page at a time, pull to refresh, the next page at the end. */
public abstract class AbsListViewUI<T> extends BaseUI {
    private final List<T> rows = new ArrayList<>();
    private XListView listView;
    private SwipeRefreshLayout refresh;
    private BaseAdapter adapter;
    private int firstPage;
    private int page;
    private int pageSize;
    private boolean hasMore;
    private boolean loading;

    @Override
    protected void onCreateBase() {
        setContentView(setLayoutView());
        listView = (XListView) findViewById(R.id.base_list);
        refresh = (SwipeRefreshLayout) findViewById(R.id.base_refresh);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return AbsListViewUI.this.getView(position, convertView, parent, getLayoutInflater(), rows);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefresh(new Runnable() {
            @Override
            public void run() {
                request(firstPage);
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(firstPage);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    request(page + 1);
                }
            }
        });
        int[] info = setPageInfo();
        firstPage = info[0];
        page = info[1];
        pageSize = info[2];
        bindView();
        request(page);
    }

    protected abstract int setLayoutView();

    protected void bindView() {
    }

    /** {first page, page to start at, rows per page}. */
    public int[] setPageInfo() {
        return new int[]{1, 1, 10};
    }

    protected abstract int setHttpPort();

    protected JSONObject setHttpParams() {
        return new JSONObject();
    }

    protected abstract List<T> handleHttpData(JSONObject response);

    protected abstract View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<T> list);

    public XListView getListView() {
        return listView;
    }

    private void request(final int wanted) {
        loading = true;
        JSONObject params = setHttpParams();
        try {
            params.put("page", wanted);
            params.put("limit", pageSize);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BaseHttp.getInstance().query(setHttpPort(), params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                loading = false;
                refresh.setRefreshing(false);
                List<T> got = handleHttpData(response);
                if (got == null) {
                    got = new ArrayList<>();
                }
                if (wanted == firstPage) {
                    rows.clear();
                }
                rows.addAll(got);
                page = wanted;
                hasMore = got.size() >= pageSize;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                loading = false;
                refresh.setRefreshing(false);
                if (rows.isEmpty()) {
                    showLodingFail();
                }
            }
        });
    }
}
