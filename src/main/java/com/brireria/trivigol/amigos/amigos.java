package com.brireria.trivigol.amigos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.library.XMLParser;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen listing the user's friends, loaded as XML from the server for the locally stored email.
 * It also sends delete and game-invite requests through one shared POST task.
 */
public class amigos extends Activity {
	
	private AdView mAdView;

	private ProgressDialog pDialog;
	Button btnLogout;
	
	// XML node keys
	static final String KEY_ITEM = "amigos"; //el parametro que obtenemos del XML
	public static final String KEY_ID = "id";
	public static final String KEY_AMIGO = "amigo";
	public static final String KEY_EMAILAMIGO = "emailamigo";
	public static final String KEY_ESTADO = "estado";
	public static final String KEY_JUGANDO = "jugando";
	
	//Solicitud Amistad
	private String resAmigo;
	private String resEmailAmigo;
	private String resEstado;
	private String resId;
	
	ListView list;
	LazyAdapterAmigos adapter;
	CargarAmigos cargarAmigos;
	
	//Recogemos los diferentes parametros del XML para ser pintados
	ArrayList<HashMap<String, String>> amigosList; 
	
	private ImageButton BottonAtras;
	String de,resultado;
	
	// email
	String email,id,oponente;
	public static String textemail;
	String textname;
	
	String extra, tipo;
	
	String error = "no";
	
	
	
	// XML node keys
    static final String URL = "http://api.quizgame.example/playgame/info_amigos.php"; //URL del XML

    // Global para bbdd movil
  	private DatabaseHandler dbh;	
    static UserFunctions userFunctions;
    
    String web;
    
    
    
    
    
    /*
     * Funcion principal del activity
     * ______________________________
     * 
     * Se realizan estos procedimientos o llamada a funcion:
     * -Google Ad Mobile.
     * - Conexion a Base de datos movil, se obtienen datos de usuario y se guarda en variables globales.
     * - Llamada a procesa XML para obtener listado de amigos.
     * - Al pulsar en boton atras se finaliza el activity.
     * */
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
        setContentView(R.layout.menu_amigos);
        
        //Ad Mobile
  		mAdView = (AdView) findViewById(R.id.adView);
  		AdRequest adRequest = new AdRequest.Builder().build();
  		mAdView.loadAd(adRequest);

        
        // Base de datos movil
		dbh = new DatabaseHandler(this);
		HashMap<String, String> details = dbh.getUserDetails();
		textname = details.get("name"); 
		// textemail is static, so every instance shares it. Both background tasks read it, so it
		// must be set before either task starts.
		textemail = details.get("email");
		
		//Listado XML
        new CargarAmigos().execute();
                  
