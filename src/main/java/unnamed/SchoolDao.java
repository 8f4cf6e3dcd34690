/*
 * Reads and writes a school list kept in a SQLite file that ships as an app asset. On
 * construction, each instance copies the asset into the app's database directory if no file is
 * there yet. It also adds a one-row t_date table holding the last sync time, seeded from the
 * newest UPDATE_TIME_ in the school table. Every public method opens its own read-write connection
 * and closes it before returning, so methods share no connection state. The multi-row writes
 * (replace, update, delete by ids, set sync time) each run inside one transaction.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.greendao.entity.SchoolEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 学校数据存取
 */
public class SchoolDao {

    // select语句

    // 查询所有启用的学校
    public static final String SQL_SELECT_ENABLED = "select * from cp_register_school where enable_=1";
    // 学校搜索
    public static final String SQL_SEARCH = "select * from cp_register_school where (school_name_ like ? or jianpin_ like ? or pinyin_ like ? or index_ like ?) and enable_=1";
    // insert语句
    public static final String SQL_INSERT_SCHOOL = "insert into cp_register_school(id_,school_name_,area_code_,jianpin_,pinyin_,index_,enable_) values(?,?,?,?,?,?,?)";
    // update语句
    public static final String SQL_UPDATE_SCHOOL = "update cp_register_school set school_name_=?,area_code_=?,jianpin_=?,pinyin_=?,index_=?,enable_=? where id_=?";

    // 数据库名
    private static final String DB_NAME = "school.db";

    // 学校信息表名
    private static final String TABLE_SCHOOL = "cp_register_school";
    // 最后一次更新服务器学校数据的时间表名
    private static final String TABLE_DATE = "t_date";

    // insert语句
    private static final String SQL_INSERT_DATE = "insert into t_date(lastTime) values(?)";
    // delete语句
    private static final String SQL_DELETE_SCHOOL = "delete from cp_register_school where id_=?";

    // 数据库位置
    private static final String DB_DIR = SystemApplication.getInstance().getDatabasePath(DB_NAME).getParent() + "/";

    /**
     * Each new instance runs the copy check and the table check before any query, so the file and
     * t_date exist by the time public methods open the database.
     */
    public SchoolDao() {
        init();
    }

    /**
     * The order matters: the table check opens the database file, which must already have been
     * copied.
     */
    private void init(){
        // 拷贝数据库
        copyDatabaseIfAbsent(DB_NAME);
        // 创建lastUpdateTime表
        createTableIfMissing();
    }

    /**
     * 从Asset目录拷贝学校数据库
     *
     * @param dbName 数据库名
     */
    private void copyDatabaseIfAbsent(String dbName) {
        // An existing file is never replaced, so a changed asset database is copied only where no
        // file exists yet.
        File f = new File(DB_DIR + DB_NAME);
        LogUtils.log("db file path = " + f.getAbsolutePath());
        if (f != null && f.exists()) {
            return;
        }
        try {
            copyAssetDatabase(DB_DIR, dbName);
        } catch (IOException e) {
            // A failed copy is reported, not thrown; openDatabase fails later if no file exists.
            ErrorReporter.report(e);
        }
    }

