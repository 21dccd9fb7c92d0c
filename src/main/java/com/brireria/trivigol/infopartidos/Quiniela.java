/*
 * Shows the user's quiniela as a list of matches, each picked as 1, X or 2, and posts the picks to
 * a server. onCreate loads the user's name and email from the local DatabaseHandler, wires the
 * back and send buttons, and starts CargarQuiniela. That task parses the list off the main thread
 * and then installs a QuinielasAdapter over it. The send button checks that every line has a pick,
 * copies each pick and match id into the numbered slot given by the line's position, and starts
 * EnviarServidor, which reloads the list on success. The activity also starts and stops analytics
 * tracking and passes pause, resume and destroy on to the ad view.
 */
package com.brireria.trivigol.infopartidos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

/**
 * Holds the picks state shared by the two tasks: items is filled by the loader, and the numbered
 * user and partidoId fields are filled by the send handler and then read by EnviarServidor.
 */
public class Quiniela extends Activity {
	
    static final String URL = "http://quizapp.example/resultados_futbol/info_quiniela.php";
    static final String KEY_ITEM = "lines";
	 
    public static final String KEY_URL = "url";
    public static final String KEY_EXTRA = "extra";
	public static final String KEY_R1 = "r1";
	public static final String KEY_R2 = "r2";
	public static final String KEY_RESULT = "result";
	public static final String KEY_TEAM1_NAME = "team1_name";
	public static final String KEY_TEAM2_NAME = "team2_name";
	public static final String KEY_SHEDULE = "shedule";
	public static final String KEY_RESULT_PLAYER = "result_player";
	public static final String KEY_LEAGUE_ID = "league_id";
	public static final String KEY_ID = "id";
	public static final String KEY_ID_POS = "id_pos";
	public static final String KEY_YEAR = "year";
	public static final String KEY_BASEALIAS1 = "basealias1";
	public static final String KEY_BASEALIAS2 = "basealias2";
  	public static final String KEY_WIN1 = "win1";
  	public static final String KEY_WINX = "winx";
  	public static final String KEY_WIN2 = "win2";
	
    
    ListView list;
	QuinielasAdapter adapter;
	private ProgressDialog pDialog;
	
	/**
	 * textemail is static and set in onCreate from the stored user details; the loader reads it as
	 * a URL query value and the sender as the email form field.
	 */
	static UserFunctions userFunctions;
	public static String textemail;
	
	private DatabaseHandler dbh;
  	
    String textname;   
    String line;
    String resultado;
    
    /**
     * Match ids by line position: slot N holds the id of the item whose IdPos is "N". Slots are
     * written but never cleared, so a slot whose line is absent from a later send keeps its
     * earlier value, and a slot never written stays null.
     */
    String partidoId1;
    String partidoId2;
    String partidoId3;
    String partidoId4;
    String partidoId5;
    String partidoId6;
    String partidoId7;
    String partidoId8;
    String partidoId9;
    String partidoId10;
    String partidoId11;
    String partidoId12;
    String partidoId13;
    String partidoId14;
    String partidoId15;
    
    /**
     * Picks by line position, as "1", "x" or "2", paired with the partidoId slot of the same
     * number.
     */
    String user1;
    String user2;
    String user3;
    String user4;
    String user5;
    String user6;
    String user7;
    String user8;
    String user9;
    String user10;
    String user11;
    String user12;
    String user13;
    String user14;
    String user15;
    
    /**
     * The send handler declares its own local error, so this field stays "no".
     */
    String error="no";
	
    
	Button btnBarraAtras;
	   
	ArrayList<HashMap<String, String>> quinielaList;
	
	private CheckBox cbNotificacion;

	private ListView listView;
    
	private AdView mAdView;


