/*
 * Downloads the ranking XML for the stored user, sorted by the ORDEN intent extra. It shows up to
 * 50 entries in a ListView and puts the user's own entry in a separate header. onCreate reads the
 * stored name and email from DatabaseHandler, maps the extra onto a query suffix and starts
 * CargarRanking. The task fetches and parses in the background, filling rankingList and the
 * usuario* fields and marking any failure in error. onPostExecute then either binds a
 * LazyAdapterRanking and calls usuario() or shows an error toast. The activity also manages the
 * banner ad and the analytics lifecycle, and it dismisses a dialog that is still showing when it
 * is destroyed.
 */
package com.brireria.trivigol.ajustes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.library.XMLParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Ranking50 extends Activity {
	
	   // XML node keys
    static final String KEY_ITEM = "ranking"; // parent node
    /**
     * Public so that LazyAdapterRanking reads each row map with the same keys used to fill it.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NICK = "nick";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_RESULTADO = "resultado";
    public static final String KEY_PUNTOS = "puntos";
    
    
	private ProgressDialog pDialog;
	private ImageButton BottonAtras;
	

    static final String URL = "http://app.quizgame.example/ranking_50.php";
    /**
     * Static, so it is shared by all instances and holds the email set by the latest onCreate. It
     * is the request's usuario parameter and also the value each entry's email is compared with.
     */
    public static String textemail;
    String textname;
    
    
    static UserFunctions userFunctions;
    
    // Listado Ranking_50
    ArrayList<HashMap<String, String>> rankingList;
    LazyAdapterRanking adapter;
    ListView list;
    CargarRanking cargarRanking;
	private DatabaseHandler dbh;
	
	/**
	 * Set by CargarRanking from the entry whose email equals textemail. They stay null when the
	 * user is not in the reply, and usuario() then leaves the header blank.
	 */
	String usuarioId;
	String usuarioNick;
	String usuarioResultado;
	String usuarioPuntos;
	TextView textId;
	TextView textNick;
	TextView textResultado;
	TextView textPuntos;
	
	String orden;
	
	
	private AdView mAdView;
	
	
	/**
	 * Text flag: every catch in doInBackground sets it to si, and onPostExecute checks it against
	 * no. Nothing here sets it back to no.
	 */
	String error ="no";
	
	/**
	 * Default suffix; it stays in effect when the extra is neither partidas nor puntos.
	 */
	String ORDEN = "&orden=partidas";

    
    
	@Override        
    public void onCreate(Bundle savedInstanceState) {            
          super.onCreate(savedInstanceState);            
          setContentView(R.layout.menu_ranking); 
          
          
          // Look up the AdView as a resource and load a request.
     		mAdView = (AdView) this.findViewById(R.id.adView);
     		mAdView.loadAd(new AdRequest.Builder().build());
          
     		
     		
     		dbh = new DatabaseHandler(this);
     		HashMap<String, String> details = dbh.getUserDetails();		  
     	    textname = details.get("name");
     		textemail= details.get("email");
            
     	    Intent intent = getIntent();
     		Bundle extras =intent.getExtras();
     		// Callers must supply an ORDEN string extra. With no extras, or without that key, this
     		// line or the equals call below throws a NullPointerException.
     		orden= extras.getString("ORDEN");
     		
     		if(orden.equals("partidas")){
     			ORDEN = "&orden=partidas";
     		}else if(orden.equals("puntos")){
     			ORDEN = "&orden=puntos";
     		}
     		
     		
     		
            // The header TextViews are found after this call but are ready in time, because
            // onPostExecute is delivered on the UI thread, which cannot run it until onCreate
            // returns.
            new CargarRanking().execute();
            
            
            
            BottonAtras = (ImageButton) findViewById(R.id.atras);
            BottonAtras.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                            finish();
                    }
            });
       
            
            // resultado letreros usuario
            textId = (TextView) findViewById(R.id.textid);
            textNick = (TextView) findViewById(R.id.textnick);
            textResultado = (TextView) findViewById(R.id.textresultado);
            textPuntos = (TextView) findViewById(R.id.textpuntos);
            
            
            
	}
	
	
		
	  /**
	   * Runs once per activity. Results reach the UI through the activity's fields (rankingList,
	   * the usuario* fields and error) and not through the return value, which is null on every
	   * path.
	   */
	  class CargarRanking extends AsyncTask<String, String, String> {
          
          /**
          * Before starting background thread Show Progress Dialog
          * */
          @Override
          protected void onPreExecute() {
                  super.onPreExecute();
                  pDialog = new ProgressDialog(Ranking50.this);
                  pDialog.setMessage("Cargando Resultados");
                  pDialog.setIndeterminate(false);
                  pDialog.setCancelable(false);
                  // Since setCancelable(false) ignores back, this button is the only way out of
                  // the dialog. It cancels the task with interruption and closes the whole screen
                  // instead of showing a partial list.
                  pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
          				   new DialogInterface.OnClickListener() {
          				   public void onClick(DialogInterface dialog, int which) {
          					   dialog.dismiss();
          					   CargarRanking.this.cancel(true);
          					   Ranking50.this.finish();
          				   } 
          		});
                  pDialog.show();
          }
          /**
          * Loads the ranking from the server
          * */
          @Override
          protected String doInBackground(String... params) {
              
                    // Listado Ranking_50
                    rankingList = new ArrayList<HashMap<String, String>>();
                    
                    try{
                    
                        // Example: with ORDEN partidas the request is URL?usuario=<encoded
                        // email>&orden=partidas, where encoding turns @ into %40 and a space into
                        // +. String.valueOf turns a null email into the text null instead of
                        // throwing.
                        String url = URL+"?usuario="+URLEncoder.encode(String.valueOf(textemail), "UTF-8")+ORDEN;
                    
	                    XMLParser parser = new XMLParser();
	                    String xml = parser.getXmlFromUrl(url); // getting XML from URL
	                    Document doc = parser.getDomElement(xml); // getting DOM element

	                    // Each ranking element is one entry; a reply with none leaves rankingList
	                    // empty and shows no rows, without counting as an error.
	                    NodeList nl = doc.getElementsByTagName(KEY_ITEM);

	                    // The loop visits every entry, even past the 50th, because the user's own
	                    // entry is searched among all of them; only the first 50 become list rows.
	                    for (int i = 0; i < nl.getLength(); i++) 
	                    {
	                    	
	                    // only the first 50 entries go into the list
	                    if(i < 50){
		                            HashMap<String, String> map = new HashMap<String, String>();                    
		                            
		                            Element e = (Element) nl.item(i);
		                            // adding each child node to Declare Key
		                            map.put(KEY_ID, parser.getValue(e, KEY_ID));
		                            map.put(KEY_NICK, parser.getValue(e, KEY_NICK));
		                            map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));
		                            map.put(KEY_RESULTADO, parser.getValue(e, KEY_RESULTADO));
		                            map.put(KEY_PUNTOS, parser.getValue(e, KEY_PUNTOS));
		                            
		                            rankingList.add(map);
	                    	}
	                            
	                            // Fetched again because the element above is scoped to the if
	                            // block; this part runs for every index.
	                            Element e = (Element) nl.item(i);
	                            
	                         // Guarda usuario en variables
		          				if(parser.getValue(e, KEY_EMAIL).equals(textemail)){
			          				// If several entries carry the user's email, the last one
			          				// wins, since each match overwrites these four fields.
			          				usuarioId = parser.getValue(e, KEY_ID);
			          				usuarioNick = parser.getValue(e, KEY_NICK);
			          				usuarioResultado = parser.getValue(e, KEY_RESULTADO);
			          				usuarioPuntos = parser.getValue(e, KEY_PUNTOS);
			          				
		          				}
		          				// Final guardar usuario
	                            
	                            
	                    }
                  
                    }catch (NullPointerException e) { // it will handle the exception 
                    	// Each catch only logs and sets error. Rows added before the failure are
                    	// not shown, because onPostExecute binds nothing when error is si.
                    	Log.e("NullPointerException", "Error al parsear");
                    	error = "si";
                    	
                    } catch (OutOfMemoryError  e) { // it will handle the exception 
                    	// OutOfMemoryError is an Error and not an Exception, so it needs its own
                    	// catch to be handled here.
                    	Log.e("Out of Memory Error", "Error al parsear");
                    	error = "si";
                    	
                    }catch (Exception e) { // it will handle the exception 
                    	Log.e("Exception", "Error al parsear");
                    	error = "si";
                    }
                      
                    
                  
                  return null;
          }
          /**
          * After completing background task Dismiss the progress dialog
          * **/

          protected void onPostExecute(String file_url) {
                  pDialog.dismiss();
              if(error.equals("no")){
       
                  // runOnUiThread executes the Runnable at once on the UI thread, so these catches
                  // do see exceptions thrown while binding.
                  try{
                   // updating UI from Background Thread
              runOnUiThread(new Runnable(){
                   @Override
                   public void run() {
                    /**
                     * Updating parsed XML data into ListView
                     * */
             
   
                         list=(ListView)findViewById(R.id.list);
            
                        // The adapter holds the same rankingList reference, so it shows the rows
                        // parsed in doInBackground.
                        adapter=new LazyAdapterRanking(Ranking50.this, rankingList,textemail);        
                        list.setAdapter(adapter);
                     
                        // Runs after the list is bound and fills the header from the usuario*
                        // fields.
                        usuario();
                        
                   }
                });
                  }catch (NullPointerException e) { // it will handle the exception 
                  	Log.e("LogDepuracion", "Error NullPointerException dentro de runOnUiThread");
                  }catch (Exception e) { // it will handle the exception 
                    	Log.e("Exception", "Error NullPointerException dentro de runOnUiThread");
                  }
              
                  
              }else{
                  
                  Log.e("LogDepuracion","Gestionando Error en onPostExecute");	  
                  Toast.makeText(Ranking50.this, "Error al cargar el ranking", Toast.LENGTH_LONG).show();
            	  
                  	
              }//fin if error
          
          }
  }
	  
	/**
	 * setText with null shows empty text, so an absent user leaves the header blank. The catch
	 * covers a header view that findViewById did not find.
	 */
	void usuario () {
		try{
			textId.setText(usuarioId);
			textNick.setText(usuarioNick);
			textResultado.setText(usuarioResultado);
			textPuntos.setText(usuarioPuntos);	
		}catch (NullPointerException e) { // it will handle the exception 
		Log.e("LogDepuracion", "Error Al cargar info Usuario");
		}
	}
	
	  @Override
	  protected void onStop(){
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	  @Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);   
	    }
	  @Override
	protected void onPause() {
		
		// The ad is paused before the superclass call and resumed after super.onResume, so it runs
		// only while the screen is in the foreground.
		mAdView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (mAdView != null) {
			mAdView.destroy();
		}
		// El dialogo de carga no sobrevive a la pantalla (p. ej. al girar el movil)
		if (pDialog != null) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}
 }
