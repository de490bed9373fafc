/*
 * Opens the ad install-tracking database and defines its single table, tb_ad_install, with one row
 * per advertised app holding install and auto-open bookkeeping.
 */
package app.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.framework.sqlite.base.DbSQLiteOpenHelper;
import android.framework.util.Mylog;

public final  class AdDbHelper extends DbSQLiteOpenHelper {

    private String tag = "AdDbSQLiteOpenHelper";

    public AdDbHelper(Context context, String dbFileName) {
        // Schema version 3; raising this number makes onUpgrade run against database files that
        // already exist.
        super(context, dbFileName, null, 3);
        Mylog.d(tag, "--------------------1-----------------------------dbFileName="+dbFileName);
    }

    @Override
    public final void onCreate(SQLiteDatabase db){
        Mylog.d(tag, "onCreate--------------------2-----------------------------");
        db.execSQL("create table IF NOT EXISTS tb_ad_install (id integer primary key autoincrement, " +
                "name varchar(40) not null, " +
                "package_name varchar(100) not null, " +
                "have_installed integer not null, " +
                "install_time varchar(20), " +
                "need_auto_open integer not null, " +
                "last_open_time varchar(20), " +
                "open_times integer not null)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        Mylog.d(tag, "onUpgrade--------------------3-----------------------------");
        //此处用来处理升级，系统调用此方法在数据库版本发生改变时
        if (oldVersion < newVersion) {
            String sql = "DROP TABLE IF EXISTS tb_ad_install";
            db.execSQL(sql);
            onCreate(db);
        }
    }
}
