package android.framework.sqlite.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao implements CommonDao {

	/** The rows of table whose column equals value, as objects. */
	public List findByPropertyEqual(SQLiteDatabase db, String table, String column, String value) {
		List list = new ArrayList();
		Cursor cursor = db.rawQuery("select * from " + table + " where " + column + "=?", new String[] { value });
		try {
			while (cursor.moveToNext()) {
				list.add(initInstanceByCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The next free id of table: one above the largest, 1 for an empty table. */
	public int generatorId(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("select max(id) from " + table, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
		} finally {
			cursor.close();
		}
	}
}
