/*
 * Keeps the app's local SQLite database in step with the copy bundled in the assets. open copies
 * the asset in when no local file exists. Otherwise it copies the asset to a temporary file and
 * compares the version column of each file's VERSION table. When the asset is newer it replaces
 * the local file through onUpdate and openF, then deletes the temporary file. openF and openFU
 * rebuild the local file the same way.
 */
package com.valvolor.yfk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBCopyer {
    private static final String MAINDB_DBNAME = "yfk.db";
    private static final String TEMP_DBNAME = "yfk_temp.db";
    private Context context;
    /**
     * Directory that holds both files: database_setting is the database the app uses, and
     * database_temp is a copy read only for its version number.
     */
    private final String DATABASE_FILEPATH = "/data/data/com.valvolor/databases";
    private String database_setting = DATABASE_FILEPATH + File.separator + MAINDB_DBNAME;
    private String database_temp = DATABASE_FILEPATH + File.separator + TEMP_DBNAME;


    public DBCopyer(Context context){
        this.context = context;
    }

    // 复制程序更新包的数据库
    private void copyTempDb() {
        File databases_File = null;
        try {
            databases_File = new File(DATABASE_FILEPATH);
            if (!databases_File.exists()) {
                databases_File.mkdir();
            }
            FileOutputStream os = new FileOutputStream(database_temp);
            InputStream is = this.context.getAssets().open(MAINDB_DBNAME);
            // The asset is copied in 10240-byte chunks, and only count bytes are written because
            // the last read may fill the buffer only partly.
            byte[] buffer = new byte[10240];

            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open() throws SQLException {
        File databases_File = null;
        SQLiteDatabase mSQLiteDatabaselocal;
        SQLiteDatabase mSQLiteDatabaseasset;
        File Database_File = new File(database_setting);
        // Captured before the try so that the catch block knows whether this was the first copy.
        boolean isFirst = !Database_File.exists();
        try {
            if (isFirst) {
                databases_File = new File(DATABASE_FILEPATH);
                if (!databases_File.exists()) {
                    databases_File.mkdir();
                }
                FileOutputStream os = new FileOutputStream(database_setting);//得到数据库文件的写入流
                InputStream is = this.context.getAssets().open(MAINDB_DBNAME); //得到数据库文件的数据流
                byte[] buffer = new byte[10240];

                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                is.close();
                os.close();
                // A fresh copy needs no version check, so the method ends here.
                return;
            } else {//配置文件的数据库有值
                Log.v("zoumeizou", "zoumeizou");
                mSQLiteDatabaselocal = SQLiteDatabase.openOrCreateDatabase(database_setting, null);
                String sql = "select * from VERSION";
                Cursor sl = mSQLiteDatabaselocal.rawQuery(sql, null);
                // A VERSION table with no rows counts as version 0, so an asset with any positive
                // version then replaces the local file.
                sl.moveToFirst();
                int intLocal = 0;
                if (sl.getCount() > 0) {
                    intLocal = sl.getInt(sl.getColumnIndex("version"));
                }
                sl.close();
                mSQLiteDatabaselocal.close();
                copyTempDb();
                // The asset was first copied to database_temp because SQLiteDatabase opens
                // databases by file path, so its VERSION table can only be read from a file.
                mSQLiteDatabaseasset = SQLiteDatabase.openOrCreateDatabase(database_temp, null);
                Cursor sAss = mSQLiteDatabaseasset.rawQuery(sql, null);
                sAss.moveToFirst();
                int intAss = 0;
                if (sAss.getCount() > 0) {
                    intAss = sAss.getInt(sAss.getColumnIndex("version"));
                }
                sAss.close();
                mSQLiteDatabaseasset.close();
                Log.v("shu", "intAss" + intAss + " intLocal" + intLocal);
                // Only a strictly higher asset version replaces the local file. Local 3 with asset
                // 4 triggers the copy, while 4 with 4 keeps the local file and its data.
                if (intAss > intLocal) {
                    onUpdate();
                }

                File fileT = new File(database_temp);
                fileT.delete();
            }
        } catch (Exception e) {
            // A copy that did not finish leaves no local database and is reported, so the next start
            // copies it again. Other failures keep the local database and are only logged.
            e.printStackTrace();
            // If openF fails, it has already deleted the local file and thrown an SQLException, a
            // RuntimeException that is caught here. The file is then missing, so the error is
            // rethrown, wrapped again.
            if (isFirst || !Database_File.exists()) {
                Database_File.delete();
                throw new SQLException("database copy failed", e);
            }
        }
    }

    private void onUpdate() {
        // Reached only from open once the asset is known to be newer; the version check is not
        // repeated.
        openF();
    }

    public void openF() throws SQLException {
        File databases_File = null;
        File Database_File = new File(database_setting);
        try {
            // When no local file exists, this does nothing and returns normally, leaving the first
            // copy to open.
            if (Database_File.exists()) {
                Database_File.delete();
                databases_File = new File(DATABASE_FILEPATH);
                if (!databases_File.exists()) {
                    databases_File.mkdir();
                }
                FileOutputStream os = new FileOutputStream(database_setting);
                InputStream is = this.context.getAssets().open(MAINDB_DBNAME);
                byte[] buffer = new byte[10240];

                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                is.close();
                os.close();
                return;
            }
        } catch (Exception e) {
            // The local file is already deleted: drop the partial copy and report it.
            Database_File.delete();
            throw new SQLException("database copy failed", e);
        }
    }

    /**
     * Does the same as openF: deletes the existing local file and copies the asset in its place,
     * or does nothing when there is no local file.
     */
    public void openFU() throws SQLException {
        File databases_File = null;
        File Database_File = new File(database_setting);
        try {
            if (Database_File.exists()) {
                Database_File.delete();
                databases_File = new File(DATABASE_FILEPATH);
                if (!databases_File.exists()) {
                    databases_File.mkdir();
                }
                FileOutputStream os = new FileOutputStream(database_setting);
                InputStream is = this.context.getAssets().open(MAINDB_DBNAME);
                byte[] buffer = new byte[10240];

                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                is.close();
                os.close();
                return;
            }
        } catch (Exception e) {
            // The local file is already deleted: drop the partial copy and report it.
            Database_File.delete();
            throw new SQLException("database copy failed", e);
        }
    }

}
