package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/** The open helper of a database file; name may be a full path. */
public abstract class DbSQLiteOpenHelper extends SQLiteOpenHelper {

	public DbSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