    private SQLiteDatabase openDatabase() {
        // Opened without CREATE_IF_NECESSARY, so the file must already exist.
        return SQLiteDatabase.openDatabase(DB_DIR + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 创建保存数据库上次更新时间的表
     */
    private void createTableIfMissing() {
        SQLiteDatabase db = openDatabase();
        // 首先查询是否有t_date表，如果没有，则创建
        Cursor cursor = db.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type='table' and name=?", new String[]{TABLE_DATE});
        // A count of 0 means t_date is absent. It is then created and given exactly one row, so
        // later reads find a value.
        if (cursor.getCount() == 0) {
            //没有该表，创建
            db.execSQL("CREATE TABLE " + TABLE_DATE + " (lastTime long NOT NULL)");
            // Seeded from the newest school UPDATE_TIME_ rather than 0, so getLastSyncTime
            // reflects the data already in the bundled file.
            long lastUpdateTime = queryMaxUpdateTime(db);
            SQLiteStatement stmt = db.compileStatement(SQL_INSERT_DATE);
            stmt.bindLong(1, lastUpdateTime);
            stmt.executeInsert();
        }
        cursor.close();
        db.close();
    }

    /**
     * 获取表数据的最大更新时间
     */
    private long queryMaxUpdateTime(SQLiteDatabase db) {
        String maxUpdateTime = null;
        Cursor c = db.rawQuery("select max(UPDATE_TIME_) from cp_register_school", null);
        // max() over an empty table yields one row holding NULL, which reaches the isEmpty check
        // below and returns 0.
        if (c.moveToFirst()) {
            maxUpdateTime = c.getString(0);
        }
        c.close();
        if (TextUtils.isEmpty(maxUpdateTime)) {
            return 0;
        }
        SimpleDateFormat format = null;
        // Text longer than 19 characters is taken to include milliseconds. "yyyy-MM-dd HH:mm:ss"
        // is exactly 19 characters, so a value with ".123" appended (23 characters) uses the .SSS
        // pattern.
        if (maxUpdateTime.length() > 19) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        try {
            Calendar cal = Calendar.getInstance();
            // Parsed in the device's default time zone; a value that cannot be parsed is reported
            // and counts as 0.
            cal.setTime(format.parse(maxUpdateTime));
            return cal.getTimeInMillis();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return 0;
        }
    }

    /**
     * 复制Assets目录中sqlite数据库
     *
     * @param destDir 目标目录
     * @param dbName  数据库名
     */
    private void copyAssetDatabase(String destDir, String dbName) throws IOException {
        LogUtils.log("复制 " + DB_NAME + " 到" + destDir);
        String filePath = destDir + dbName;
        File dir = new File(destDir);
        if (!dir.exists()) {
            // mkdir creates only the last directory level.
            dir.mkdir();
        }

        try (FileOutputStream os = new FileOutputStream(filePath);
             InputStream is = SystemApplication.getContext().getAssets().open(dbName)) {
            // Copies in 8192-byte chunks until read returns 0 or -1, flushing after each chunk.
            byte[] buff = new byte[8192];
            while (true) {
                int c = is.read(buff);
                if (c <= 0) {
                    break;
                }
                os.write(buff, 0, c);
                os.flush();
            }
        } catch (IOException e) {
            // A partial copy is removed, so the next start copies again instead of opening it.
            new File(filePath).delete();
            // Rethrown so copyDatabaseIfAbsent can report it.
            throw e;
        }
    }

    /**
     * 查询服务器学校数据最后一次更新时间
     */
    public long getLastSyncTime() {
        // Stays 0 when t_date has no row.
        long lastTime = 0;

        SQLiteDatabase db = openDatabase();
        Cursor c = db.rawQuery("select lastTime from t_date", null);
        if (c.moveToFirst()) {
            lastTime = c.getLong(0);
        }
        c.close();
        db.close();

        return lastTime;
    }

    /**
     * 设置服务器学校数据库更新时间
     */
    public void setLastSyncTime(long lastTime) {
        SQLiteDatabase db = openDatabase();
        // The delete and the insert share one transaction, so the table keeps exactly one row.
        db.beginTransaction();
        // 先删除所有数据
        db.delete(TABLE_DATE, null, null);

        // 插入新数据
        SQLiteStatement stmt = db.compileStatement(SQL_INSERT_DATE);
        stmt.bindLong(1, lastTime);
        stmt.executeInsert();

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 查询学校数据
     *
     * @param keyWord 搜索关键字，学校名、简拼、拼音
     */
    public List<SchoolEntity> searchSchools(String keyWord) {
        // The keyword is wrapped for a substring LIKE match and bound to all four columns. "bei"
        // becomes "%bei%" and matches on name, short spelling, pinyin or index, among enabled
        // schools only. Any % or _ in the keyword also acts as a wildcard.
        String keyWordEx = "%" + keyWord + "%";
        String[] params = new String[]{keyWordEx, keyWordEx, keyWordEx, keyWordEx};
        List<SchoolEntity> schools = new ArrayList<SchoolEntity>();
        SQLiteDatabase db = openDatabase();
        Cursor c = db.rawQuery(SQL_SEARCH, params);
        if (c.getCount() > 0) {
            SchoolEntity school = null;
            while (c.moveToNext()) {
                school = new SchoolEntity();
                school.setId(c.getLong(c.getColumnIndex("ID_")));
                school.setSchoolname(c.getString(c.getColumnIndex("SCHOOL_NAME_")));
                school.setAreaCode(c.getString(c.getColumnIndex("AREA_CODE_")));
                school.setJianpin(c.getString(c.getColumnIndex("JIANPIN_")));
                school.setPinyin(c.getString(c.getColumnIndex("PINYIN_")));
                school.setIndex(c.getString(c.getColumnIndex("INDEX_")));
                // An ENABLE_ of 1 maps to true; any other value, including 0, maps to false.
                school.setEnable(c.getInt(c.getColumnIndex("ENABLE_")) == 1 ? true : false);
                schools.add(school);
            }
        }
        c.close();
        db.close();
        return schools;
    }

    /**
     * 替换学校数据
     */
    public void replaceSchools(List<SchoolEntity> schools) {
        // A null list is ignored; an empty list commits an empty transaction.
        if (schools == null) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        SQLiteStatement stmt = db.compileStatement(SQL_INSERT_SCHOOL);
        db.beginTransaction();
        try {
            // Each school is deleted by id and then inserted, so existing rows are overwritten and
            // new ids are added. A throw ends the loop, and endTransaction without
            // setTransactionSuccessful rolls back every row of this call.
            for (SchoolEntity school : schools) {
                // 先删除记录
                db.execSQL(SQL_DELETE_SCHOOL, new Long[]{school.getId()});
                // 插入当前数据
                stmt.bindLong(1, school.getId());
                // bindString throws on a null value, which aborts the whole batch.
                stmt.bindString(2, school.getSchoolname());
                stmt.bindString(3, school.getAreaCode());
                stmt.bindString(4, school.getJianpin());
                stmt.bindString(5, school.getPinyin());
                stmt.bindString(6, school.getIndex());
                // Booleans are stored as 1 or 0 to match the enable_=1 filters.
                stmt.bindLong(7, school.getEnable() ? 1 : 0);
                stmt.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when binding or inserting throws, so the exception
            // propagates after the rollback.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 更新学校数据
     */
    public void updateSchools(List<SchoolEntity> schools) {
        if (schools == null) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        SQLiteStatement stmt = db.compileStatement(SQL_UPDATE_SCHOOL);
        db.beginTransaction();
        try {
            // Binding follows SQL_UPDATE_SCHOOL: the five text fields, then the flag, then the id
            // for the WHERE clause.
            for (SchoolEntity school : schools) {
                // 更新学校数据
                stmt.bindString(1, school.getSchoolname());
                stmt.bindString(2, school.getAreaCode());
                stmt.bindString(3, school.getJianpin());
                stmt.bindString(4, school.getPinyin());
                stmt.bindString(5, school.getIndex());
                stmt.bindLong(6, school.getEnable() ? 1 : 0);
                stmt.bindLong(7, school.getId());
                stmt.executeInsert();
            }
            // Committed only when every school was bound and executed without a throw.
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 删除所有学校数据
     */
    public void deleteAllSchools() {
        SQLiteDatabase db = openDatabase();
        // Clears every school row in one statement; t_date is left as it is.
        db.delete(TABLE_SCHOOL, null, null);
        db.close();
    }

    /**
     * 删除学校数据
     *
     * @param ids 学校id
     */
    public void deleteSchools(long[] ids) {
        SQLiteDatabase db = openDatabase();
        SQLiteStatement stmt = db.compileStatement(SQL_DELETE_SCHOOL);
        db.beginTransaction();
        // Each id reuses the one compiled delete statement; an id with no matching row deletes
        // nothing.
        for (long id : ids) {
            stmt.bindLong(1, id);
            stmt.executeInsert();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 查询所有开放注册的学校
     */
    public List<SchoolEntity> getEnabledSchools() {
        List<SchoolEntity> schools = new ArrayList<SchoolEntity>();
        SQLiteDatabase db = openDatabase();
        // Same row mapping as searchSchools, applied to every enabled school.
        Cursor c = db.rawQuery(SQL_SELECT_ENABLED, null);
        if (c.getCount() > 0) {
            SchoolEntity school = null;
            while (c.moveToNext()) {
                school = new SchoolEntity();
                school.setId(c.getLong(c.getColumnIndex("ID_")));
                school.setSchoolname(c.getString(c.getColumnIndex("SCHOOL_NAME_")));
                school.setAreaCode(c.getString(c.getColumnIndex("AREA_CODE_")));
                school.setJianpin(c.getString(c.getColumnIndex("JIANPIN_")));
                school.setPinyin(c.getString(c.getColumnIndex("PINYIN_")));
                school.setIndex(c.getString(c.getColumnIndex("INDEX_")));
                school.setEnable(c.getInt(c.getColumnIndex("ENABLE_")) == 1 ? true : false);
                schools.add(school);
            }
        }
        c.close();
        db.close();
        return schools;
    }
}
