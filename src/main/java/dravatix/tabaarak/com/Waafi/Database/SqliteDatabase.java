/*
 * Keeps rates in one SQLite table named rates, with six TEXT columns that match the fields of
 * GetRates.Data one for one. onCreate builds the table, and onUpgrade drops and rebuilds it, so a
 * version change loses every cached row. addallRates appends one row, deleteallRates removes every
 * row of a company id, and listRates reads one company's rows back in insertion order. Nothing
 * checks for an existing row, so replacing a company's cache means deleting its rows before adding
 * new ones.
 */
package dravatix.tabaarak.com.Waafi.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import dravatix.tabaarak.com.Waafi.classes.response.GetRates;

/**
 * Local cache of the rates last fetched from the server.
 */
public class SqliteDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * empties the cache.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "waafi";
    private static final String TABLE_RATES = "rates";
    private static final String COLUMN_SQN = "sqn";
    private static final String COLUMN_AMOUNT = "amount";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_BANK_ACC_NO = "bankaccno";
    private static final String COLUMN_COMP_ID = "compid";

    public SqliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indexes 0 to 5 that listRates passes to the Data
        // constructor, so a reordering must be mirrored there. With no key or unique constraint,
        // adding the same rate twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE_RATES + "(" + COLUMN_SQN + " TEXT," + COLUMN_AMOUNT + " TEXT,"
                + COLUMN_PACKAGE + " TEXT," + COLUMN_STATUS + " TEXT," + COLUMN_BANK_ACC_NO + " TEXT,"
                + COLUMN_COMP_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RATES);
        onCreate(db);
    }

    public void addallRates(GetRates.Data rate) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SQN, rate.getSQN());
        values.put(COLUMN_AMOUNT, rate.getAmount());
        values.put(COLUMN_PACKAGE, rate.getBackage());
        values.put(COLUMN_STATUS, rate.getStatus());
        values.put(COLUMN_BANK_ACC_NO, rate.getBankAccNo());
        values.put(COLUMN_COMP_ID, rate.getCompID());
        getWritableDatabase().insert(TABLE_RATES, null, values);
    }

    public void deleteallRates(String id) {
        // Every row whose compid equals id is removed; an id with no rows deletes nothing.
        getWritableDatabase().delete(TABLE_RATES, COLUMN_COMP_ID + " = ?", new String[]{id});
    }

    /**
     * The stored rates of company id, in the order they were stored.
     */
    public List<GetRates.Data> listRates(String id) {
        List<GetRates.Data> rates = new ArrayList<>();
        // Null columns selects all six in table order, and ordering by rowid gives insertion
        // order. For example, rows added for companies 2, 1, 2 return the first and third for "2".
        Cursor cursor = getReadableDatabase().query(TABLE_RATES, null, COLUMN_COMP_ID + " = ?",
                new String[]{id}, null, null, "rowid");
        while (cursor.moveToNext()) {
            rates.add(new GetRates.Data(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        // Each Data already holds its own strings, so closing the cursor before returning leaves
        // the list usable.
        cursor.close();
        return rates;
    }
}
