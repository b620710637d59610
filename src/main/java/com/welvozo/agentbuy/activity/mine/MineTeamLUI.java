/*
 * Shows the signed-in user's team as a paged list of members, each with a nickname, user name,
 * join time and avatar. The title and member count come from the launching intent's "title" and
 * "person" extras, and so does the request port. Each request carries the stored user's id and
 * level "1". handleHttpData turns each reply into MineTeam rows, and getView binds those rows to
 * recycled item views. Coming back to the screen refreshes the list.
 */
package com.welvozo.agentbuy.activity.mine;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.AbsListViewUI;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.MineTeam;
import com.welvozo.comn.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 我的团队 */
@Route(path = "/mine/MineTeamLUI")
public class MineTeamLUI extends AbsListViewUI<MineTeam> {

    @SelectTable(table = User.class)
    private User user;

    @ViewInject(R.id.person)
    private TextView person;
    @Override
    public int[] setPageInfo() {
        return new int[]{1, 1, 10};
    }

    /**
     * Builds a new rounded rectangle on each call, with its corner radius taken from
     * R.dimen.badge_corner_radius and its fill set to the application color, so callers never
     * share one drawable's state.
     */
    public GradientDrawable getBadgeDrawable(Context context) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.badge_corner_radius));
        backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.application_color));
        return backgroundDrawable;
    }

    @Override
    protected void bindView() {
        // A missing or empty "title" extra falls back to "明细", and a missing or empty "person"
        // extra shows "0", so both views always show some text.
        getTitleView().setContent(Util.isEmpty(getIntent().getStringExtra("title"))?"明细":getIntent().getStringExtra("title"));
        person.setText(Util.isEmpty(getIntent().getStringExtra("person"))?"0":getIntent().getStringExtra("person"));
    }

    @Override
    protected int setHttpPort() {
        // The port comes from the caller through the "port" extra, so the same screen can list
        // whatever that port returns; without the extra it is 0.
        return getIntent().getIntExtra("port", 0);
    }

    @Override
    protected JSONObject setHttpParams() {
        JSONObject param = new JSONObject();
        try {
            // A JSONException is only printed, so the returned object may lack some keys and the
            // request is still sent.
            param.put("user_id", user.getUserid());
            param.put("level", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected List<MineTeam> handleHttpData(JSONObject object) {
        List<MineTeam> teams = new ArrayList<>();
        // Rows are built only when both the outer "result" and the inner "code" are positive;
        // every other reply yields an empty list, never null.
        if (object.optInt("result") > 0) {
            JSONObject data = object.optJSONObject("data");
            if (data.optInt("code") > 0) {
                JSONArray retlist = data.optJSONArray("data");
                if (null != retlist) {
                    for (int j = 0; j < retlist.length(); j++) {
                        JSONObject memberJson =retlist.optJSONObject(j);
                        MineTeam team = new MineTeam();
                        // optString gives "" for a missing key, so a member lacking a field still
                        // becomes a row, with that text left blank.
                        team.setAddTime(memberJson.optString("addTime"));
                        team.setNc(memberJson.optString("nick_name"));
                        team.setName(memberJson.optString("userName"));
                        team.setIcon(memberJson.optString("photoUrl"));
                        teams.add(team);
                    }
                }
            }
            return teams;
        }
        return teams;
    }
    /**
     * Holds a row's child views so a recycled row is not searched again with findViewById; it is
     * stored as the row view's tag.
     */
    private final class ViewCache{

        SimpleDraweeView icon;
        TextView nc;
        TextView name;
        TextView time;

    }
    @Override
    protected View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<MineTeam> list) {
        ViewCache viewCache = null;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = inflater.inflate(R.layout.item_lv_mine_team, null);
            viewCache.nc = (TextView) convertView.findViewById(R.id.nc);
            viewCache.name = (TextView) convertView.findViewById(R.id.name);
            viewCache.time = (TextView) convertView.findViewById(R.id.time);
            viewCache.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            // The holder is attached here so the else branch below can get it back when the list
            // hands this view in again.
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        MineTeam team = list.get(position);
        viewCache.nc.setText(team.getNc());
        viewCache.time.setText(team.getAddTime());
        viewCache.name.setText(team.getName());
        // If the avatar URL fails to load, the default face image is shown instead.
        BaseImage.getInstance().loadSetErrorImage(team.getIcon(),viewCache.icon,R.mipmap.base_image_face);
        return convertView;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list whenever the activity comes back to the foreground, so it reflects any
        // changes made while it was hidden.
        getListView().startRefresh();
    }
    @Override
    protected int setLayoutView() {
        return R.layout.ui_mine_team_list;
    }
}