        //Eventos
        BottonAtras = (ImageButton) findViewById(R.id.atras);
        BottonAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
               finish();
            }
        });      
        
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /*
     * Clase AsyncTask para cargar amigos.
     * ___________________________________
     * 
     * Recogemos el listado de amigos desde un XML que esta en el servidor
     * */
    
    class CargarAmigos extends AsyncTask<String, String, String> {
		
		 
        /**
         * Antes de empezar el background lanzamos un dialogo de progreso
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(amigos.this);
            pDialog.setMessage("Cargando Amigos");
            pDialog.setIndeterminate(false); //No saltara de zero a 100% 
            pDialog.setCancelable(false); //Cuando no terminemos el dialog. No lo podremos cerrar de ninguna manera
            // With the dialog not cancelable, this button is the only way out while loading.
            // cancel(true) stops onPostExecute from running, and finish() then closes the screen.
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE , "Cancel", new DialogInterface.OnClickListener() { //Boton para cancelar la carga y salir
                    public void onClick(DialogInterface dialog, int which) { 
                    dialog.dismiss(); // Use dismiss() to dismiss the dialog
                    CargarAmigos.this.cancel(true);
                    finish();
                    
                        } });
            pDialog.show(); //Mostramos ventana con progreso
        }
        
		/**
         * Obtenemos el listado de amigos desde archivo XML
         * */
        protected String doInBackground(String... args) {
        
        	String xml = null;
        	
            // creando un nuevo listado
      		amigosList = new ArrayList<HashMap<String, String>>();	
        	   	
         try {
        	//Creamos un Document
        	String URL_XML =URL + "?usuario="  + Uri.encode(textemail); 
        	XMLParser parser = new XMLParser(); //creamos OBJETO de parser
        	xml = parser.getXmlFromUrl(URL_XML); //octenemos el XMl
        	Document doc = parser.getDomElement(xml); //obtenemos el dom
        	
        	  	
        	// looping through all item nodes <item>
      		NodeList nl = doc.getElementsByTagName(KEY_ITEM); //Localizamos en la etiqueta item
      		
      		// If the XML has no <amigos> elements, the loop does not run and error stays "no", so
      		// an empty list is shown without a toast.
      		for (int i = 0; i < nl.getLength(); i++) {           		
      			 // creando un nuevo HashMap
                  HashMap<String, String> map = new HashMap<String, String>();
                  Element e = (Element) nl.item(i);
                  // adding each child node to HashMap key => value
                  map.put(KEY_ID, parser.getValue(e, KEY_ID)); 
                  map.put(KEY_AMIGO, parser.getValue(e, KEY_AMIGO));
                  map.put(KEY_EMAILAMIGO, parser.getValue(e, KEY_EMAILAMIGO));
                  map.put(KEY_ESTADO, parser.getValue(e, KEY_ESTADO));
                  map.put(KEY_JUGANDO, parser.getValue(e, KEY_JUGANDO));
                  // This entry is keyed by the user's own email, not by a fixed node name.
                  map.put(textemail, parser.getValue(e, textemail));

                  
                  //guardando el hashlist
                  amigosList.add(map);          		        		
      		}    
         }
       catch(NullPointerException e) {
			Log.e("NullPointerException","Error al parsear");
			error = "si";
		}
		catch(OutOfMemoryError e) {
			Log.e("Out of Memory Error","Error al parsear");
			error = "si";
		}
		catch(Exception e) {
			Log.e("Exception","Error al parsear");
			error = "si";
		}

        // The return value is not used; the outcome reaches onPostExecute through error and
        // amigosList.
        return null;
        	
        }
	
        /**
         * Despues de completar la obtenemos los parametros, cerramos la ventana dialagova
         * Pintamos objetos en la lista
         * */
        protected void onPostExecute(String file_url) {
        	// The dialog is dismissed before either branch, so it never stays on screen after a
        	// load.
        	pDialog.dismiss();
        	if(error.equals("no")) {

        		// Pintamos en el LIstview
	            try {
	            	list = (ListView)findViewById(R.id.list);
	                // The adapter is given the same email that the request used.
	                adapter = new LazyAdapterAmigos(amigos.this, amigosList, textemail);
	                list.setAdapter(adapter);
	            }
	            catch(NullPointerException e) {
	            	Log.e("LogDepuracion","Error NullPointerException dentro de runOnUiThread");   	
	            }
	            catch(Exception e) {
	            	Log.e("Exception","Error NullPointerException dentro de runOnUiThread");
	            }
        	}

        	else {
        		Log.e("LogDepuracion","Gestionando Error en onPostExecute");  	       	
        		Toast.makeText(amigos.this, "Error al cargar los amigos", Toast.LENGTH_LONG).show();
        	}

        }
    

        
    }


    /*
     * Funcion Global para eliminar un amigo de la lista
     * _____________________________________
     * 
     * Se realizan estos procedimientos:
     * - Asignamos la url del archivo
     * - Asignamos id que sera con el que se identificara el registro
     * - Conexion al servidor
     * */

	public void EliminarAmigo(String idamigo) {
		// Only web and id are set here; the other POST fields (extra, tipo, oponente) are sent
		// with whatever values they already hold.
		web="http://api.quizgame.example/playgame/delete_amigo.php";
		id=idamigo;
		// A new task is created for each request, because an AsyncTask instance can run only once.
		ConectarConServidor consultam = new ConectarConServidor();
		consultam.execute();
	}


	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/*
     * Funcion Global para invitar a partida a un amigo
     * _____________________________________
     * 
     * Se realizan estos procedimientos:
     * - Asignamos la url del archivo
     * - Guardamos el valor id e oponente (id del registro y email del amigo)
     * - Conexion a servidor ConectarConServidor
     * */
	
	public void PartidaConAmigo(String idamigo, String oponenteamigo) {
		// Same request shape as EliminarAmigo, plus oponente. The fields are read later on the
		// background thread, so they must be set before execute().
		web="http://api.quizgame.example/playgame/solicitud_amistad.php";
		id=idamigo;	
		oponente=oponenteamigo;
		ConectarConServidor consultam = new ConectarConServidor();
		consultam.execute();
	}	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/*
	 * Clase AsyncTask para conectar con servidor
	 * ___________________________________________
	 * 
	 * Se conecta con el servidor y enviamos los datos de la peticion
	 * - Declaramos URL para conexion con el servidor
	 * - Conexion a servidor
	 * - Enviamos email, id del registro, extra, tipo y oponente
	 * */

	
	class ConectarConServidor extends AsyncTask<String, String, String> {
		
	 
	       /**
	        * POSTs the activity's fields to the URL in web and keeps the whole response body in
	        * resultado.
	        */
	       @Override
	        protected void onPreExecute() { super.onPreExecute();}
	        
	protected String doInBackground(String... args) {
	        

	        try {
	                HttpClient mClient = new DefaultHttpClient();

	                HttpPost mpost = new HttpPost(web);
	                                
	                // 4 is only the starting capacity; five pairs are added and the list grows as
	                // needed.
	                List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(4);
	 
	                
	                nameValuepairs.add(new BasicNameValuePair("email", textemail));
	                nameValuepairs.add(new BasicNameValuePair("id2", id));
	                nameValuepairs.add(new BasicNameValuePair("extra", extra));
	                nameValuepairs.add(new BasicNameValuePair("tipo", tipo));
	                nameValuepairs.add(new BasicNameValuePair("oponente", oponente));
	                
	                mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
	                
	                HttpResponse responce = mClient.execute(mpost);
	                HttpEntity entity = responce.getEntity();
	                BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));
	                StringBuilder sb1 = new StringBuilder();
	                String line = null;

	                // The loop body is only the append, and lines are joined with no separator, so
	                // a body of "ok\n" becomes "ok" and passes the check in onPostExecute.
	                while((line = buf.readLine()) != null)
	                
                sb1.append(line);
                buf.close();
                mClient.getConnectionManager().shutdown();
                
                resultado = sb1.toString() ;
                Log.i("Response", resultado);
	                
	        } catch (Exception e)
	        {
	                Log.w(" error " , e.toString());
	                // On failure resultado holds the exception text, which never equals "ok", so
	                // the toast shows it.
	                resultado = e.toString();
	        }
	                

	        return null;
	}
	        

       /**
        * Si el servidor responde ok se anuncia con tostada y se cierra el activity
        * Si no, se muestra la respuesta del servidor
       **/
	
	           
	protected void onPostExecute(String file_url){
			
	// Exact, case-sensitive match: "OK" or " ok" is shown as an error toast.
	if(resultado.equals("ok")){
			Toast.makeText(getApplicationContext(), "Subido correctamente", Toast.LENGTH_LONG).show();
			// Both a successful delete and a successful invite close this screen.
			finish();
            }else {
            	Toast.makeText(getApplicationContext(), resultado, Toast.LENGTH_LONG).show();
            }
	}
	}

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/*
     * Funciones globales necesarias para Google Analitics
     * ___________________________________________________
     * 
     * Funcion Global para añadir google Analytics
     *  -para realizar informes en estadisticas sobre el usuarios de la aplicacion
     * */
    
    @Override
    protected void onStop() {
            super.onStop();
            // The analytics stop is paired with the start in onStart.
            EasyTracker.getInstance(this).activityStop(this);
    }
    
    @Override
    public void onStart() {
            super.onStart();
            EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    protected void onPause() {
    	// Ads are paused before super.onPause and resumed after super.onResume, the reverse order
    	// on each side.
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
