/*
 * Call setIntent before the dialog is shown, because onCreateView reads the goods' name, price,
 * inventory, icon and dataList from it. Each attribute group gets a title and a wrapping row of
 * value views. A tap on a value stores its id in chosen, at the group's index. The minus and plus
 * buttons keep number in range. Confirm joins the chosen ids with commas and sends them with the
 * user, goods id and count as request 4010. A successful reply notifies the callback and closes
 * the dialog.
 */
package com.welvozo.agentbuy.widget.xdialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.widget.xviewgroup.XAutoWrapViewGroup;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Choosing a goods' attributes (one value of each group of the intent's "dataList") and a quantity
 * (1 to the goods' inventory), then adding it to the user's cart (4010); the caller is told through
 * {@link CallBack#onSuccessToCart()}.
 */
public class XGoodsAttrSelectDF extends DialogFragment {
    public interface CallBack {
        void onSuccessToCart();
    }

    /**
     * Must be set before the view is created, since onCreateView and the cart request both read
     * it.
     */
    private Intent intent;
    private CallBack callback;
    /**
     * Parsed from dataList; each group has a name and a value array of objects with a name and an
     * id.
     */
    private JSONArray groups;
    /**
     * One slot per group, in the same order as groups, holding the chosen value's id or null until
     * a value is tapped.
     */
    private String[] chosen;
    /**
     * Starts at 1; the buttons keep it between 1 and the inventory.
     */
    private int number = 1;

    /**
     * Returns this so the setters can be chained.
     */
    public XGoodsAttrSelectDF setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public XGoodsAttrSelectDF setCallback(CallBack callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xdialog_goods_attr_select, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(intent.getStringExtra("name"));
        ((TextView) view.findViewById(R.id.price)).setText("¥" + intent.getStringExtra("storePrice"));
        ((TextView) view.findViewById(R.id.inventory)).setText("库存" + intent.getIntExtra("goodsInventory", 0) + "件");
        Glide.with(this).load(intent.getStringExtra("goodsIcon")).into((ImageView) view.findViewById(R.id.icon));
        try {
            // A missing extra or text that is not a JSON array leaves no groups, so no attribute
            // has to be chosen.
            groups = new JSONArray(intent.getStringExtra("dataList"));
        } catch (JSONException | NullPointerException e) {
            groups = new JSONArray();
        }
        // Sized only after groups is parsed, so each group index has its slot.
        chosen = new String[groups.length()];
        LinearLayout attrs = (LinearLayout) view.findViewById(R.id.attrs);
        for (int i = 0; i < groups.length(); i++) {
            addGroup(inflater, attrs, i, groups.optJSONObject(i));
        }
        final TextView numberView = (TextView) view.findViewById(R.id.number);
        numberView.setText(String.valueOf(number));
        view.findViewById(R.id.numberReduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below 1; a tap at 1 keeps 1.
                number = Math.max(1, number - 1);
                numberView.setText(String.valueOf(number));
            }
        });
        view.findViewById(R.id.numberPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is the inventory but at least 1. With inventory 3, taps go 2, 3, 3; with
                // inventory 0 the number stays 1.
                number = Math.min(Math.max(1, intent.getIntExtra("goodsInventory", 0)), number + 1);
                numberView.setText(String.valueOf(number));
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        return view;
    }

    /**
     * The final index ties each value's click to this group's slot in chosen.
     */
    private void addGroup(LayoutInflater inflater, LinearLayout attrs, final int index, JSONObject group) {
        TextView title = new TextView(getActivity());
        title.setText(group.optString("name"));
        title.setTextColor(Color.parseColor("#333333"));
        attrs.addView(title);
        final XAutoWrapViewGroup values = new XAutoWrapViewGroup(getActivity());
        attrs.addView(values);
        JSONArray items = group.optJSONArray("value");
        // A group with no value array shows only its title, and its slot can never be filled.
        for (int j = 0; items != null && j < items.length(); j++) {
            final JSONObject item = items.optJSONObject(j);
            final TextView value = (TextView) inflater.inflate(R.layout.item_goods_attr_value, values, false);
            value.setText(item.optString("name"));
            value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces any earlier choice in this group.
                    chosen[index] = item.optString("id");
                    // Only this group's values are scanned, so choices in the other groups keep
                    // their highlight.
                    for (int k = 0; k < values.getChildCount(); k++) {
                        values.getChildAt(k).setSelected(values.getChildAt(k) == v);
                    }
                }
            });
            values.addView(value);
        }
    }

    private void addToCart() {
        StringBuilder property = new StringBuilder();
        // Stops at the first group without a choice and names it in a toast; nothing is sent.
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] == null) {
                Toast.makeText(getActivity(), "请选择" + groups.optJSONObject(i).optString("name"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: with choices "12" and "7" the property is "12,7"; with no groups it is
            // empty.
            property.append(i == 0 ? "" : ",").append(chosen[i]);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", UserTools.getInstance().getUserId());
            params.put("goods_id", intent.getStringExtra("goodsId"));
            params.put("count", number);
            params.put("property", property.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().write(getActivity(), 4010, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Both the top-level result and data.code must be 1. The callback runs before
                // dismiss, while the dialog is still attached.
                if (1 == response.optInt("result") && data != null && 1 == data.optInt("code")) {
                    Toast.makeText(getActivity(), "已加入购物车", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onSuccessToCart();
                    }
                    dismiss();
                } else {
                    // Shows data's msg when data is present, otherwise the top-level msg.
                    Toast.makeText(getActivity(), data != null ? data.optString("msg") : response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
