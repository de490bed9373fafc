/*
 * Local SQLite storage in test.db at version 1, with three tables: cata for per-article state,
 * pingl for comment rows, and countpingl for per-article pinl and zan values. All of them are read
 * and written through Comment objects whose fields are reused for columns with other names. Each
 * writer's column-to-field mapping must therefore match its reader's. Public methods open the
 * database, run one statement or query and close it again, apart from countCommentsByCataId.
 */
package cn.com.lanrivo.reading.moonbaidu.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.lanrivo.reading.moonbaidu.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class DbOpen extends SQLiteOpenHelper {
	public DbOpen(Context context) {
		// 参数1:上下文参数
		// 参数2:数据库名称
		// 参数3:游标工厂,如果为null采用默认游标工厂
		// 参数4:版本号
		super(context, "test.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cataid autoincrements in each table; articles are found by cataAi, which has no unique
		// constraint, so each update touches every row with that value.
		db.execSQL("CREATE TABLE cata (cataid integer primary key autoincrement,cataOneId Integer,cataAi Integer,read Integer,type Integer,type2 Integer)");// 创建本地数据库
		db.execSQL("CREATE TABLE pingl (cataid integer primary key autoincrement,cataOneId Integer,cataAi Integer,pingl varchar(50),xinhao varchar(20),lou varchar(20))");// 创建本地评论数据库
		db.execSQL("CREATE TABLE countpingl (cataid integer primary key autoincrement,cataOneId Integer,cataAi Integer,pinl Integer,zan varchar(20))");// 创建本地评论数据库看多少楼
		// Seeds cata with a row whose cataAi, read, type and type2 are NULL; getAllCatas returns
		// this row too.
		db.execSQL("insert into cata (cataOneId) values(1)");
	}

	/**
	 * Runs only when the version passed to super is raised; all stored rows are dropped and the
	 * schema is rebuilt.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS cata");
		db.execSQL("DROP TABLE IF EXISTS pingl");
		db.execSQL("DROP TABLE IF EXISTS countpingl");
		onCreate(db);

	}

	/**
	 * 插入一条评论的数据
	 */
	public final void insertComment(Comment comment) {
		// 得到一个可写的数据库
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// cataOneId gets commentId, cataAi gets userId, pingl gets date, xinhao gets content and
		// lou gets author; getCommentsByCataId reads them back the same way.
		sqLiteDatabase
				.execSQL(
						"insert into pingl (cataOneId,cataAi,pingl,xinhao,lou) values(?,?,?,?,?)",
						new Object[] { comment.getCommentId(),
								comment.getUserId(), comment.getDate(),
								comment.getContent(), comment.getAuthor() });
		sqLiteDatabase.close();
	}

	/**
	 * 得到countpingl表的记录条数
	 * 
	 * @return 返回记录的条数
	 */
	public final int countComments() {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"select count(*) from countpingl ", null);
		// count(*) always returns one row, so moveToFirst succeeds and an empty table yields 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		sqLiteDatabase.close();
		return count;

	}

	/**
	 * 得到所有的文章
	 */
	public final List<Comment> getAllCatas() {

		List<Comment> commentList = new ArrayList<Comment>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		final Cursor cursor = sqLiteDatabase.rawQuery("select * from cata",
				null);

		while (cursor.moveToNext()) {

			// For every cata row, countCommentsByCataId runs a second query on the same helper to
			// count the pingl rows with this cataAi, and the count is stored as votes.
			final int cataAi = cursor.getInt(cursor.getColumnIndex("cataAi"));

			// 得到每个最终评论数
			final int pinl = countCommentsByCataId(cataAi);

			final int read = cursor.getInt(cursor.getColumnIndex("read"));

			final int type = cursor.getInt(cursor.getColumnIndex("type"));

			final int type2 = cursor.getInt(cursor.getColumnIndex("type2"));

			// The constructor takes type, type2 and read, mirroring insertCata, which writes type
			// from parentId, type2 from floor and read from status.
			final Comment comment = new Comment(type, type2, read);
			comment.setUserId(cataAi);
			comment.setVotes(pinl);

			commentList.add(comment);
		}

		cursor.close();
		sqLiteDatabase.close();
		return commentList;
	}

	/**
	 * 查询某篇文章的评论
	 */
	public final List<Comment> getCommentsByCataId(Integer cataId) {

		List<Comment> commentList = new ArrayList<Comment>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		// cataId must be non-null because toString is called on it; the id is bound as a string
		// parameter.
		final Cursor cursor = sqLiteDatabase.rawQuery(
				"select * from pingl where cataAi=?",
				new String[] { cataId.toString() });
		while (cursor.moveToNext()) {

			final int cataAi = cursor.getInt(cursor.getColumnIndex("cataAi"));

			final int cataOneId = cursor.getInt(cursor.getColumnIndex("cataOneId"));

			final String date = cursor.getString(cursor.getColumnIndex("pingl"));

			final String xinhao = cursor.getString(cursor
					.getColumnIndex("xinhao"));

			final String lou = cursor.getString(cursor.getColumnIndex("lou"));

			final Comment comment = new Comment();
			comment.setDate(date);

			comment.setContent(xinhao);
			comment.setUserId(cataAi);
			comment.setCommentId(cataOneId);
			comment.setAuthor(lou);
			commentList.add(comment);

		}
		cursor.close();
		sqLiteDatabase.close();
		return commentList;
	}

	/**
	 * 查询某篇文章，没有时返回null
	 */
	public final Comment getCataById(Integer cataId) {

		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		final Cursor cursor = sqLiteDatabase.rawQuery(
				"select * from cata where cataAi=?",
				new String[] { cataId.toString() });
		Comment comment;
		// Only the first matching row is used; cursor and database are closed on both branches
		// before returning.
		if (cursor.moveToFirst()) {

			final int cataAi = cursor.getInt(cursor.getColumnIndex("cataAi"));

			final int read = cursor.getInt(cursor.getColumnIndex("read"));

			final int type = cursor.getInt(cursor.getColumnIndex("type"));

			final int type2 = cursor.getInt(cursor.getColumnIndex("type2"));

			comment = new Comment(type, type2, read);
			comment.setUserId(cataAi);
			cursor.close();
			sqLiteDatabase.close();
		} else {
			cursor.close();
			sqLiteDatabase.close();
			comment = null;
		}
		return comment;
	}

	/**
	 * 获得某篇文章的评论总数
	 */
	public final int countCommentsByCataId(Integer cataId) {

		// Counts the pingl rows whose cataAi equals cataId; with none the count is 0.
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		final Cursor cursor = sqLiteDatabase.rawQuery(
				"select count(*) from pingl where cataAi=?", new String[] { cataId.toString() });

		cursor.moveToFirst();
		int count = cursor.getInt(0);
		// The database is left open, so it is still usable by getAllCatas, whose own cursor is
		// open when this runs.
		cursor.close();
		return count;
	}

	/**
	 * 插入一条文章的数据
	 */
	public final void insertCata(Comment comment) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// userId goes to cataAi, the column every cata lookup and update matches on; cataOneId
		// gets commentId.
		sqLiteDatabase
				.execSQL(
						"insert into cata (cataOneId,cataAi,read,type,type2) values(?,?,?,?,?)",
						new Object[] { comment.getCommentId(),
								comment.getUserId(), comment.getStatus(),
								comment.getParentId(), comment.getFloor() });
		sqLiteDatabase.close();

	}

	/**
	 * 更新某篇文章的type
	 */
	public final void updateCataType(Comment comment) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Sets type from parentId on every cata row whose cataAi equals userId; with no match
		// nothing changes.
		sqLiteDatabase.execSQL("update cata set type=? where cataAi=?",
				new Object[] { comment.getParentId(), comment.getUserId() });
		sqLiteDatabase.close();
	}

	/**
	 * 更新某篇文章的type2
	 */
	public final void updateCataType2(Comment comment) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Works like updateCataType but writes floor into type2.
		sqLiteDatabase.execSQL("update cata set type2=? where cataAi=?",
				new Object[] { comment.getFloor(), comment.getUserId() });
		sqLiteDatabase.close();
	}

	/**
	 * 查询countpingl表的所有记录
	 */
	public final List<Comment> getAllCountRecords() {
		List<Comment> list = new ArrayList<Comment>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase
				.rawQuery("select * from countpingl", null);
		// Here pinl is read into votes, while getCountRecordsByCataId and the insert and update
		// methods use favorites for the same column.
		while (cursor.moveToNext()) {

			final int cataOneId = cursor.getInt(cursor
					.getColumnIndex("cataOneId"));

			final int cataAi = cursor.getInt(cursor.getColumnIndex("cataAi"));

			final int pinl = cursor.getInt(cursor.getColumnIndex("pinl"));

			final Comment comment = new Comment();

			comment.setUserId(cataAi);

			comment.setVotes(pinl);

			comment.setCommentId(cataOneId);

			list.add(comment);
		}
		cursor.close();
		sqLiteDatabase.close();

		return list;
	}

	/**
	 * 查询某篇文章在countpingl表中的记录
	 */
	public final List<Comment> getCountRecordsByCataId(Integer id) {
		List<Comment> list = new ArrayList<Comment>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"select * from countpingl where cataAi=?",
				new String[] { id.toString() });
		while (cursor.moveToNext()) {

			final int cataAi = cursor.getInt(cursor.getColumnIndex("cataAi"));

			final int cataOneId = cursor.getInt(cursor
					.getColumnIndex("cataOneId"));

			final int pinl = cursor.getInt(cursor.getColumnIndex("pinl"));

			// zan is stored as text and carried in the category field.
			final String zan = cursor.getString(cursor.getColumnIndex("zan"));

			final Comment comment = new Comment();

			comment.setUserId(cataAi);

			comment.setFavorites(pinl);

			comment.setCategory(zan);

			comment.setCommentId(cataOneId);

			list.add(comment);
		}
		cursor.close();
		sqLiteDatabase.close();

		return list;
	}

	/**
	 * 插入一条数据
	 */
	public final void insertCountRecord(Comment comment) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Inserts unconditionally, so calling it twice for one cataAi leaves two countpingl rows,
		// and later updates change both.
		sqLiteDatabase
				.execSQL(
						"insert into countpingl (cataOneId,cataAi,pinl,zan) values(?,?,?,?)",
						new Object[] { comment.getCommentId(),
								comment.getUserId(), comment.getFavorites(),
								comment.getCategory() });
		sqLiteDatabase.close();
	}

	/**
	 * 更新某篇文章评论总数
	 */
	public final void updateCountRecordPinl(Comment comment) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Writes favorites into pinl for all rows of that article.
		sqLiteDatabase.execSQL("update countpingl set pinl=? where cataAi=?",
				new Object[] { comment.getFavorites(), comment.getUserId() });
		sqLiteDatabase.close();
	}

	/**
	 * 更新某篇文章的赞
	 */
	public final void updateCountRecordZan(Comment comment) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Writes category into zan for all rows of that article.
		sqLiteDatabase.execSQL("update countpingl set zan=? where cataAi=?",
				new Object[] { comment.getCategory(), comment.getUserId() });
		sqLiteDatabase.close();
	}

}
