/*
 * Keeps the signed-in user in a one-table SQLite database. addUser writes a row, getUserDetails
 * reads the first row into a map, getRowCount tells whether any row exists and resetTables empties
 * the table. Each method opens the database and closes it before returning, so no connection is
 * held between calls.
 */
package com.brireria.trivigol.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Base de datos local con el usuario conectado: una fila en la tabla login mientras hay sesion.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "trivigol_login";
	private static final String TABLE_LOGIN = "login";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_NICK = "nick";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getUserDetails relies on the column order id, name, email, nick when it reads indexes 1
		// to 3.
		db.execSQL("CREATE TABLE " + TABLE_LOGIN + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_NAME + " TEXT," + KEY_EMAIL + " TEXT UNIQUE," + KEY_NICK + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the stored user, so after a version change the app sees no session.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
		onCreate(db);
	}

	// Guardar el usuario conectado
	public void addUser(String name, String email, String nick) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_EMAIL, email);
		values.put(KEY_NICK, nick);
		// Because email is UNIQUE, inserting an email already present fails, and
		// SQLiteDatabase.insert returns -1 instead of throwing, which leaves the old row in place.
		db.insert(TABLE_LOGIN, null, values);
		db.close();
	}

	// Datos del usuario conectado: name, email y nick (vacio si no hay sesion)
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOGIN, null);
		// Only the first row is read. With an empty table the map stays empty, which callers see
		// as no session.
		if (cursor.moveToFirst()) {
			user.put(KEY_NAME, cursor.getString(1));
			user.put(KEY_EMAIL, cursor.getString(2));
			user.put(KEY_NICK, cursor.getString(3));
		}
		cursor.close();
		db.close();
		return user;
	}

	public int getRowCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOGIN, null);
		int rowCount = cursor.getCount();
		cursor.close();
		db.close();
		return rowCount;
	}

	// Borrar el usuario al desconectar
	public void resetTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LOGIN, null, null);
		db.close();
	}
}
