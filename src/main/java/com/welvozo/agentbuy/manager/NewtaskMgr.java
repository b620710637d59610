/*
 * Downloads the user's task list and stores it locally. initData sends request 1011 with the
 * user's id, and when the reply's result is "1" it turns each element of the reply's data array
 * into a NewTask stored through save. getAll reads every stored task back, with no filter.
 */
package com.welvozo.agentbuy.manager;

import android.util.Log;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.welvozo.comn.model.NewTask;
import com.welvozo.comn.model.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**任务管理*/
public class NewtaskMgr {

    public void initData(final User userLocal) {
        JSONObject params = new JSONObject();
        try {
            // If put fails, the request is still sent, only without USERID.
            params.put("USERID", userLocal.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(1011, params,new HttpCallBack(){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if ("1".equals(response.optString("result"))) {
                        // getJSONArray throws when data is missing or not an array; the catch
                        // below then prints it and nothing is saved.
                        JSONArray datas = response.getJSONArray("data");
                        // Rows are added without clearing the table or matching on NID first.
                        for (int i = 0; i < datas.length(); i++) {
                            NewTask newTask = new NewTask();
                            newTask.setNid(datas.optJSONObject(i).optString("NID"));
                            newTask.setDes(datas.optJSONObject(i).optString("DES"));
                            // A missing ISDONE reads as false.
                            newTask.setIsdone(datas.getJSONObject(i).optBoolean("ISDONE"));
                            newTask.setName(datas.getJSONObject(i).optString("NAME"));
                            NewtaskMgr.this.save(newTask);
                        }

                    }else{
                        Log.w("xysh","从服务器下载任务出错");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**保存基本信息*/
    public boolean save(NewTask task) {
        try {
            task.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**获取全部任务*/
    public List<NewTask> getAll() {
        From from = new Select().from(NewTask.class);
        return from.execute();
    }



}
