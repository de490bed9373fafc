package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Saves objects through its dao into the database file it is built with. */
public abstract class AbstractService {

	private final Context context;
	private final String dbFileName;
	private DbSQLiteOpenHelper helper;

	public AbstractService(Context context, String dbFileName) {
		this.context = context;
		this.dbFileName = dbFileName;
	}

	public Context getContext() {
		return context;
	}

	public String getDbFileName() {
		return dbFileName;
	}

	public abstract CommonDao getCommonDao();

	public abstract DbSQLiteOpenHelper initDbSQLiteOpenHelper();

	/** The open database, opened on first use. */
	public SQLiteDatabase getDb() {
		if (helper == null) {
			helper = initDbSQLiteOpenHelper();
		}
		return helper.getWritableDatabase();
	}

	public void save(Object object) {
		getCommonDao().save(getDb(), object);
	}

	public void merge(Object object) {
		getCommonDao().merge(getDb(), object);
	}

	public void closeDb() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
