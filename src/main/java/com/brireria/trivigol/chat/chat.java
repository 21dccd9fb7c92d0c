package com.brireria.trivigol.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
 * The Chat class.
 *
 * Comprobacion de mensajes Pendientes.
 * ____________________________________
 * -> Recepcion de los mensajes provenientes de BBDD oponente
 * 
 * Caracteristicas:
 - Crear Mensajes
 - Enviar mensajes Cliente
 - Recibir mensajes Servidor
 * 
 *
 */

public class chat extends Activity {
	
	private AdView mAdView;
	
	private ProgressDialog pDialog;
	Button btnLogout;

    
	// XML node keys
	static final String KEY_ITEM = "amigos"; //el parametro que obtenemos del XML
	public static final String KEY_ID = "id";
	public static final String KEY_DE = "de";
	public static final String KEY_PARA = "para";
	public static final String KEY_MENSAJE = "mensaje";
	public static final String KEY_ID_ULTIMO_MENSAJE = "idultimomensaje";
	
	ListView list;
	LazyAdapterChat adapter;
	CargarMensajes cargarMensajes;
	
	//Recogemos los diferentes parametros del XML para ser pintados
	ArrayList<HashMap<String, String>> mensajesList; 
	
	private ImageButton BottonAtras;
	Button BottonEnviar;
	
	String de, email, id, para, textid;
	private String resAmigo;
	private String resEmailAmigo;
	private String resEstado;
	private String resId;
		
	/*
	 * Variables Globales
	 * */
	
	private Handler delayed; //Manejador de los tiempos transcurridos entre procesos
	String UsuarioLocalEmail; //Variable donde se asigna el email de usuario local
	String yo; //Variable donde se asignara el email del usuario
	String oponente; //Variable donde se asignara el email del oponente
	/**
	 * These two strings are the commands for reinicioauto: reanudarTiempo starts or restarts the
	 * timer, and any other value stops it.
	 */
	String reanudarTiempo = "temporizar"; //Variable para poner en marcha el temporizador
	String paraTiempo = "parar"; //Variable para parar el temporizador	
	/**
	 * "1" means no reload is scheduled and "2" means one is pending. It only becomes "2" after
	 * delayed exists.
	 */
	String temporizar = "1"; //Variable de un temporizador	
	
	// XML node keys
    static final String URL = "http://api.quizgame.example/chat/info_chat.php"; //URL del XML
    
    String textde, textpara, textidpartida;
    
    /**
     * Fixed endpoint that receives the messages sent from this screen.
     */
    String web = "http://api.quizgame.example/chat/recibir_mensaje.php";
    String resultado;
    
    String error = "no";
    
    String mensaje;
    
