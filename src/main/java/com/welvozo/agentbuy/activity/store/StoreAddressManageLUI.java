/*
 * Loads the user's addresses with one query, keeps the rows in the adapter's data list and redraws
 * both the list and the empty label from them. Whether a row tap picks or edits depends on
 * getCallingActivity(), which is non-null only when the page was started for a result. Picking
 * ends the page with the row's fields as extras. Editing and adding open the form for a result,
 * and only a RESULT_OK from either request reloads the list.
 */
package com.welvozo.agentbuy.activity.store;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址: the signed-in user's addresses (3032). Started for a result (CartOrderInfoUI) a tap on a row
 * chooses it: result code 1 with extras address, name, phone and id. Started plainly (MineAccountSetUI) a
 * tap opens the edit form. New and edited addresses are saved by StoreAddressAddUI; the list reloads after.
 */
public class StoreAddressManageLUI extends BaseUI {
    /** The result code CartOrderInfoUI reads for a chosen address. */
    public static final int RESULT_CHOSEN = 1;
    /**
     * Request codes for the form; onActivityResult accepts both and handles them the same way,
     * with a reload.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;

    @ViewInject(R.id.storeAddressRecycler)
    private RecyclerView recycler;
    @ViewInject(R.id.storeAddressEmpty)
    private TextView empty;

    /**
     * May be null; load then sends an empty string as user_id instead of failing.
     */
    @SelectTable(table = User.class)
    private User user;

    /**
     * Its data list is the only copy of the loaded rows; show clears and refills it on every load.
     */
    private BaseRecyclerAdapter<JSONObject> adapter;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_store_address_manage);
        getTitleView().setContent("收货地址");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before load() so that show has something to fill when the reply
        // arrives.
        adapter = new BaseRecyclerAdapter<JSONObject>(this, null) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.ui_store_address_manage_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, final JSONObject item) {
                holder.setText(R.id.addressName, item.optString("trueName"));
                holder.setText(R.id.addressPhone, item.optString("mobile"));
                holder.setText(R.id.addressInfo, fullAddress(item));
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set only when this page was started with startActivityForResult, for
                        // example from the order page; then a tap returns the address instead of
                        // opening the form.
                        if (getCallingActivity() != null) {
                            choose(item);
                        } else {
                            edit(item);
                        }
                    }
                });
                // The edit button always opens the form, even when the page was started to pick an
                // address.
                holder.setClickListener(R.id.addressEdit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit(item);
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        load();
    }

    /** "area area_info", e.g. "广东省 广州市 天河区 xx路1号". */
    private static String fullAddress(JSONObject item) {
        return item.optString("area") + " " + item.optString("area_info");
    }

    private void load() {
        // Shown for every load, including reloads after the form and retries from the fail view.
        showLoding();
        JSONObject params = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number, so this catch is not expected
            // to run.
            params.put("user_id", user == null ? "" : user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3032, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Success needs top-level result 1, a data object and data.code 1. For example,
                // result 1 with code 0 takes the else branch and shows data.msg.
                if (1 == response.optInt("result") && data != null && 1 == data.optInt("code")) {
                    show(data.optJSONArray("list"));
                    dismissLoding();
                } else {
                    // The message comes from data when there is one, otherwise from the top level.
                    // An empty message shows no alert, but the fail view still appears so the user
                    // can retry.
                    String msg = data != null ? data.optString("msg") : response.optString("msg");
                    if (msg != null && msg.length() > 0) {
                        alert(msg);
                    }
                    showLodingFailCall();
                }
            }

            @Override
            public void onFail() {
                showLodingFailCall();
            }
        });
    }

    private void show(JSONArray list) {
        // Old rows are dropped first, so a reload replaces the list instead of appending to it; a
        // null list leaves it empty.
        adapter.getDatas().clear();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                // Entries that are not objects are skipped, so the row count can be lower than
                // list.length().
                if (row != null) {
                    adapter.getDatas().add(row);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Decided from the count after the refill: three rows hide the label, none shows it.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showLodingFailCallMethod() {
        load();
    }

    /** Hands the address back to the page that asked for one (CartOrderInfoUI reads result code 1). */
    private void choose(JSONObject item) {
        Intent data = new Intent();
        // address is the same joined text the row displays, so the caller gets area and area_info
        // as one string.
        data.putExtra("address", fullAddress(item));
        data.putExtra("name", item.optString("trueName"));
        data.putExtra("phone", item.optString("mobile"));
        data.putExtra("id", item.optString("id"));
        // The code is 1, not RESULT_OK (-1), so the caller has to check for this value.
        setResult(RESULT_CHOSEN, data);
        finish();
    }

    private void edit(JSONObject item) {
        Intent intent = new Intent(this, StoreAddressAddUI.class);
        // addOrUpd false and the row's fields prefill the form, with area and area_info passed
        // separately. add() passes none of these extras.
        intent.putExtra("addOrUpd", false);
        intent.putExtra("name", item.optString("trueName"));
        intent.putExtra("phone", item.optString("mobile"));
        intent.putExtra("areaName", item.optString("area"));
        intent.putExtra("areaId", item.optString("area_id"));
        intent.putExtra("address", item.optString("area_info"));
        intent.putExtra("id", item.optString("id"));
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @OnClick(R.id.storeAddressAdd)
    public void add(View view) {
        startActivityForResult(new Intent(this, StoreAddressAddUI.class), REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; backing out of the form gives RESULT_CANCELED and leaves the
        // list unchanged.
        if ((requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) && resultCode == RESULT_OK) {
            load();
        }
    }
}
