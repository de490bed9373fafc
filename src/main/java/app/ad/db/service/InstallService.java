/*
 * Gives callers the install records in a database file named at construction; the base class gets
 * its open helper from initDbSQLiteOpenHelper and its DAO from getCommonDao.
 */
package app.ad.db.service;

import android.content.Context;
import android.framework.sqlite.base.AbstractService;
import android.framework.sqlite.base.CommonDao;
import android.framework.sqlite.base.DbSQLiteOpenHelper;

import app.ad.db.AdDbHelper;
import app.ad.db.dao.InstallRecordDao;
import app.ad.db.model.InstallRecord;

import java.util.List;

public final class InstallService extends AbstractService {

    private InstallRecordDao installRecordDao=new InstallRecordDao();

    public InstallService(Context context, String dbFileName) {
        super(context, dbFileName);
    }

    /**
     * 根据广告包名去获取数据库的实体
     * @param packageName 广告包名
     * @return 如果有就返回这条记录，如果没有就返回null
     */
    public final InstallRecord findByPackageName(String packageName){
        // Matches package_name exactly; when several rows match, only the first element of the
        // returned list is used.
        List list=installRecordDao.findByPropertyEqual(getDb(), "tb_ad_install","package_name", packageName);
        if(list==null||list.isEmpty()){
            return null;
        }else{
            return ((List<InstallRecord>) list).get(0);
        }
    }

    @Override
    public final CommonDao getCommonDao() {
        // Recreates the DAO if the field was cleared, so the base class never receives null.
        if(installRecordDao==null){
            installRecordDao=new InstallRecordDao();
        }
        return installRecordDao;
    }

    @Override
    public final DbSQLiteOpenHelper initDbSQLiteOpenHelper() {
        return new AdDbHelper(getContext(), getDbFileName());
    }
}
