/*
 * Dialog that collects a quantity and a reason for an after-sale request on one goods line of an
 * order, then submits them. Callers chain setGoods, setOrderId and optionally setCallBack before
 * show; the confirm handler reads goods and orderId only when clicked, so both must be set by
 * then. On success the dialog closes and passes the server response to the callback; on failure it
 * shows a toast and stays open.
 */
package com.welvozo.agentbuy.activity.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.widget.toast.BaseToast;
import com.welvozo.agentbuy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class XDialogOrderGoodsTackMoney extends Dialog {

    /**
     * Only this object's "id" field is sent, as goodscart_id.
     */
    public XDialogOrderGoodsTackMoney setGoods(JSONObject goods) {
        this.goods = goods;
        return this;
    }

    public XDialogOrderGoodsTackMoney setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
    private JSONObject goods;
    private String orderId;
    public XDialogOrderGoodsTackMoney setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }
    private CallBack callBack;
    private Activity activity;
    private TextView confirm;
    private TextView cancel;
    public static final int INSTALL_PERMISS_CODE = 0XFF01;
    private EditText number;
    private EditText content;

    public XDialogOrderGoodsTackMoney(Activity context) {
        super(context, R.style.XSubmitDialog);

        this.activity = context;

        // The view is built once here; its fields are read later, on confirm.
        View view = LayoutInflater.from(context).inflate(R.layout.xdialog_order_goods_tackmoney, null);


        number = (EditText) view.findViewById(R.id.number);
        content = (EditText) view.findViewById(R.id.content);

        view.findViewById(R.id.cancel).setOnClickListener(new CancelOnClick());
        view.findViewById(R.id.confirm).setOnClickListener(new ConfirmOnClick());

        setContentView(view);

        // Width is fixed once, from the display size at construction.
        setDialogWidth();

    }
    //设置dialog的宽为屏幕宽的十分之九
    public void setDialogWidth() {

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Integer math multiplies first: a 1080 px screen gives 1080*9/10 = 972 px.
        lp.width = d.getWidth() * 9 / 10; // 宽度设置为屏幕的0.9
        this.getWindow().setAttributes(lp);
    }

    /**
     * 显示；已显示时先关闭再重新显示
     */
    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        } else {
            super.dismiss();
            super.show();
        }
    }

    class CancelOnClick implements View.OnClickListener {
        public void onClick(View v) {
            dismiss();
        }
    }

    class ConfirmOnClick implements View.OnClickListener {
        public void onClick(View v) {
            // Both fields are trimmed, so input of only spaces counts as empty and stops the
            // request with a toast.
            if(number.getText().toString().trim().length() <= 0){
                BaseToast.getInstance().setMsg("请输入退款数量").show();
                return;
            }
            if(content.getText().toString().trim().length() <= 0){
                BaseToast.getInstance().setMsg("请输入售后原因").show();
                return;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("goodscart_id", goods.optString("id"));
                // Each submission sends the fixed type "over".
                params.put("type", "over");
                params.put("order_id", orderId);
                // The count is sent as trimmed text, without parsing it to a number.
                params.put("count", number.getText().toString().trim());
                params.put("msg", content.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 4027, with the activity as context; the outcome arrives through the
            // HttpCallBack.
            BaseHttp.getInstance().write(activity, 4027, params, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dismiss();
                    // The callback is optional; without one the dialog just closes on success.
                    if(callBack != null){
                        callBack.confirm(jsonObject);
                    }

                }
                @Override
                public void onFail() {
                    BaseToast.getInstance().setMsg("请求失败").show();
                }
            });

        }
    }

    /**
     * Receives the raw server response after a successful submit.
     */
    public interface CallBack {
        void confirm(JSONObject jsonObject);
    }
}
