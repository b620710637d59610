/*
 * Shows one row per store of the order and keeps user choices on the store objects themselves.
 * Binding fills a row from its store and points the holder's bound field at it, so the text
 * watchers write typed invoice names and notes back into that store. Tapping the shipping line,
 * only for stores marked "yes", opens a radio dialog built from the three fees; confirming stores
 * the pick, rebinds every row and asks the host screen to recompute the total. Tapping the invoice
 * line flips the store's invoice flag and rebinds.
 */
package com.welvozo.agentbuy.activity.cart.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzh.frame.widget.xdialog.XDialogRadioGroup;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.cart.CartOrderInfoUI;
import com.welvozo.agentbuy.activity.comn.gsonBean.CartInfoGsonBean;
import com.welvozo.agentbuy.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One block per store of the order: its goods, its shipping (chosen where the store charges it), an invoice and a note. */
public class CartOrderInfoAdapter extends RecyclerView.Adapter<CartOrderInfoAdapter.Holder> {
    private final CartOrderInfoUI host;
    /**
     * Shared with the host through getDatas, so the edits made here are what the host later reads.
     */
    private final List<CartInfoGsonBean.Data.StoreList> datas;

    public CartOrderInfoAdapter(CartOrderInfoUI host, List<CartInfoGsonBean.Data.StoreList> datas) {
        this.host = host;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<CartInfoGsonBean.Data.StoreList>() : datas;
    }

    /** The live list of stores. */
    public List<CartInfoGsonBean.Data.StoreList> getDatas() {
        return datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(host).inflate(R.layout.item_cart_order_info_store, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CartInfoGsonBean.Data.StoreList store = datas.get(position);
        // Set before the setText calls below, because setText fires the watchers: with the old
        // store still bound, the new store's text would overwrite the old store's fields.
        holder.bound = store;
        holder.storeName.setText(store.storeCart == null ? "" : store.storeCart.store_name);
        StringBuilder goods = new StringBuilder();
        if (store.goodsCart != null) {
            for (CartInfoGsonBean.Data.GoodsCart g : store.goodsCart) {
                // Each goods line becomes "name xcount"; for example "Tea" with count 2 gives "Tea
                // x2", and the last newline is removed by trim.
                goods.append(g.goods_name).append(" x").append(g.count).append('\n');
            }
        }
        holder.goods.setText(goods.toString().trim());
        holder.express.setText(store.expressName + " ¥" + Util.doubleFormat(store.expressValue));
        // Only stores whose isPackageMail is "yes" get a clickable shipping line; a null listener
        // clears any listener left from an earlier bind of this recycled row.
        holder.express.setOnClickListener("yes".equals(store.isPackageMail) ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseExpress(store);
            }
        } : null);
        holder.invoice.setText(store.invoiceValue == 1 ? "开发票" : "不开发票");
        // The invoice title field shows only when invoiceValue is 1.
        holder.invoiceUnitName.setVisibility(store.invoiceValue == 1 ? View.VISIBLE : View.GONE);
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and 0; any other starting value becomes 1.
                store.invoiceValue = store.invoiceValue == 1 ? 0 : 1;
                notifyDataSetChanged();
            }
        });
        holder.invoiceUnitName.setText(store.invoiceUnitName);
        holder.msg.setText(store.msg);
    }

    /**
     * Offers three fixed choices, in order: 快递, EMS and 平邮, each priced with its matching fee
     * field of the store.
     */
    private void chooseExpress(final CartInfoGsonBean.Data.StoreList store) {
        List<HashMap<String, Object>> items = new ArrayList<>();
        items.add(option("快递", "express_trans_fee", store.express_trans_fee));
        items.add(option("EMS", "ems_trans_fee", store.ems_trans_fee));
        items.add(option("平邮", "mail_trans_fee", store.mail_trans_fee));
        new XDialogRadioGroup().show(host, items, new XDialogRadioGroup.IRadioGroupDialogCallBack() {
            @Override
            public void confirm(HashMap<String, Object> item) {
                store.expressName = (String) item.get("expressName");
                store.expressKey = (String) item.get("value");
                // The cast holds because option stores the fee as a boxed double under "fee".
                store.expressValue = (Double) item.get("fee");
                notifyDataSetChanged();
                // The host recomputes the order total from the fee just chosen.
                host.updSumMoney();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * "name" is the label shown in the dialog, the courier name followed by its formatted fee;
     * "value" is the key kept in expressKey.
     */
    private static HashMap<String, Object> option(String name, String key, double fee) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("name", name + " ¥" + Util.doubleFormat(fee));
        item.put("expressName", name);
        item.put("value", key);
        item.put("fee", fee);
        return item;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView storeName;
        final TextView goods;
        final TextView express;
        final TextView invoice;
        final EditText invoiceUnitName;
        final EditText msg;
        /**
         * Changes on every bind; the watchers read it at typing time rather than capturing a
         * store, because a holder is reused for different stores.
         */
        CartInfoGsonBean.Data.StoreList bound;

        Holder(View view) {
            super(view);
            storeName = (TextView) view.findViewById(R.id.storeName);
            goods = (TextView) view.findViewById(R.id.goods);
            express = (TextView) view.findViewById(R.id.express);
            invoice = (TextView) view.findViewById(R.id.invoice);
            invoiceUnitName = (EditText) view.findViewById(R.id.invoiceUnitName);
            msg = (EditText) view.findViewById(R.id.msg);
            // Listeners are added once per holder, in the constructor, so recycling never stacks
            // duplicate watchers.
            invoiceUnitName.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bound != null) {
                        bound.invoiceUnitName = s.toString();
                    }
                }
            });
            msg.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bound != null) {
                        bound.msg = s.toString();
                    }
                }
            });
        }
    }

    /**
     * Leaves the two unused TextWatcher callbacks empty so the watchers above override only
     * afterTextChanged.
     */
    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
