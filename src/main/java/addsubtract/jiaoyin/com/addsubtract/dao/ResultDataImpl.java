/*
 * Reads and writes practice scores and practice settings in the shared SQLite database. Each data
 * method gets the database from DatabaseHelper.getInstance with the context it is passed, then
 * either fills ContentValues or walks a Cursor. Cursor rows are mapped to PracticeResult or
 * ExerciseConfig objects. None of these methods reads the activity's own fields. Lookups return
 * blank objects or empty lists, never null, when no row is found.
 */
package addsubtract.jiaoyin.com.addsubtract.dao;

import addsubtract.jiaoyin.com.addsubtract.R;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.model.PracticeResult;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:   提供存取数据库
 */
public class ResultDataImpl extends AppCompatActivity {
    /**
     * Set while this activity is created and not destroyed; not read by any method shown.
     */
    private static ResultDataImpl instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the about layout; the data methods below do not depend on it.
        setContentView(R.layout.about_activity);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * 增加一个新的数据
     *
     * @param result 这是一个描述：这个方法是实现添加一条新的练习信息
     */
    public void saveResult(PracticeResult result, Context mContext) {
        // No id is put: the AUTOINCREMENT key assigns it. ext1 stays null, and a second row with
        // the same resultid can be inserted.
        ContentValues values = new ContentValues();
        values.put("resultid", result.getResultId());
        values.put("time", result.getTime());
        values.put("score", result.getScore());
        values.put("star", result.getStar());
        values.put("moststar", result.getMostStar());
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        // The row id that insert returns is not used.
        db.insert("resultScore", null, values);
    }


    /**
     * 找到相应的resultid的分数
     */
    public PracticeResult loadResult(Integer resultid, Context mContext) {
        // Starts with default fields (0 and null), so the caller gets a blank object, not null,
        // when no row matches.
        PracticeResult result = new PracticeResult();
        //存成Cursor类型
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        // The whole table is read and filtered in Java. The loop does not stop at a match, so with
        // several rows sharing one resultid, the last row the cursor returns wins.
        Cursor cursor = db.query("resultScore", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                //遍历cursor对象，取出resultid匹配的记录。
                int resultid_db = cursor.getInt(cursor.getColumnIndex("resultid"));
                // resultid is a VARCHAR column read with getInt. The Integer parameter unboxes
                // here, so passing null throws NullPointerException.
                if (resultid_db == resultid) {
                    int resultid_db1 = cursor.getInt(cursor.getColumnIndex("resultid"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int star = cursor.getInt(cursor.getColumnIndex("star"));
                    int moststar = cursor.getInt(cursor.getColumnIndex("moststar"));
                    result.setResultId(resultid_db1);
                    result.setTime(time);
                    result.setScore(score);
                    result.setId(id);
                    result.setStar(star);
                    result.setMostStar(moststar);
                }
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed; the database stays open under the shared helper.
        cursor.close();
        return result;
    }

    public void updateResult(PracticeResult result, Context mContext) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", result.getTime());
        values.put("score", result.getScore());
        values.put("star", result.getStar());
        values.put("moststar", result.getMostStar());
        // Rows are matched on resultid as text, so every row with that resultid is changed. If
        // none match, nothing is written and no row is added, so saveResult must have run first.
        db.update("resultScore", values, "resultid = ?", new String[]{String.valueOf(result.getResultId())});
    }

    /**
     * 返回第一条练习设置数据
     */
    public ExerciseConfig loadSetDataInfo(Context mContext) {
        // Only the first row the query yields is read; with an empty table the config keeps its
        // default fields.
        ExerciseConfig setDataInfo = new ExerciseConfig();
        //存成Cursor类型
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        Cursor cursor = db.query("setDataInfo", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
                //取出第一行的设置值。
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                setDataInfo.setId(id);
                setDataInfo.setTime(time);
                setDataInfo.setCount(count);
        }
        cursor.close();
        return setDataInfo;
    }

    public void updateSetDataInfo(ExerciseConfig result, Context mContext) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", result.getTime());
        values.put("count", result.getCount());
        // Matches on the config's id as loaded from the table. A config never loaded has id 0, and
        // AUTOINCREMENT ids start at 1, so it updates no row.
        db.update("setDataInfo", values, "id = ?", new String[]{String.valueOf(result.getId())});
    }

    /**
     * 列出所有的list
     */
    public List<ExerciseConfig> listSetDataInfo(Context mContext) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        Cursor cursor = db.query("setDataInfo", null, null, null, null, null, null);
        // Stays empty, and is returned empty, when the table has no rows.
        List<ExerciseConfig> list = new ArrayList<>();
        //遍历cursor对象，取出每一行的设置值。
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                ExerciseConfig setDataInfo = new ExerciseConfig();
                setDataInfo.setId(id);
                setDataInfo.setTime(time);
                setDataInfo.setCount(count);
                list.add(setDataInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 增加一条练习设置数据
     */
    public void insertSetDataInfo(ExerciseConfig result, Context mContext) {
        // The new row's id comes from AUTOINCREMENT and is not written back to result; reload
        // before calling updateSetDataInfo.
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", result.getTime());
        values.put("count", result.getCount());
        db.insert("setDataInfo", null, values);
    }

}