    // Global para bbdd movil
  	private DatabaseHandler dbh;	
    static UserFunctions userFunctions;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /*
	 * Funcion principal del Activity
	 * ___________________________________
	 * 
	 * Se realiza la conexion a base de datos movil para obtener los datos personales de usuario.
	 * Se obtienen los datos personales de usuario y se asignan a variables globales o locales.
	 * Se comprueba que mensajes se asignan al oponente o al usuario local
	 * Recibir la orden para actualizar la pantalla y recibir nuevos mensajes XML.
	 * */
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.menu_chat);
        
        //No mostrar teclado al cargar Activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
      //Ad Mobile
  		mAdView = (AdView) findViewById(R.id.adView);
  		AdRequest adRequest = new AdRequest.Builder().build();
  		mAdView.loadAd(adRequest);
        
        Intent intent = getIntent();
		// The launching intent must carry EXTRA_DE, EXTRA_PARA and EXTRA_ID_PARTIDA; with no
		// extras at all, getString is called on null.
		Bundle extras = intent.getExtras();
		
		textde = extras.getString("EXTRA_DE");
		textpara = extras.getString("EXTRA_PARA");
		textidpartida = extras.getString("EXTRA_ID_PARTIDA");
		
		EditText inputMensaje = (EditText) findViewById(R.id.enviarmensaje);
		
		// Base de datos movil
		dbh = new DatabaseHandler(this);
		HashMap<String, String> details = dbh.getUserDetails();
		UsuarioLocalEmail = details.get("email");
		
		Log.e("NullPointerException",UsuarioLocalEmail+"  "+textde);
		
		// The local user is the sender side when their email matches textde. Any other email,
		// including one matching neither side, takes the else branch and becomes textpara.
		if(UsuarioLocalEmail.equals(textde)){
			yo = textde;
			oponente = textpara;
			inputMensaje.setBackgroundResource(R.drawable.boton_estadisticas_j1);
		}else{
			yo = textpara;
			oponente = textde;
			inputMensaje.setBackgroundResource(R.drawable.boton_estadisticas_j2);
		}

        
        //Eventos
        BottonAtras = (ImageButton) findViewById(R.id.atras);
        BottonAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// The timer is stopped before finishing so that no reload fires for a closed
            	// screen.
            	reinicioauto(paraTiempo);
               finish();
            }
        });      
        BottonEnviar = (Button) findViewById(R.id.enviar);
        BottonEnviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	mensaje = inputMensaje.getText().toString();
            	// Only an exactly empty text is rejected; text made only of spaces is sent.
            	if(mensaje.equals("")){
            		Toast.makeText(chat.this, "Mensaje Vacio" , Toast.LENGTH_LONG).show();
            	}else{
            		ConectarConServidor consultam = new ConectarConServidor();
    				consultam.execute();
    				// Clearing the box is safe here because the text was already copied into
    				// mensaje, which the task reads.
    				inputMensaje.setText("");
            	}
            }
        });
        // Starts the 10 s polling timer and the first load.
        actualizar();
    }       
    
    /**
     * Each call reschedules the timer before loading, so the next poll comes 10 s after the latest
     * load started. A successful send also restarts that wait.
     */
    void actualizar(){
    	reinicioauto(reanudarTiempo); //Lanzar el temporizador
		new CargarMensajes().execute(); //Recoger los mensajes por XML    	
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /*
	 * Funcion para lanzar temporizador
	 * ___________________________________
	 * 
	 * Se realizan estos procedimientos o llamada a funcion:
	 * - Lanzar el temporizador (con el se ejecuta cada xx segundos la recepcion del mensaje grabado en BBDD)
	 * - Recibida la orden para lanzar el temporizador se cancelar y lanzar despues de x segundos.
	 * - Ejecutar el temporizador cada x segundos
	 * */




  	//funcion para lanzar temporizador
      
  	private Runnable delayedTask = new Runnable() {

  		// Runs on the thread that created delayed, which is the main thread, so it can start
  		// tasks.
  		public void run() {
  			ReinicioPartidaPorTiempo();
  		}      

  	};

  	// creando el temporizador
  	public void reinicioauto(String cancelareinicio) {
  		if(cancelareinicio.equals(reanudarTiempo)) {
  			if(delayed == null) {
  				delayed = new Handler();
  			}
  			// Removing before posting keeps at most one pending reload, however often this is
  			// called.
  			delayed.removeCallbacks(delayedTask);
  			// 10000 ms: a reload every 10 seconds while the screen is active.
  			delayed.postDelayed(delayedTask, 10000);
  			temporizar = "2";
  		}else {
  			// Only removes the callback when one was scheduled. This also means delayed is never
  			// null here, since temporizar becomes "2" only after delayed is created.
  			if(!temporizar.equals("1")) {
  				delayed.removeCallbacks(delayedTask);
  				temporizar = "1";
  			}
  		}
  	}







  	/**
  	 * Called by the timer every 10 s; actualizar reschedules the next run and reloads the
  	 * messages.
  	 */
  	public void ReinicioPartidaPorTiempo() { 
  		onRestart();
  		actualizar();
  	}
















	   //PAUSA - Eventos destruccion y reinicio en Activity
    
    @Override
    protected void onPause() {
    	
    	// The timer stops on pause and restarts in onResume, so there is no polling while the
    	// screen is hidden.
    	super.onPause();
    	
    	mAdView.pause();
    	
        //pausamos el temporizador
        reinicioauto(paraTiempo);
    }
        
    @Override
    protected void onStop() {
            // The timer is stopped again here in case this is reached without a pause.
            super.onStop();
            //Paramos el temporizador
            reinicioauto(paraTiempo);
            EasyTracker.getInstance(this).activityStop(this);
    }
    
    
    

     
    
    @Override
    public void onStart() {
            super.onStart();
            EasyTracker.getInstance(this).activityStart(this);
    }
    
    
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
        
    }
    
    
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back stops the timer before finishing. false is returned for every key, back included.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	reinicioauto(paraTiempo);
	        finish();
	    }
	    return false;
	 }

    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    //REANUDAR - Eventos destruccion y reinicio
    
    @Override
    protected void onResume() {
        super.onResume();
        // The restart in onResume goes through the same remove-then-post step, so together with
        // onCreate's call it still leaves a single pending reload.
        mAdView.resume();
        //reanudamos el temporizador parado en onPause
        reinicioauto(reanudarTiempo);
    }
    
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /*
     * Clase AsyncTask para cargar los mensajes del chat.
     * ___________________________________
     * 
     * Recogemos el listado de mensajes desde un XML que esta en el servidor
     * */
    
    class CargarMensajes extends AsyncTask<String, String, String> {
		
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
		/**
         * Obtenemos el listado de mensajes desde archivo XML
         * */
        protected String doInBackground(String... args) {
        
        	String xml = null;
        	
            // creando un nuevo listado
      		mensajesList = new ArrayList<HashMap<String, String>>();	
      		// Resetting here means one failed poll does not block later ones.
      		error = "no"; //cada carga empieza sin error
        	   	
         try {
        	//Creamos un Document
        	String URL_XML =URL + "?usuario=" + Uri.encode(UsuarioLocalEmail) + "&oponente=" + Uri.encode(oponente); 
        	XMLParser parser = new XMLParser(); //creamos OBJETO de parser
        	xml = parser.getXmlFromUrl(URL_XML); //octenemos el XMl
        	Document doc = parser.getDomElement(xml); //obtenemos el dom
        	  	
        	// looping through all item nodes <item>
      		NodeList nl = doc.getElementsByTagName(KEY_ITEM); //Localizamos en la etiqueta item
      		
      		for (int i = 0; i < nl.getLength(); i++) {           		
      			 // creando un nuevo HashMap
                  HashMap<String, String> map = new HashMap<String, String>();
                  Element e = (Element) nl.item(i);
                  // adding each child node to HashMap key => value
                  map.put(KEY_ID, parser.getValue(e, KEY_ID)); 
                  map.put(KEY_DE, parser.getValue(e, KEY_DE));
                  map.put(KEY_PARA, parser.getValue(e, KEY_PARA));
                  map.put(KEY_MENSAJE, parser.getValue(e, KEY_MENSAJE));
                  map.put(KEY_ID_ULTIMO_MENSAJE, parser.getValue(e, KEY_ID_ULTIMO_MENSAJE));
                  map.put(UsuarioLocalEmail, parser.getValue(e, UsuarioLocalEmail));
                  //guardando el hashlist
                  mensajesList.add(map);          		        		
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

        return null;
        	
        }
	
        /**
         * Despues de completar la obtenemos los parametros
         * Pintamos objetos en la lista
         * */
        protected void onPostExecute(String file_url) {
        	// Polling shows no progress dialog, and a failed load is only logged, with no toast.
        	if(error.equals("no")) {

        		// Pintamos en el LIstview
	            try {
	            	list = (ListView)findViewById(R.id.list);
	                // A new adapter is built on each poll, and the list then jumps to the last
	                // message.
	                adapter = new LazyAdapterChat(chat.this, mensajesList, UsuarioLocalEmail, textde, textpara, textidpartida);
	                list.setAdapter(adapter);
	                //Centramos listview hacia abajo
	                list.setSelection(list.getAdapter().getCount() - 1);
	            }
	            catch(NullPointerException e) {
	            	Log.e("LogDepuracion","Error NullPointerException dentro de runOnUiThread");   	
	            }
	            catch(Exception e) {
	            	Log.e("Exception","Error NullPointerException dentro de runOnUiThread");
	            }
        	}

        	else
        		Log.e("LogDepuracion","Gestionando Error en onPostExecute");  

        	
        }
    

        
    }

    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /*
	 * Clase AsyncTask para enviar mensaje
	 * ___________________________________________
	 * 
	 * Se conecta con el servidor
	 * - Declaramos URL para conexion con el servidor
	 * - Conexion a servidor
	 * - Enviamos campos a bbdd
	 * */
	
	
	
	
	
	
	class ConectarConServidor extends AsyncTask<String, String, String> {
		
	       @Override
	        protected void onPreExecute() { super.onPreExecute(); }
	        
	protected String doInBackground(String... args) {
	        

	        try {
	                HttpClient mClient = new DefaultHttpClient();

	                HttpPost mpost = new HttpPost(web);
	                                
	                // 3 is only the starting capacity, and it matches the three fields sent.
	                List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(3);
	                
	 
	                //Enviando al servidor valores de formulario 
	                nameValuepairs.add(new BasicNameValuePair("de", yo));
	                // The sender and recipient come from yo and oponente as decided in onCreate,
	                // not from textde and textpara directly.
	                nameValuepairs.add(new BasicNameValuePair("para", oponente));
	                nameValuepairs.add(new BasicNameValuePair("mensaje", mensaje));
	                
	                mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
	                
	                HttpResponse responce = mClient.execute(mpost);
	                HttpEntity entity = responce.getEntity();
	                BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));
	                StringBuilder sb1 = new StringBuilder();
	                String line = null;

	                // Lines are joined with no separator, so "ok\n" is compared as "ok".
	                while((line = buf.readLine()) != null)
	                
                sb1.append(line);
                buf.close();
                mClient.getConnectionManager().shutdown();
                
                resultado = sb1.toString() ;
                Log.i("Response", resultado);
	                
	        } catch (Exception e)
	        {
	                Log.w(" error " , e.toString());
	                resultado = e.toString();
	        }
	                

	        return null;
	}
	        

       /**
        * Si se ha enviado correctamente se actualiza el chat
        * Si no, se muestra la respuesta del servidor o el error del envio
       **/
	
	           
	protected void onPostExecute(String file_url){
			
	// A successful send reloads the messages at once and restarts the 10 s timer.
	if(resultado.equals("ok")){
			actualizar();
            }else {
            	// Shows the server's reply or the exception text as it is.
            	Toast.makeText(getApplicationContext(), resultado, Toast.LENGTH_LONG).show();
            }
	}
	}


	
	
	
   
}