	private QuinielasAdapter objAdapter = null;
    /**
     * Written by CargarQuiniela on its background thread; it is null until the first load
     * finishes, which the send handler checks before reading it.
     */
    private List<QuinielasBean> items;
   
		  
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiniela);
        
        // The ad view is kept in a field so the lifecycle methods below can pause, resume and
        // destroy it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
    
        dbh = new DatabaseHandler(this);
        // Name and email come from the local database; the email identifies the user in both the
        // load URL and the send form.
        HashMap<String,String> details = dbh.getUserDetails();
        textname = details.get("name"); 
        textemail = details.get("email"); 
          
		
		btnBarraAtras = (Button) findViewById(R.id.atras);
		
		btnBarraAtras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				finish();	
			}
        });

		 listView = (ListView) findViewById(R.id.list);

 
       
        
        
     
       // Any line without a pick blocks the whole send, and nothing is posted until every line has
       // been checked.
       Button btnGetSelected = (Button)findViewById(R.id.enviar);
       btnGetSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String error="no";
				if(items == null){ // la quiniela aun no se ha cargado
					Toast.makeText(getApplicationContext(), "Faltan resultados", Toast.LENGTH_LONG).show();
					return;
				}
                for(QuinielasBean item : items)
                {
                    // A line counts as answered if any of its three flags is set.
                    if(item.isSelectedCheck1() || item.isSelectedCheckX() || item.isSelectedCheck2())
                    {
                    	String user = null; 
                    	String IdPos = item.getIdPos();
                    	String partido = item.getId();
                    	// The checks run in the order 1, X, 2 and each overwrites user, so if more
                    	// than one flag is set the last wins: 1 and 2 both set gives "2". X is
                    	// sent as lowercase "x".
                    	if(item.isSelectedCheck1()){
                    		Log.e("Quiniela", "1");
                    		user ="1";
                    	}
                    	if(item.isSelectedCheckX()){
                    		Log.e("Quiniela", "X");
                    		user ="x";
                    	}
                    	if(item.isSelectedCheck2()){
                    		Log.e("Quiniela", "2");
                    		user ="2";
                    	}
                    	// IdPos chooses the slot: a line with IdPos "7" and pick X sets user7 to
                    	// "x" and partidoId7 to that line's id. An IdPos outside "1" to "15"
                    	// counts as answered but is stored nowhere.
                    	if(IdPos.equals("1")){
                    		user1 = user;
                    		partidoId1 = partido;
                    			
                    	}
                    	if(IdPos.equals("2")){
                    		user2 = user;
                    		partidoId2 = partido;
                    	}
                    	if(IdPos.equals("3")){
                    		user3 = user;
                    		partidoId3 = partido;
                    	}
                    	if(IdPos.equals("4")){
                    		user4 = user;
                    		partidoId4 = partido;
                    	}
                    	if(IdPos.equals("5")){
                    		user5 = user;
                    		partidoId5 = partido;
                    			
                    	}
                    	if(IdPos.equals("6")){
                    		user6 = user;
                    		partidoId6 = partido;
                    	}
                    	if(IdPos.equals("7")){
                    		user7 = user;
                    		partidoId7 = partido;
                    	}
                    	if(IdPos.equals("8")){
                    		user8 = user;
                    		partidoId8 = partido;
                    	}
                    	if(IdPos.equals("9")){
                    		user9 = user;
                    		partidoId9 = partido;
                    			
                    	}
                    	if(IdPos.equals("10")){
                    		user10 = user;
                    		partidoId10 = partido;
                    	}
                    	if(IdPos.equals("11")){
                    		user11 = user;
                    		partidoId11 = partido;
                    	}
                    	if(IdPos.equals("12")){
                    		user12 = user;
                    		partidoId12 = partido;
                    			
                    	}
                    	if(IdPos.equals("13")){
                    		user13 = user;
                    		partidoId13 = partido;
                    	}
                    	if(IdPos.equals("14")){
                    		user14 = user;
                    		partidoId14 = partido;
                    	}
                    	if(IdPos.equals("15")){
                    		user15 = user;
                    		partidoId15 = partido;
                    	}

                    }else{         
                        // The loop keeps going after a missing pick, so answered lines later in
                        // the list still fill their slots even though nothing will be sent.
                        Log.e("NullPointerException","Selecciona un resultado para: "+item.getTeam1Name()+" - "+item.getTeam2Name()); 
                        error = "error";
                    }
                }  
                if(error.equals("no")){
                    Log.e("Quiniela", "enviando resultados....");
                    new EnviarServidor().execute();
                }
                else{
                    Log.e("Quiniela", "Resultados no completados");
                    Toast.makeText(getApplicationContext(), "Faltan resultados", Toast.LENGTH_LONG).show();
                }
			}
      });

    	// The first load starts only after both buttons are wired.
    	Actualizar();
    }
	
	/**
	 * Each call starts a fresh load task; it runs at startup and after each successful send.
	 */
	void Actualizar(){
		new CargarQuiniela().execute();
	}

	/**
	 * Analytics tracking follows the visible lifetime: it starts in onStart and stops in onStop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		}
	
	@Override  
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	 /**
	  * The ad view is paused before the activity pauses and resumed after it resumes.
	  */
	 @Override
	 protected void onPause() {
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
	  // Guarded so destroy is only called when the ad view was found in the layout.
	  if (mAdView != null) {
	   mAdView.destroy();
	  }
	  super.onDestroy();
	 }
	 
	/**
	 * Posts the picks. doInBackground returns null on success and the exception text on any
	 * failure, and onPostExecute branches on that value.
	 */
	class EnviarServidor extends AsyncTask<String, String, String> {
    	  
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(String... args) {
			 	 
          	try {
        	     
        		 HttpClient mClient = new DefaultHttpClient();
              HttpPost mpost = new HttpPost("http://android.quizapp.example/playgame/recibir_pronosticos_quiniela.php");
  	        // The capacity of 11 is only an initial size; the list grows to hold all 31 pairs:
  	        // email plus fifteen picks and fifteen match ids.
  	        List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(11);
  	        nameValuepairs.add(new BasicNameValuePair("email",textemail));
  	        nameValuepairs.add(new BasicNameValuePair("user1",user1));
  	        nameValuepairs.add(new BasicNameValuePair("user2",user2));
  	        nameValuepairs.add(new BasicNameValuePair("user3",user3));
  	        nameValuepairs.add(new BasicNameValuePair("user4",user4));
  	        nameValuepairs.add(new BasicNameValuePair("user5",user5));
  	        nameValuepairs.add(new BasicNameValuePair("user6",user6));
  	        nameValuepairs.add(new BasicNameValuePair("user7",user7));
  	        nameValuepairs.add(new BasicNameValuePair("user8",user8));
  	        nameValuepairs.add(new BasicNameValuePair("user9",user9));
  	        nameValuepairs.add(new BasicNameValuePair("user10",user10));
  	        nameValuepairs.add(new BasicNameValuePair("user11",user11));
  	        nameValuepairs.add(new BasicNameValuePair("user12",user12));
  	        nameValuepairs.add(new BasicNameValuePair("user13",user13));
  	        nameValuepairs.add(new BasicNameValuePair("user14",user14));
  	        nameValuepairs.add(new BasicNameValuePair("user15",user15));
  	        
  	        nameValuepairs.add(new BasicNameValuePair("partidoId1",partidoId1));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId2",partidoId2));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId3",partidoId3));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId4",partidoId4));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId5",partidoId5));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId6",partidoId6));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId7",partidoId7));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId8",partidoId8));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId9",partidoId9));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId10",partidoId10));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId11",partidoId11));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId12",partidoId12));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId13",partidoId13));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId14",partidoId14));
  	        nameValuepairs.add(new BasicNameValuePair("partidoId15",partidoId15));
  	        
  	        
  	        // The pairs go out URL-encoded as the POST body.
  	        mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
  	        
  	        
  	        // The response body is read line by line and joined without line breaks, then kept in
  	        // resultado and logged. The reply text does not decide success; only whether an
  	        // exception was thrown does.
  	        HttpResponse responce = mClient.execute(mpost);
  	        HttpEntity entity = responce.getEntity();
  	        BufferedReader buf = 
  	  		  new BufferedReader(new InputStreamReader(entity.getContent()));
  	         StringBuilder responseText = new StringBuilder();  
  	          line = null;
  	          while ((line = buf.readLine()) != null) {
  	              responseText.append(line);
  	          }
  	          buf.close();
  	          mClient.getConnectionManager().shutdown();
  	          resultado = responseText.toString();
  	          Log.i("Response", resultado);	 
  	         
	        } catch (Exception e) {
	        	Log.w(" error ", e.toString() );
	        	return e.toString();
	        	}
          
          return null;
           
     }
		
		protected void onPostExecute(String file_url) {
			if (file_url != null) { // no enviada: las apuestas marcadas se quedan para volver a enviarlas
				Toast.makeText(getApplicationContext(), "Error al enviar, prueba otra vez", Toast.LENGTH_LONG).show();
				return;
			}
			// After a successful send the list is reloaded, which replaces items and the adapter,
			// so the picks shown afterwards come from a fresh load.
			Actualizar();
			
		}
	}

	
	/**
	 * Loads the lines off the main thread, then builds the adapter in onPostExecute, because views
	 * may only be touched on the main thread.
	 */
	class CargarQuiniela extends AsyncTask<Void, Void, Void> {
		  
		@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		@Override
				protected Void doInBackground(Void... params) {
					
					QuinielasParser parser = new QuinielasParser();
					// The email is URI-encoded so that characters such as "+" survive as a query
					// value; for example, "+" becomes "%2B".
					items = parser.getData("http://quizapp.example/resultados_futbol/info_quiniela.php?email="+Uri.encode(textemail));
					
					return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			
				// A new adapter is created on every load rather than the old one being updated.
				objAdapter = new QuinielasAdapter(Quiniela.this, items);
				listView.setAdapter(objAdapter);
				
				// Tapping a row anywhere toggles only the 1 pick. Turning it on also clears X and
				// 2 in both the bean and their checkboxes, while turning it off leaves them as
				// they are.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						
						// The checkbox is found in the tapped row view, and the bean at the same
						// position is updated alongside it so the model and the screen agree.
						CheckBox chk =(CheckBox)view.findViewById(R.id.CheckBox1);
						QuinielasBean objBean = items.get(position);
						
						if(objBean.isSelectedCheck1()){
							objBean.setSelectedCheck1(false);
							chk.setChecked(false);
						}else{
							objBean.setSelectedCheck1(true);
							chk.setChecked(true);
							// una sola apuesta por linea, como al marcar la casilla 1
							objBean.setSelectedCheckX(false);
							objBean.setSelectedCheck2(false);
							((CheckBox)view.findViewById(R.id.CheckBoxx)).setChecked(false);
							((CheckBox)view.findViewById(R.id.CheckBox2)).setChecked(false);
						}
						
					}
				});
				
		
				
		}
		
		 
	}
}
