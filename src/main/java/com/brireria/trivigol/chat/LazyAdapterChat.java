package com.brireria.trivigol.chat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireria.trivigol.R;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.notificaciones.DatabasePartidas;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for chat rows. Each row it binds also records the game's latest message id in the local
 * partidas table.
 */
public class LazyAdapterChat extends BaseAdapter {
    
    UserFunctions userFunctions;
    
    String UsuarioRegistrado;
    String partidaDe, partidaPara, idPartida;
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater is static, so all instances share it, and each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    
    //Contructor
    public LazyAdapterChat(Activity a, ArrayList<HashMap<String, String>> d, String textemail, String textde, String textpara, String textidpartida) {
    	
    	UsuarioRegistrado = textemail;
    	partidaDe = textde;
    	partidaPara = textpara;
    	idPartida = textidpartida;

        activity = a;
    	data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row's map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    protected static class RowViewHolder {
        public TextView mText;
        public TextView mTitle;
    }        

    
    //Coger datos XML y pintar en listado!
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View vi = convertView;

        // A recycled row is reused as is; a new one is inflated only when none is given.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.list_row_chat, null);
        }

        TextView id = (TextView)vi.findViewById(R.id.id); // Identificador del mensaje
        TextView de = (TextView)vi.findViewById(R.id.de); //Quien envia
        TextView para = (TextView)vi.findViewById(R.id.para); //Para quien lo envia
        TextView mensaje = (TextView)vi.findViewById(R.id.mensaje); //Mensaje 
        TextView idultimomensaje = (TextView)vi.findViewById(R.id.idultimomensaje); //Id del ultimo mensaje 
        FrameLayout FrameList =  (FrameLayout)vi.findViewById(R.id.FrameList);
        RelativeLayout RelativeList = (RelativeLayout)vi.findViewById(R.id.principal);

        HashMap<String, String> fila = data.get(position);
        
        //Identificador del mensaje
        id.setText(fila.get(chat.KEY_ID));

        //Quien envia
        de.setText(fila.get(chat.KEY_DE));
        
        //Para quien lo envia
        para.setText(fila.get(chat.KEY_PARA));
        
        //Texto del mensaje
        mensaje.setText(fila.get(chat.KEY_MENSAJE));
        
        //Id del ultimo mensaje
        idultimomensaje.setText(fila.get(chat.KEY_ID_ULTIMO_MENSAJE));
        
        //Sacamos valores para insertar en la base de datos
        String id_chat = id.getText().toString();
        String de_chat = de.getText().toString();
        String idultimomensaje_chat = idultimomensaje.getText().toString();       
        
        // Asignar Text
        if(de_chat.equals(partidaDe)){
        	
        	FrameList.setBackgroundResource(R.drawable.word_balloon_izq);
        	RelativeList.setGravity(Gravity.LEFT);
        	
        }else{
        	
        	FrameList.setBackgroundResource(R.drawable.word_balloon_der);
            RelativeList.setGravity(Gravity.RIGHT);

        }
        
        
        //Insertamos valores en base de datos
        BaseDeDatosChat(idPartida, id_chat, idultimomensaje_chat);
        
        return vi;
    }
      
    
    /**
	 * Guardar en base de datos Chat
	 * 
	 *  Se guarda cual es el ultimo mensaje registrado de la partida si ha cambiado
	 * */
	
	public void BaseDeDatosChat(String Id, String ChatId, String UltimoMensaje) {
		Log.w(" Depuracion Trivigol ", "Cargando Base de datos Chat");

		/*
		 * crearemos nuestro objeto manejador de la BBDD 

		 
		 *Obtenemos una base de datos SQLite en modo escritura con
		 *getWritableDatabase()
		 * */
		DatabasePartidas usdbh = new DatabasePartidas(
				activity.getApplicationContext(), "DBpartidas", null, 1);

		//utilizamos getWritableDatabase() para apertura
		SQLiteDatabase db = usdbh.getWritableDatabase(); 
		
		if(db != null)	{
			//Nos devolverá un cursor" para leer con el:
			Cursor c = db.rawQuery(" SELECT * FROM partidas WHERE idpartida=? ", new String[] { String.valueOf(idPartida) });
			
			//Nos aseguramos de que existe al menos un registro
			if (c.moveToFirst()) {
			  //Recorremos el cursor hasta que no haya más registros
			  do {
				 Log.w(" Depuracion Trivigol ", "Existe registro Chat");
				 String id = c.getString(0);
				 // Columns are read by position: 0 is the row id, 3 is chatid and 4 is
				 // chatidvisto, so this depends on the table's column order.
				 String chatid = c.getString(3);
				 String chatidvisto = c.getString(4);
				 if(chatidvisto.equals(UltimoMensaje)){
					 Log.w(" Depuracion Trivigol ", "El registro visto es igual Guardado= "+chatid+" Servidor= "+UltimoMensaje);
				 }else{
					// Asignando un “idultimomensaje” de registro
					db.execSQL("UPDATE partidas SET chatid=?,chatidvisto=? WHERE id=? ", new Object[] { ChatId, UltimoMensaje, id });
				 }
			  } while(c.moveToNext());
			}else{
				Log.w(" Depuracion Trivigol ", "No Existe registro Chat id="+idPartida);
			}
			// The cursor is closed before the database, and only after the whole loop.
			c.close();

			//Cerramos la base de datos antes de salir del método
			db.close();
		}

	}    

}
