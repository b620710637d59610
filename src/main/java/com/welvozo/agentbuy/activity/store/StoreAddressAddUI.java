/*
 * Form for creating or editing a shipping address, chosen by the boolean "addOrUpd" extra and
 * prefilled from other intent extras when editing. The name and phone can be filled from a picked
 * contact (request code 1), and the region from StoreAddressAreaSelectUI (request code 2). The
 * region's id is kept as the tag on areaName. addAddress validates the fields, then writes them
 * through BaseHttp with request code 4001 in both modes; edit mode adds the record id. A reply
 * with result and code both 1 returns RESULT_OK and closes the screen.
 */
package com.welvozo.agentbuy.activity.store;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreAddressAddUI extends BaseUI implements View.OnClickListener {

    @ViewInject(R.id.autoContacts)
    private LinearLayout autoContacts;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.phone)
    private EditText phone;
    @ViewInject(R.id.areaLin)
    private LinearLayout areaLin;
    @ViewInject(R.id.areaName)
    private TextView areaName;
    @ViewInject(R.id.address)
    private EditText address;
    @ViewInject(R.id.submit)
    private Button submit;

    @SelectTable(table = User.class)
    private User user;

    private boolean addOrUpd = true;//判断是添加还是修改 true：添加     false:修改
    private String title = "新建收货地址";

    @Override
    protected void onCreateBase() {
        // The mode is read before the layout is set, so the title already matches when it is
        // shown.
        addOrUpd = getIntent().getBooleanExtra("addOrUpd", true);
        if (!addOrUpd) title = "修改收货地址";
        setContentView(R.layout.ui_store_address_add);
        getTitleView().setContent(title);

        // In add mode these extras are normally absent, and setText(null) leaves the field empty.
        // The selection call puts the cursor after any prefilled name.
        name.setText(getIntent().getStringExtra("name"));
        name.setSelection(name.getText().toString().length());
        phone.setText(getIntent().getStringExtra("phone"));
        areaName.setText(getIntent().getStringExtra("areaName"));
        // The area id rides on the view's tag, not its text; addAddress sends this tag as area_id,
        // and the area picker result replaces it.
        areaName.setTag(getIntent().getStringExtra("areaId"));
        address.setText(getIntent().getStringExtra("address"));


        autoContacts.setOnClickListener(this);
        areaLin.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                addAddress();
                break;
            case R.id.autoContacts://自动填充通讯录数据
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request codes 1 (contact) and 2 (area) are matched in onActivityResult below.
                startActivityForResult(intent, 1);
                break;
            case R.id.areaLin:
                startActivityForResult(new Intent(this, StoreAddressAreaSelectUI.class), 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        // Both entries stay null when the contact has no number, so the isEmpty
                        // checks skip them. Spaces are stripped, e.g. "12 34 56" becomes "123456",
                        // which lets the later digit check pass.
                        String[] peoples = getSelectedPeople(data);
                        if (!Util.isEmpty(peoples[0])) {
                            name.setText(peoples[0].replaceAll(" ", ""));
                            name.setSelection(name.getText().length());
                        }
                        if (!Util.isEmpty(peoples[1])) {
                            phone.setText(peoples[1].replaceAll(" ", ""));
                            phone.setSelection(phone.getText().length());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picker returns the display name under "area" and the id under
                    // "areaCode"; both are replaced together so text and tag stay paired.
                    areaName.setText(data.getExtras().getString("area"));
                    areaName.setTag(data.getExtras().getString("areaCode"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries the picked phone-data URI for has-number, display name and number, and returns
     * {name, number}. Both entries stay null when the cursor is empty, the contact has no number,
     * or the query throws.
     */
    public String[] getSelectedPeople(Intent data) throws Exception {
        String[] people = new String[2];
        Cursor cursor = null;
        try {
            Uri uri = data.getData();

            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

            cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int hasnum = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                if (hasnum > 0) {

                    people[0] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();

                    people[1] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed in the finally block, so it is released whether the read
            // succeeds or fails.
            if (cursor != null) {
                cursor.close();
            }
        }
        return people;
    }

    public void addAddress() {
        // Checks run in order and stop at the first failure with an alert. The area is checked
        // twice, by its visible name and by its tag, because the tag is what gets sent.
        if (Util.isEmpty(name.getText().toString())) {
            alert("收件人不能为空");
            return;
        }
        if (Util.isEmpty(phone.getText().toString())) {
            alert("电话号码不能为空");
            return;
        }
        if (Util.isEmpty(areaName.getText().toString())) {
            alert("所在区域不能为空");
            return;
        }
        if (Util.isEmpty(areaName.getTag())) {
            alert("所在区域不能为空");
            return;
        }
        if (Util.isEmpty(address.getText().toString())) {
            alert("详细地址不能为空");
            return;
        }
        // The phone must pass Util.isNumber once trimmed; the same trimmed value is sent below.
        if (!Util.isNumber(phone.getText().toString().trim())) {
            alert("电话号码只能为数字");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("area_info", address.getText().toString().trim());
            object.put("mobile", phone.getText().toString().trim());
            // The single phone field fills both mobile and telephone.
            object.put("telephone", phone.getText().toString().trim());
            object.put("trueName", name.getText().toString().trim());
            object.put("zip", "");
            object.put("area_id", areaName.getTag().toString());
            object.put("user_id", user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both branches use request code 4001; the edit branch differs only by adding the record
        // id and delete "0" to the same body.
        if (addOrUpd) {
            BaseHttp.getInstance().write(StoreAddressAddUI.this, 4001, object, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    // Success needs result 1 and an inner code of 1; every other reply, or a
                    // failed request, shows "添加失败" (add failed) and keeps the form open.
                    if (1 == data.optInt("result")) {
                        if (1 == data.optJSONObject("data").optInt("code")) {
                            // Only RESULT_OK is returned, with an empty Intent; the caller
                            // receives no address data back.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            alert("添加失败");
                        }
                    } else {
                        alert("添加失败");
                    }
                }

                @Override
                public void onFail() {
                    alert("添加失败");
                }
            });
        } else {
            try {
                object.put("id", getIntent().getStringExtra("id"));
                object.put("delete", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseHttp.getInstance().write(StoreAddressAddUI.this, 4001, object, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    // Same success rule as the add branch, with "修改失败" (update failed) as the
                    // alert text.
                    if (1 == data.optInt("result")) {
                        if (1 == data.optJSONObject("data").optInt("code")) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            alert("修改失败");
                        }
                    } else {
                        alert("修改失败");
                    }
                }

                @Override
                public void onFail() {
                    alert("修改失败");
                }
            });
        }
    }
}
