/*
 * Binds the ranking rows built by Ranking50 to a ListView, one list_row_ranking view per row. Each
 * row is a map keyed by Ranking50's KEY_ constants. The list is kept by reference without copying,
 * so its size at each getCount call decides how many rows appear. getView writes each row's id,
 * nick, result and points into four TextViews.
 */
package com.brireria.trivigol.ajustes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireria.trivigol.R;
import com.brireria.trivigol.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterRanking extends BaseAdapter {
    
    private Activity activity;
	private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
	
	UserFunctions userFunctions;
	String UsuarioRegistrado;
	
    public LazyAdapterRanking(Activity act, ArrayList<HashMap<String, String>> next, String textemail) {
        UsuarioRegistrado = textemail;
    	activity = act;
        data = next;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row map; code that needs a row's data must index
        // into the list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    protected static class RowViewHolder {
		public TextView mText;
		public TextView mTitle;
	}
    
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled view is reused as is and all four texts are overwritten below; otherwise a
        // new row is inflated without a parent.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row_ranking, null);

        TextView id = (TextView)vi.findViewById(R.id.id);
        TextView nick = (TextView)vi.findViewById(R.id.nick); 
        TextView resultado = (TextView)vi.findViewById(R.id.resultado); 
        TextView puntos = (TextView)vi.findViewById(R.id.puntos); 

     
        HashMap<String, String> fila = data.get(position);

        // Setting all values in listview
        id.setText(fila.get(Ranking50.KEY_ID));
        nick.setText(fila.get(Ranking50.KEY_NICK));
        resultado.setText(fila.get(Ranking50.KEY_RESULTADO) );
        puntos.setText(fila.get(Ranking50.KEY_PUNTOS) );
        
        return vi;
    }
}
