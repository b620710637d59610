package com.welvozo.agentbuy.activity.store;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.DbUtil;
import com.welvozo.agentbuy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: walks the area tree of the local table shopping_area (database shop7.db) from the top level
 * down; a row without children is the choice, returned as RESULT_OK with extras "area" (the names chosen,
 * joined with one space) and "areaCode" (the chosen row's id). Back goes up one level.
 */
public class StoreAddressAreaSelectUI extends BaseUI {
    private static final String DB = "shop7.db";
    private static final String TABLE = "shopping_area";

    @ViewInject(R.id.areaSelectPath)
    private TextView pathView;
    @ViewInject(R.id.areaSelectList)
    private ListView listView;

    /** The ids of the rows chosen so far (the parents of the level shown). */
    private final List<Long> chosenIds = new ArrayList<>();
    /** Their names. */
    private final List<String> chosenNames = new ArrayList<>();
    /** The level shown: ids and names. */
    private final List<Long> rowIds = new ArrayList<>();
    private final List<String> rowNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_store_area_select);
        getTitleView().setContent("选择地区");
        // The title's back arrow goes up one level like the back key, instead of leaving at once.
        getTitleView().setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new ArrayAdapter<>(this, R.layout.ui_store_area_select_item, R.id.areaSelectName, rowNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        Context ctx = getApplicationContext();
        // The table is built from the assets script only when shop7.db lacks it. Later opens reuse
        // it as it is.
        if (!DbUtil.haveTable(ctx, DB, TABLE)) {
            DbUtil.executeAssetsSQL(ctx, DB, "shopping_area.sql");
        }
        showLevel();
    }

    private void select(int position) {
        long id = rowIds.get(position);
        String name = rowNames.get(position);
        List<Long> childIds = new ArrayList<>();
        List<String> childNames = new ArrayList<>();
        // A failed read keeps the shown level and the chosen path unchanged. query has already
        // shown the alert.
        if (!query(id, childIds, childNames)) {
            return;
        }
        // No children means this row is the choice. Example: choosing 广东, then 广州, then 天河 returns
        // area "广东 广州 天河" and areaCode the id of 天河.
        if (childIds.isEmpty()) {
            List<String> names = new ArrayList<>(chosenNames);
            names.add(name);
            Intent data = new Intent();
            data.putExtra("area", TextUtils.join(" ", names));
            data.putExtra("areaCode", String.valueOf(id));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Going down: the row joins the path and its children become the shown level.
        chosenIds.add(id);
        chosenNames.add(name);
        setRows(childIds, childNames);
    }

    /** Shows the children of the last chosen row, or the top level when none is chosen. */
    private void showLevel() {
        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The last chosen id is the parent of the level to show.
        Long parent = chosenIds.isEmpty() ? null : chosenIds.get(chosenIds.size() - 1);
        if (query(parent, ids, names)) {
            setRows(ids, names);
        }
    }

    private void setRows(List<Long> ids, List<String> names) {
        rowIds.clear();
        rowIds.addAll(ids);
        rowNames.clear();
        rowNames.addAll(names);
        adapter.notifyDataSetChanged();
        // Each new level starts scrolled to the top.
        listView.setSelection(0);
        // The path line is hidden at the top level.
        if (chosenNames.isEmpty()) {
            pathView.setVisibility(View.GONE);
        } else {
            pathView.setText(TextUtils.join(" ", chosenNames));
            pathView.setVisibility(View.VISIBLE);
        }
    }

    /** The rows whose parent is the given id (null: the top level); false when the table cannot be read. */
    private boolean query(Long parentId, List<Long> ids, List<String> names) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Opened per query and closed in finally, so no handle is held between taps.
            db = getApplicationContext().openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            if (parentId == null) {
                // Top-level rows have parent_id NULL, and "= ?" never matches NULL in SQL, hence
                // the separate query.
                c = db.rawQuery("SELECT id, areaName FROM " + TABLE + " WHERE parent_id IS NULL ORDER BY id", null);
            } else {
                // The id is bound as an argument. ORDER BY id keeps the same order on every visit.
                c = db.rawQuery("SELECT id, areaName FROM " + TABLE + " WHERE parent_id = ? ORDER BY id",
                        new String[]{String.valueOf(parentId)});
            }
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
                names.add(c.getString(1));
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            alert("地区数据读取失败");
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first pops one chosen level and shows its parent's children. Only at the top level
        // does it leave, with no RESULT_OK.
        if (!chosenIds.isEmpty()) {
            chosenIds.remove(chosenIds.size() - 1);
            chosenNames.remove(chosenNames.size() - 1);
            showLevel();
            return;
        }
        super.onBackPressed();
    }
}
