/*
 * Maps InstallRecord objects to and from tb_ad_install rows for the generic DAO base class: cursor
 * rows become records, and records are inserted or updated with bound parameters in the table's
 * column order.
 */
package app.ad.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.framework.sqlite.base.AbstractDao;

import app.ad.db.model.InstallRecord;

public final class InstallRecordDao extends AbstractDao{

    @Override
    public final Object initInstanceByCursor(Cursor cursor) {
        // Reads by position, so the cursor must return all eight columns in table order: id, name,
        // package_name, have_installed, install_time, need_auto_open, last_open_time, open_times.
        InstallRecord record=new InstallRecord();
        record.setId(cursor.getInt(0));
        record.setName(cursor.getString(1));
        record.setPackageName(cursor.getString(2));
        record.setHaveInstalled(cursor.getInt(3));
        record.setInstallTime(cursor.getString(4));
        record.setNeedAutoOpen(cursor.getInt(5));
        record.setLastOpenTime(cursor.getString(6));
        record.setOpenTimes(cursor.getInt(7));
        return record;
    }

    @Override
    public final void merge(SQLiteDatabase db, Object object) {
        InstallRecord record=(InstallRecord) object;
        // Rewrites every column of the row whose id equals the record's id; if no row has that id,
        // nothing changes.
        db.execSQL("update tb_ad_install set name=?,package_name=?,have_installed=?," +
                        "install_time=?,need_auto_open=?,last_open_time=?,open_times=? where id=?",
                new Object[]{record.getName(),record.getPackageName(),
                        record.getHaveInstalled(),record.getInstallTime(),record.getNeedAutoOpen(),
                        record.getLastOpenTime(), record.getOpenTimes(),record.getId()});
    }

    @Override
    public final void save(SQLiteDatabase db, Object object) {
        InstallRecord record=(InstallRecord) object;
        // The generated id replaces any id already on the record, so after save the caller can
        // read the new id from the same object.
        record.setId(generatorId(db, "tb_ad_install"));
        db.execSQL("insert into tb_ad_install (id," +
                "name," +
                "package_name," +
                "have_installed," +
                "install_time," +
                "need_auto_open," +
                "last_open_time," +
                "open_times"+
                ") values (?,?,?,?,?,?,?,?)", new Object[] {
                record.getId(),
                record.getName(), record.getPackageName(),
                record.getHaveInstalled(), record.getInstallTime(),
                record.getNeedAutoOpen(),
                record.getLastOpenTime(),
                record.getOpenTimes()});
    }
}
