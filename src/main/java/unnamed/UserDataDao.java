/*
 * Keeps one row of user data per mobile number in the app's own SQLite database, user_data.db.
 * save() writes an entity's four fields and replaces any row with the same number. findByMobile()
 * reads them back into a fresh entity and never returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.greendao.entity.UserDataEntity;

/**
 * 用户本地数据存取，每个手机号一条
 */
public class UserDataDao {

    private static final String DB_NAME = "user_data.db";
    private static final String TABLE = "t_user_data";

    /**
     * Each DAO owns its helper. The database file is opened, and the table created, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(SystemApplication.getContext(), DB_NAME, null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The mobile primary key is what lets CONFLICT_REPLACE in save() overwrite an earlier
            // row.
            db.execSQL("CREATE TABLE " + TABLE + " (mobile TEXT NOT NULL PRIMARY KEY, custom_pic_path TEXT,"
                    + " userpicurl TEXT, login_user_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    /**
     * 保存，同一手机号的旧数据被替换
     */
    public void save(UserDataEntity entity) {
        ContentValues values = new ContentValues();
        values.put("mobile", entity.getMobile());
        values.put("custom_pic_path", entity.getCustomPicPath());
        values.put("userpicurl", entity.getUserpicurl());
        values.put("login_user_id", entity.getLoginUserId());
        // REPLACE deletes the old row and inserts the new one, so a column not put here would come
        // back empty.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 按手机号查询；没有保存过时返回只有手机号的空数据，不返回null
     */
    public UserDataEntity findByMobile(String mobile) {
        UserDataEntity entity = new UserDataEntity();
        entity.setMobile(mobile);
        // A query cannot bind a null argument, so a null number returns the bare entity.
        if (mobile == null) {
            return entity;
        }
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "mobile=?", new String[]{mobile}, null, null, null);
        // The primary key allows at most one row; with none, the entity keeps only its mobile.
        if (c.moveToFirst()) {
            entity.setCustomPicPath(c.getString(c.getColumnIndex("custom_pic_path")));
            entity.setUserpicurl(c.getString(c.getColumnIndex("userpicurl")));
            entity.setLoginUserId(c.getLong(c.getColumnIndex("login_user_id")));
        }
        c.close();
        return entity;
    }
}
