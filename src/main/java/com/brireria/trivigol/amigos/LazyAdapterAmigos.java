/*
 * Binds each friend map, keyed by BuscarAmigo's KEY_ constants, to a list row showing id, name,
 * email, status and a playing indicator. Every bind wires two buttons: one asks to start a game
 * and one asks to remove the friend. After confirmation, both buttons cast the hosting activity to
 * amigos, call its method with the row's id and email, and then replace that activity with another
 * screen. The hosting activity must therefore be an amigos instance.
 */
package com.brireria.trivigol.amigos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterAmigos extends BaseAdapter  {

	private Activity activity;
    /**
     * The caller's list is used as given; its size decides the row count, and changes to it appear
     * only when the list view redraws.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every adapter instance shares the inflater set by the most recent constructor
     * call.
     */
    private static LayoutInflater inflater=null;

	UserFunctions userFunctions;
	String UsuarioRegistrado;
	
    public LazyAdapterAmigos(Activity a, ArrayList<HashMap<String, String>>  d,String textemail) {
    	
    	UsuarioRegistrado = textemail;
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row map; callers needing the data must index
        // their own list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    protected static class RowViewHolder {
        public TextView mText;
        public TextView mTitle;
    }

	
				  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old texts, visibility and listeners, so every view below is
			// reset on each bind to avoid showing a previous friend's data.
			View vi = convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.list_row_amigos, null);
	         
	         TextView  id = (TextView)vi.findViewById(R.id.id); // id
	         final TextView amigo = (TextView)vi.findViewById(R.id.amigo); // amigo
	         final TextView emailamigo = (TextView)vi.findViewById(R.id.emailamigo); // email amigo
	         TextView estado = (TextView)vi.findViewById(R.id.estado); // estado
	         final TextView jugando = (TextView)vi.findViewById(R.id.jugando); // jugando
	         final ImageView imgjugando = (ImageView)vi.findViewById(R.id.imgjugando); // IMAGEN JUGANDO
	         ImageView iconoAmigo = (ImageView)vi.findViewById(R.id.iconoamigo); // ICONO AMIGO
	         
	         HashMap<String, String> fila = data.get(position);
	         // Setting all values in listview
	         id.setText(fila.get(BuscarAmigo.KEY_ID));
	         amigo.setText(fila.get(BuscarAmigo.KEY_AMIGO));
	         emailamigo.setText(fila.get(BuscarAmigo.KEY_EMAILAMIGO));
	         estado.setText(fila.get(BuscarAmigo.KEY_ESTADO));
	         jugando.setText(fila.get(BuscarAmigo.KEY_JUGANDO));
	         
	         // Each row map must carry an estado value; a missing key makes get return null and
	         // this equals call throw. A value of "1" is shown as "Amigo", and any other value is
	         // shown as received.
	         if(fila.get(BuscarAmigo.KEY_ESTADO).equals("1")){
	        	 estado.setText("Amigo"); 
	         }
	       
	         // The values are read back from the views just filled and kept as finals so the
	         // listeners created below use this row's data; a recycled row gets new listeners with
	         // new values on its next bind.
	         final String idTexto = id.getText().toString();
	        final String amigoTexto = amigo.getText().toString();
	        final String emailTexto = emailamigo.getText().toString();
	         String estadoTexto = estado.getText().toString();
	         final String jugandoTexto = jugando.getText().toString();
	         
	         // Both branches are needed because a recycled row may still show the icon from a row
	         // that was playing.
	         if(jugandoTexto.equals("si"))
	         {
	        	  imgjugando.setVisibility(View.VISIBLE);	 
	        }else{
	        	imgjugando.setVisibility(View.INVISIBLE);
	        	
	        	 } 
	         final Button botonNuevaPartida=(Button) vi.findViewById(R.id.button2);
	         final FrameLayout layout = (FrameLayout)vi.findViewById(R.id.FrameList);
	         TextView estadoLabel = (TextView)vi.findViewById(R.id.estado); 
	         
	         
	      // Button Nueva Partida
	         
	         
	         	 	
	         botonNuevaPartida.setOnClickListener(new View.OnClickListener() {
	     			 
	     			// A row already marked "si" only gets a toast; any other value asks for
	     			// confirmation before starting a game.
	     			@Override
	     			public void onClick(View arg0) {
	     				
	     				if(jugandoTexto.equals("si")){
	     					
	     					 Toast.makeText(activity, "Ya estas jugando con " + amigoTexto, Toast.LENGTH_LONG).show();
	     				
	     					
	     				}else{
	     					
	     					 AlertDialog alertDialog = new AlertDialog.Builder(activity)
	     							
	     				        .setTitle("Nueva partida")
	     				            .setMessage("¿Quieres empezar una nueva partida con "+amigoTexto+"?")
	     				            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
	     				                public void onClick(DialogInterface arg0, int arg1) {
	     						  
	     				                  
	     				                  // The activity is cast to amigos to reach
	     				                  // PartidaConAmigo with the row's id and email; this
	     				                  // fails with a ClassCastException if the adapter is
	     				                  // hosted by any other activity.
	     				                  amigos miActivity = (amigos)activity;
	     							     miActivity.PartidaConAmigo(idTexto,emailTexto);
	     				                  
	     	     				       // After that call, the game menu opens and the friend list
	     	     				       // activity finishes, so going back does not return to the
	     	     				       // old list.
	     	     				       Intent i = new Intent(activity.getApplicationContext(),MenuJuego.class);
	     			                   activity.startActivity(i);
	     			                  
	     			                   
	     			                   activity.finish();
	     			               
	     				             
	     				               
	     				            }

	     				        })
	     				        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	     				            public void onClick(DialogInterface dialog, int which) {

	     				        }
	     				    })

	     				    .create();
	     				    alertDialog.show();
	     				}
	     			}
	     		});
	         
	         
	    // Button Borrar amigo
	         Button botonBorrar=(Button) vi.findViewById(R.id.button1);
	         // Unlike the game button, this listener reads the id from the view when clicked,
	         // which gives the same value because every bind rewrites that view before new
	         // listeners are attached.
	         botonBorrar.setOnClickListener(new View.OnClickListener() {
	     			 
	     			@Override
	     			public void onClick(View arg0) {
	     				final String idTexto=id.getText().toString();
	     				
	     				Log.i("Borrar Amigo",idTexto); 
	     				
	     				
	     				   AlertDialog alertDialog = new AlertDialog.Builder(activity)
	     				    
	     			        .setTitle("Borrar amigo")
                                .setMessage("¿Desea eliminar "+amigoTexto+" de su lista de amigos?")
                                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
	     			                public void onClick(DialogInterface arg0, int arg1) {
	     					  
	     			                  
	     			                    // The activity is cast to amigos in the same way, and
	     			                    // EliminarAmigo receives the row's id.
	     			                    amigos miActivity = (amigos)activity;
	     								    miActivity.EliminarAmigo(idTexto);
	     			                   // The list screen is restarted and the current instance
	     			                   // finished, so the list is rebuilt rather than edited in
	     			                   // place.
	     			                   Intent i = new Intent(activity.getApplicationContext(),amigos.class);
				     	                activity.startActivity(i); 
	     			                   
	     			                   activity.finish();
	     			    
	     				             
	     				            
	     				                
	     				            }

	     				        })
	     				        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	     				            public void onClick(DialogInterface dialog, int which) {

	     				        }
	     				    })

	     				    .create();
	     				    alertDialog.show();
	     			
	     			}
	     		});
	        
	         
	         
	         
	         // The same view object is returned whether it was inflated or recycled; only its
	         // contents and listeners were replaced.
	         return vi;

		
	}

    }
