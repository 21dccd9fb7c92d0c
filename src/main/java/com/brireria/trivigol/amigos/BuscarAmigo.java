/*
 * Drives a friend-search screen: the search button sends the typed nick or email to a PHP
 * endpoint, and the text reply decides which dialog or message follows. Each request runs in a
 * fresh ConectarConServidor task that posts the signed-in user's email, the searched value and a
 * nuevapartida flag, then leaves the reply in resultado1 for onPostExecute. A reply of "ok" opens
 * a confirmation dialog, and confirming resends the same search with the flag set to "si", so a
 * game is created only after two round trips. The lifecycle overrides keep the banner ad and
 * analytics tracking in step with the activity.
 */
package com.brireria.trivigol.amigos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brireria.trivigol.NuevaPartida;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BuscarAmigo extends Activity {
	
	// XML node keys
			static final String KEY_ITEM = "amigos"; // parent node
			public static final String KEY_ID = "id";
			public static final String KEY_AMIGO = "amigo";
			public static final String KEY_ESTADO= "estado";
			public static final String KEY_JUGANDO= "jugando";
			public static final String KEY_EMAILAMIGO= "emailamigo";
			String de;
			String oponente;
			EditText inputBuscar;
			String id;
			private ImageButton BottonAtras;
			private Button BottonBuscar;
			ListView list; 
			String usuarioemail;
			String email;
			LazyAdapterAmigos adapter;
	        ArrayList<HashMap<String, String>>  amigosList;
			private DatabaseHandler dbh;
			/**
			 * Single endpoint for both the lookup and the game-creation request; it is copied into
			 * web before each task starts.
			 */
			static final String URL = "http://api.quizgame.example/playgame/buscar_amigos.php";
			Button btnLogout;
			/**
			 * Static and filled in onCreate from the local database, so it must be set before any
			 * ConectarConServidor task reads it for the email form field.
			 */
			public static String textemail;
			String error = "no";
			String web;
			/**
			 * Holds the reply body of the last request, or the exception text if it failed;
			 * doInBackground writes it and onPostExecute reads it, because doInBackground returns
			 * null rather than passing the result along.
			 */
			String resultado1;
			String extra;
			String tipo;
			static UserFunctions userFunctions;
			String textnick; 
			/**
			 * Sent as the nuevapartida form value: "no" asks only whether the user exists, "si"
			 * asks the server to create the game.
			 */
			String NuevaPartida;
			private AdView mAdView;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buscar_amigos);
		 mAdView = (AdView) findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder()
		   .build();

		 mAdView.loadAd(adRequest);
		
		 dbh = new DatabaseHandler(this);
			// Get User details
			
			HashMap<String,String> details = dbh.getUserDetails();
			// The nick and email are kept so a search for the user's own account can be refused
			// before any request is made.
			textnick = details.get("nick"); 
			textemail = details.get("email");
						
			 BottonAtras = (ImageButton) findViewById(R.id.atras);
			 BottonAtras.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					 
					Intent intent = new Intent(BuscarAmigo.this, NuevaPartida.class);
					startActivity(intent);
					// Finishing after starting NuevaPartida keeps this screen off the back stack.
					finish();
							 
				 }
			  });	
			 
			 
			 inputBuscar=(EditText)  findViewById(R.id.editTextBuscar);
			 
			 BottonBuscar = (Button) findViewById(R.id.btnBuscar); 
				
				BottonBuscar.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						// Read only on a click and kept in the field, so a later confirmation in
						// NuevaPartida() resends this value even if the text box has been edited
						// since.
						usuarioemail=inputBuscar.getText().toString();
						
						// The checks are exact and case-sensitive with no trimming, so typing
						// "Pepe " while the nick is "Pepe" is not caught here and goes to the
						// server.
						if(usuarioemail.equals(textnick) || usuarioemail.equals(textemail))
					      
					      {
					       
						   	Toast.makeText(BuscarAmigo.this, "(¬_¬) Parece que eres tu!", Toast.LENGTH_LONG).show();
					      }else if (usuarioemail.equals("")){
					    	  	Toast.makeText(BuscarAmigo.this, "Inserta Usuario o Email", Toast.LENGTH_LONG).show();	
					    	  }
					    else {
					    	// Lookup mode: the server is only asked whether the user exists and
					    	// whether a game is already running.
					    	NuevaPartida="no";
					    	web=URL;
					    	
					    	// A new task is built for every request because an AsyncTask instance
					    	// can be executed only once.
					    	new ConectarConServidor().execute();
					    }
			      
						
						
					}
				});
			 
			 
			
	
	}
	/**
	 * Resends the previous search with the flag set to "si", so it depends on usuarioemail still
	 * holding the value from the last search click.
	 */
	public void NuevaPartida(){
		web=URL;
		NuevaPartida="si";
    	new ConectarConServidor().execute();
		
		
	}

	/**
	 * Shown after an "ok" reply; YES triggers the creation request and NO just closes the dialog.
	 */
	private void Nueva() {
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                this);
 
        // Setting Dialog Title
        alertDialog2.setTitle("Nueva Partida");
 
        // Setting Dialog Message
        alertDialog2
                .setMessage("¿Quieres empezar una partida con este usuario?");
 
       
        // Setting Icon to Dialog
        alertDialog2.setIcon(R.drawable.ic_launcher);
 
        // Setting Positive "Yes" Button
        alertDialog2.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
 
                    public void onClick(DialogInterface dialog, int which) {
                    	NuevaPartida();
                        
                        
                        
                    }
                });
 
        // Setting Negative "NO" Button
        alertDialog2.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        
                     
                    }
                });
 
        // Showing Alert Message
        alertDialog2.show();
		
	}
	/**
	 * Shown after a "ya jugando" reply; YES sends the "si" request for the same user through
	 * NuevaPartida().
	 */
	private void Yajugando() {
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                this);
 
        // Setting Dialog Title
        alertDialog2.setTitle("Partida ya creada");
 
        // Setting Dialog Message
        alertDialog2
                .setMessage("Ya estas jugando contra este usuario, busca otro amigo al que retar!!!");
 
       
        // Setting Icon to Dialog
        alertDialog2.setIcon(R.drawable.ic_launcher);
 
        // Setting Positive "Yes" Button
        alertDialog2.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
 
                    public void onClick(DialogInterface dialog, int which) {
                    	NuevaPartida();
                        
                        
                        
                    }
                });
 
        // Setting Negative "NO" Button
        alertDialog2.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        
                     
                    }
                });
 
        // Showing Alert Message
        alertDialog2.show();
		
	}
	
	/**
	 * Shown after a "no encontrado" reply; YES opens a share chooser carrying a download
	 * invitation and makes no server call.
	 */
	private void NoEncontrado() {
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                this);
 
        // Setting Dialog Title
        alertDialog2.setTitle("No encontrado");
 
        // Setting Dialog Message
        alertDialog2
                .setMessage("¿Tu amigo no se encuentra en nuestra base de datos, quieres proponerle que se descargue trivigol?");
 
       
        // Setting Icon to Dialog
        alertDialog2.setIcon(R.drawable.ic_launcher);
 
        // Setting Positive "Yes" Button
        alertDialog2.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
 
                    public void onClick(DialogInterface dialog, int which) {
                        
                    	String recomendar="Hola quiero retarte al nuevo juego de preguntas de Futbol - Trivigol\nDescargatela ya\nhttps://play.google.com/store/apps/details?id=com.brireria.trivigol"; 
                		Intent sendIntent = new Intent(Intent.ACTION_SEND);
                		// The broad text type lets any app that accepts shared text, such as mail
                		// or chat clients, appear in the chooser.
                		sendIntent.setType("text/*");
                		sendIntent.putExtra(Intent.EXTRA_TEXT,recomendar);
                		startActivity(Intent.createChooser(sendIntent, "Recomendar descarga")); 
                        
                        
                    }
                });
 
        // Setting Negative "NO" Button
        alertDialog2.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        
                     
                    }
                });
 
        // Showing Alert Message
        alertDialog2.show();
		
	}
	
	 /**
	  * The network call runs off the UI thread; onPostExecute runs back on the UI thread, where
	  * the dialogs and toasts can be shown.
	  */
	 class ConectarConServidor extends AsyncTask<String, String, String> {

		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		     
		  }
		  @Override
		  protected String doInBackground(String... args) {
		      try {
		          //http post
		          HttpClient mClient = new DefaultHttpClient();
		          HttpPost mpost = new HttpPost(web);
		          // Three form fields: the signed-in user's email, the searched nick or email, and
		          // the creation flag.
		          List<BasicNameValuePair> nameValuepairs=new ArrayList<BasicNameValuePair>(3);
		          nameValuepairs.add(new BasicNameValuePair("email", textemail));
		          nameValuepairs.add(new BasicNameValuePair("usuarioemail",usuarioemail));	
		          nameValuepairs.add(new BasicNameValuePair("nuevapartida",NuevaPartida));

		        //Encoding POST data
		          mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs)); 
		          //making POST request.
		          HttpResponse responce = mClient.execute(mpost);
		          HttpEntity entity = responce.getEntity();
		          BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent())); 
		          StringBuilder contenido = new StringBuilder();
		          String line=null;
		          // readLine drops line breaks, so a body of "ok\n" becomes "ok" and matches
		          // exactly, while "ok\nextra" becomes "okextra" and falls to the error branch.
		          while ((line = buf.readLine()) != null){ 
		             contenido.append(line);
		             }
		          buf.close();
		          // Shutting down the connection manager releases the client's connections, since
		          // each request builds its own client.
		          mClient.getConnectionManager().shutdown();
		          resultado1 = contenido.toString();
		          Log.i("Response", resultado1);
		      }catch(Exception e) {
		          Log.w(" error ",e.toString());
		          // Storing the exception text makes onPostExecute show it in the "Error" toast,
		          // because a class-name-prefixed string never equals one of the four expected
		          // replies.
		          resultado1 = e.toString();
		      }  
		  return null;
		  }
		  
		  protected void onPostExecute(String file_url) {
			  // The comparisons are exact and case-sensitive, so a reply such as "OK" or " ok" is
			  // treated as an error.
			  if("ok".equals(resultado1)) {
				  Nueva();
				  
			  }else if ("partida creada".equals(resultado1)){
				  
				  Toast.makeText(getApplicationContext(), "Se ha creado la nueva partida", Toast.LENGTH_LONG).show();
				   
				    // After a successful creation the screen closes and returns to whatever
				    // activity is below it.
				    finish();
				  
			         }else if ("ya jugando".equals(resultado1)){
			    	       Yajugando();
				  
				  }else if ("no encontrado".equals(resultado1)){
					    NoEncontrado();
					  
				     }
			              else {
			                 
			   		       // Any other reply, including a server error page or exception text, is
			   		       // shown verbatim after "Error ".
			   		       Toast.makeText(getApplicationContext(), "Error " + resultado1, Toast.LENGTH_LONG).show();
			   		  
			               }    
			    }
		  
	        }
	@Override
	protected void onStop() {
		
		super.onStop();
			
		// Paired with activityStart in onStart so analytics sees when this screen becomes visible
		// and when it is hidden.
		EasyTracker.getInstance(this).activityStop(this);
		
	}
	@Override
 public void onStart() {
  super.onStart();
  EasyTracker.getInstance(this).activityStart(this);
  
 }
			
@Override
protected void onPause() {
	
  // The ad is paused before the superclass call and resumed after it, mirroring the order of the
  // lifecycle steps.
  mAdView.pause();
  super.onPause();
}

@Override
protected void onResume() {
	
  super.onResume();
  mAdView.resume();
  
  
}

@Override
protected void onDestroy() {
  // The null check covers teardown when onCreate failed before the ad view was found.
  if (mAdView != null) {
      mAdView.destroy();
  }
  super.onDestroy();
}

	
	
	
}
