/*
 * Keeps SDK data in a SQLite database named "smartech", schema version 2, with three tables.
 * storeForward queues URL and JSON pairs, smt_token holds one current and previous push token
 * pair, and smt_notification records received notifications with their read status and identity.
 * Each method gets the writable database from the StoreDbHelper built in the constructor; the
 * helper creates all three tables on first open and adds the identity column when upgrading from
 * version 1. saveNotification reads the identity through PaPreferences with the context that the
 * helper's constructor saved in a static field.
 */
package in.netcore.smartechfcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

public class PendingRequestStore {
    /**
     * Created once per store. Each method asks it for the writable database, and it reopens the
     * database after the methods that close it.
     */
    StoreDbHelper dbHelper;

    public PendingRequestStore(Context context) {
        this.dbHelper = new StoreDbHelper(context);

    }


    /**
     * storeForward has no unique constraint on Url, so the same URL can be queued several times.
     * The result is the new row id, or -1 if the insert fails.
     */
    public long insertForward(String _url, String _jsonData) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("Url", _url);
        values.put("JsonData", _jsonData);

        long newRowId;
        newRowId = db.insert("storeForward", null, values);
        return newRowId;
    }

    public String getStoredForwards() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No selection and no ORDER BY, so every queued row is read in whatever order SQLite
        // returns.
        Cursor cursor = db.query("storeForward", new String[]{"_id", "Url", "JsonData"}, null, null, null, null, null);

        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex("_id"));
            String url = cursor.getString(cursor.getColumnIndex("Url"));
            String jsonData = cursor.getString(cursor.getColumnIndex("JsonData"));
            // Each row becomes "url|||json///". Two rows give "u1|||{a}///u2|||{b}///" and an
            // empty table gives "". A null column turns into the text "null" through string
            // concatenation.
            buffer.append(url + "|||" + jsonData + "///");
        }

        return buffer.toString();
    }

    /**
     * Removes every queued row whose Url matches exactly, so duplicates queued under one URL go
     * together, and returns how many rows were removed.
     */
    public int deleteForward(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = "Url" + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {url};
        // Issue SQL statement.
        int deletedRows = db.delete("storeForward", selection, selectionArgs);
        return deletedRows;
    }

    public void saveToken(String token) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String[] columns = {"token", "old_token"};
        Cursor cursor = database.query("smt_token", columns, null, null, null, null, null);
        ContentValues values = new ContentValues();


        // On the first save, both columns get the new token, so getOldToken then returns the
        // current token itself.
        if (cursor.getCount() == 0) {
            values.put("token", token);
            values.put("old_token", token);
            database.insert("smt_token", null, values);
        } else {
            // Only the first row is read; the update touches rows whose old_token equals that
            // row's old_token column.
            cursor.moveToFirst();
            // Despite the variable name, this is the stored current token, and it becomes the new
            // old_token. Starting from row (A, A), saveToken(B) matches old_token = A and leaves
            // (B, A); a later saveToken(C) matches old_token = A and leaves (C, B).
            String oldToken = cursor.getString(cursor.getColumnIndex("token"));

            values = new ContentValues();
            String selection = "old_token = ?";
            String[] selectionArgs = {cursor.getString(cursor.getColumnIndex("old_token"))};
            values.put("token", token);
            values.put("old_token", oldToken);

            database.update("smt_token", values, selection, selectionArgs);
        }
        cursor.close();
        database.close();
    }

    /**
     * Expects saveToken to have run at least once; it reads only the first row's old_token.
     */
    public String getOldToken() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String[] columns = {"token", "old_token"};
        Cursor cursor = database.query("smt_token", columns, null, null, null, null, null);
        cursor.moveToFirst();
        String oldToken = cursor.getString(cursor.getColumnIndex("old_token"));
        cursor.close();
        return oldToken;

    }

    public void saveNotification(String trId, JSONObject message) {
        // Stored as whole Unix seconds in text form, so 1,234,567 ms becomes "1234".
        String deliverTime = String.valueOf(System.currentTimeMillis() / 1000L);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tr_id", trId);
        values.put("message", message.toString());
        values.put("deliver_time", deliverTime);
        // Notifications start as "unread"; markAsRead is the only method here that changes status.
        values.put("status", "unread");
        // The identity known at delivery time; it may be empty and is later filled in by
        // updateIdentity.
        values.put("identity", PaPreferences.getInstance(StoreDbHelper.appContext).getIdentity());
        // tr_id is the primary key, so saving the same trId twice makes this insert fail and
        // return -1 rather than add a second row. hasNotification can check for it first.
        database.insert("smt_notification", null, values);
        database.close();
    }

    public boolean hasNotification(String trId) {

        boolean exist = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String[] columns = {"tr_id"};
        String where = "tr_id=?";
        String[] whereArgs = {trId};
        Cursor cursor = database.query("smt_notification", columns, where, whereArgs, null, null, null);

        // Because tr_id is the primary key, the count is 0 or 1.
        if (cursor.getCount() > 0) {
            exist = true;
        }

        cursor.close();
        database.close();

        return exist;

    }

    public void markAsRead(String trId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String selection = "tr_id = ?";
        String[] selectionArgs = {trId};
        values.put("status", "read");
        // Updates at most one row; an unknown trId changes nothing.
        database.update("smt_notification", values, selection, selectionArgs);
        database.close();
    }

    public void updateIdentity(String identity) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String selection = "identity = ?";
        // Only rows whose identity is still empty are updated: rows saved before an identity was
        // known, and rows that got the column default during the version-1 upgrade. Rows that
        // already carry an identity keep it.
        String[] selectionArgs = {""};
        values.put("identity", identity);
        database.update("smt_notification", values, selection, selectionArgs);
        database.close();
    }

    /**
     * Helper class for access to the SQLite database.
     */
    static class StoreDbHelper extends SQLiteOpenHelper {
        /**
         * The table has no key; saveToken keeps it to a single row by inserting only when it is
         * empty.
         */
        String createTokenSql =
                "CREATE TABLE smt_token("
                        + "token TEXT,"
                        + "old_token TEXT"
                        + ")";

        /**
         * The identity default of '' is the value updateIdentity searches for.
         */
        String createNotificationSql =
                "CREATE TABLE smt_notification("
                        + "tr_id TEXT PRIMARY KEY,"
                        + "message TEXT,"
                        + "deliver_time TEXT,"
                        + "status TEXT,"
                        + "identity TEXT DEFAULT ''"
                        + ")";

        /**
         * Static so that saveNotification can reach PaPreferences; each new helper overwrites it
         * with its own context.
         */
        private static Context appContext;

        /**
         * The class constructor.
         *
         * @param context The context in which to create or access the database.
         */
        public StoreDbHelper(Context context) {
            // Opening a database created at version 1 makes the framework call onUpgrade before
            // use.
            super(context, "smartech", null, 2);
            StoreDbHelper.appContext = context;
        }

        /**
         * This method is called when the database is created.
         *
         * @param db The database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The three statements share one try block, so if one throws, the statements after it
            // do not run in this call.
            try {
                db.execSQL("CREATE TABLE storeForward (_id INTEGER PRIMARY KEY AUTOINCREMENT, Url VARCHAR(255) ,JsonData VARCHAR(500));");
                db.execSQL(createNotificationSql);
                db.execSQL(createTokenSql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * This method is called when the database is upgraded.
         *
         * @param db         The database.
         * @param oldVersion The old version.
         * @param newVersion The new version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version-1 database changes here. Its smt_notification lacked the identity
            // column, and SQLite fills existing rows with the '' default when the column is added.
            if (oldVersion == 1) {
                try {
                    db.execSQL("ALTER TABLE smt_notification ADD COLUMN identity TEXT DEFAULT ''");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
