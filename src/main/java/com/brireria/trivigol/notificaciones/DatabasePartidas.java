/*
 * SQLite helper that defines the local partidas table. Android calls onCreate when the database
 * file is first created and onUpgrade when the version passed to the constructor rises above the
 * stored one. An upgrade drops the table and rebuilds it empty.
 */
package com.brireria.trivigol.notificaciones;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabasePartidas extends SQLiteOpenHelper {

    String sqlCreate="CREATE TABLE Usuarios (codigo INTEGER, nombre TEXT)";


    /**
     * The file name and schema version come from the caller. A higher version later on triggers
     * onUpgrade.
     */
    public DatabasePartidas(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;


    // Partidas table name
    private static final String TABLE_PARTIDAS = "partidas";

    // Partidas Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Declared UNIQUE in onCreate, so a second row with the same idpartida value violates the
     * constraint.
     */
    private static final String KEY_ID_PARTIDA= "idpartida";
    private static final String KEY_MOVIMIENTO = "movimiento";
    private static final String KEY_CHAT_ID = "chatid";
    private static final String KEY_CHAT_ID_VISTO = "chatidvisto";
    /**
     * The column is named created and stored as TEXT.
     */
    private static final String KEY_FECHA = "created";




    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert leaves
        // it out. Every other column is TEXT.
        String CREATE_PARTIDAS_TABLE = "CREATE TABLE " + TABLE_PARTIDAS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ID_PARTIDA + " TEXT UNIQUE,"
                + KEY_MOVIMIENTO + " TEXT," + KEY_CHAT_ID + " TEXT,"+ KEY_CHAT_ID_VISTO + " TEXT,"+ KEY_FECHA + " TEXT)";

                db.execSQL(CREATE_PARTIDAS_TABLE);
    }


 /**
  * Any version increase deletes every stored row before onCreate recreates the empty table.
  */
 @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
     // Drop older table if existed
     db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTIDAS);

     // Create tables again
     onCreate(db);
 }
}
