// Stand-in for ActiveAndroid (ORM, not served here): only the members the app calls, on the SQLite that Android gives.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.Rows;

import java.util.ArrayList;
import java.util.List;

/** A select or delete on one model's table; clauses take their values as parameters. */
public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object v : values) {
            args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        }
        return this;
    }

    public From and(String clause, Object... values) {
        return where(clause, values);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String selection() {
        return where.length() == 0 ? null : where.toString();
    }

    private String[] selectionArgs() {
        return args.toArray(new String[0]);
    }

    /** The rows (a select), or null after deleting them (a delete). */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Rows.database(table);
        if (delete) {
            db.delete(Rows.tableName(table), selection(), selectionArgs());
            return null;
        }
        List<T> rows = new ArrayList<>();
        // Each row is loaded into a new model object; the real ActiveAndroid can hand back the
        // cached object already loaded with that Id.
        Cursor c = db.query(Rows.tableName(table), null, selection(), selectionArgs(), null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                rows.add((T) Rows.load(table, c));
            }
        } finally {
            c.close();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        limit = "1";
        List<Model> rows = execute();
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public int count() {
        Cursor c = Rows.database(table).query(Rows.tableName(table), new String[]{"COUNT(*)"}, selection(), selectionArgs(), null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
