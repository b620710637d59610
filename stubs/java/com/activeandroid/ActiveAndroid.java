// Stand-in for ActiveAndroid (ORM, not served here): only the members the app calls, on the SQLite that Android gives.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/** Opens the app's database; a model's table is created the first time the model is used. */
public final class ActiveAndroid {
    private static final String DB_NAME = "Application.db";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        // The name and version are fixed and upgrades do nothing; ActiveAndroid reads both from
        // the manifest and runs migration scripts.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        created.clear();
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    /** The database, with the model's table in place. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        SQLiteDatabase db = getDatabase();
        if (created.add(type)) {
            db.execSQL(TableInfo.of(type).createSql());
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
