// Stand-in for ActiveAndroid (ORM, not served here): only the members the app calls, on the SQLite that Android gives.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** What the query classes need of the tables. */
public final class Rows {
    private Rows() {
    }

    public static SQLiteDatabase database(Class<? extends Model> type) {
        return ActiveAndroid.database(type);
    }

    public static String tableName(Class<? extends Model> type) {
        return TableInfo.of(type).name;
    }

    public static <T extends Model> T load(Class<T> type, Cursor c) {
        return TableInfo.of(type).load(type, c);
    }
}
