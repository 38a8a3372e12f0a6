/*
 * Opens a local SQLite database and creates three tables in it: practice scores, device details
 * and practice settings. Callers normally go through getInstance, which builds one helper from the
 * application context and returns it on every later call. The tables are created the first time a
 * readable or writable database is requested for a file that does not yet exist.
 */
package addsubtract.jiaoyin.com.addsubtract.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建的表：
 * resultScore    存储得分数据
 * phoneInfo      手机相应的数据
 * setDataInfo    练习设置相应的数据
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set once by getInstance and reused for the rest of the process.
     */
    private static DatabaseHelper instance = null;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        // The name, factory and version arguments are not used: every helper opens the fixed file
        // at version 1, so all helpers share one database.
        super(context, "addSubtract.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first made. Because the version stays 1 and
        // onUpgrade is empty, edits to these statements do not reach devices that already have the
        // file.
        String create = "CREATE TABLE resultScore(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "resultid VARCHAR(20)," +
                "star INTEGER," +
                "moststar INTEGER," +
                "time VARCHAR(20)," +
                "score VARCHAR(20)," +
                "ext1 VARCHAR(20)" +
                ")";
        String phoneInfo = "CREATE TABLE phoneInfo(" +
                "phoneid INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type VARCHAR(20)," +
                "cpu VARCHAR(20)," +
                "imei VARCHAR(20)" +
                ")";
        String setDataInfo = "CREATE TABLE setDataInfo(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "count INTEGER," +
                "time INTEGER," +
                "ext1 VARCHAR(20)" +
                ")";
        // The three statements run in order on the same db; if one fails, the exception leaves
        // onCreate.
        db.execSQL(create);
        db.execSQL(phoneInfo);
        db.execSQL(setDataInfo);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Synchronized so two threads cannot create two helpers; the helper keeps the application's
     * context, not the first caller's screen.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext(), "addSubtract.db", null, 1);
        }
        return instance;
    }
}
