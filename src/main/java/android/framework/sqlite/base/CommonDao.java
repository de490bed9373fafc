package android.framework.sqlite.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Maps one table's rows to objects. */
public interface CommonDao {

	/** The object of the cursor's current row (all columns, in table order). */
	Object initInstanceByCursor(Cursor cursor);

	void save(SQLiteDatabase db, Object object);

	void merge(SQLiteDatabase db, Object object);
}
