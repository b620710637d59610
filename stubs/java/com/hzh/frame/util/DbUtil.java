// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** A database of the app's own (by name), filled from SQL files among the app's assets. */
public class DbUtil {
    public static boolean haveTable(Context context, String dbName, String table) {
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        try {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            try {
                return c.moveToFirst();
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    /** Runs the asset's statements (each ends with ';' at a line's end) in one transaction. */
    public static void executeAssetsSQL(Context context, String dbName, String assetSqlFile) {
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(assetSqlFile), StandardCharsets.UTF_8))) {
            StringBuilder statement = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.w("DbUtil", "cannot read " + assetSqlFile + ": " + e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
