/*
 * Fetches a list of football matches for the signed-in user's email as XML and shows it in a list.
 * Tapping a match opens a dialog where the user picks a score to send as a prediction. onCreate
 * reads the name and email from DatabaseHandler and starts CargarPartidos. That task turns each
 * match element into a map of strings off the UI thread, then binds the list with a row click
 * handler that calls pronostico. pronostico stores the match ids and picker values in fields,
 * which EnviarPronostico reads when it posts the prediction. On an "ok" or "actualizado" reply,
 * EnviarPronostico reloads the list with a new CargarPartidos.
 */
package com.brireria.trivigol.infopartidos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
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

public class Resultados extends Activity {


	/**
	 * Reused by EnviarPronostico as the buffer for each line it reads from the server reply.
	 */
	String line=null;
	/**
	 * Reply body from the last prediction post, compared against fixed words in
	 * EnviarPronostico.onPostExecute.
	 */
	String resultado;
	/**
	 * Set by pronostico from the tapped row and sent as the "id" and "id_match" form fields.
	 */
	String proId, proIdMatch;
	static UserFunctions userFunctions;
	private DatabaseHandler dbh;	
	private AdView mAdView;
	ArrayList<HashMap<String, String>> resultadosList;
	ListView list;
	LazyAdapterPartidos adapter;
	Button btnBarraAtras;
	/**
	 * Prediction dialog currently open; every branch of EnviarPronostico.onPostExecute dismisses
	 * it.
	 */
	Dialog dp;
	//			 Datos del Pronostico
	int proNp;
	/**
	 * Visitor goals chosen in the second picker; like proNp, it starts from the row's stored
	 * prediction or 0 and follows the picker's listener.
	 */
	int proNp2;
	String textname;
	/**
	 * Filled in onCreate before any task starts, because both the list request and the prediction
	 * post read it.
	 */
	public static String textemail;
	//		Manejo de Errores
	String error="no";
	//		Datos del xml
	static final String PARTI_URL = "http://quizsite.example/resultados_futbol/info_matchs.php";
	/**
	 * Each element with this tag becomes one row map in resultadosList.
	 */
	static final String PARTI_ITEM = "partido";
	/**
	 * Each of these constants is used both as the child tag read from a match element and as the
	 * key its text is stored under in the row map.
	 */
	public static final String PARTI_ID = "id";
	public static final String PARTI_ID_MATCH = "id_match";
	public static final String PARTI_YEAR = "year";
	public static final String PARTI_GROUPO = "groupo";
	public static final String PARTI_ROUND = "round";
	public static final String PARTI_LOCAL = "local";
	public static final String PARTI_VISITOR = "visitor";
	public static final String PARTI_TEAM_1 = "team1";
	public static final String PARTI_TEAM_2 = "team2";
	public static final String PARTI_NUMC = "numc";
	public static final String PARTI_COMPETITION_NAME = "competition_name";
	public static final String PARTI_PLAYOFFS = "playoffs";
	public static final String PARTI_GROUP_CODE = "group_code";
	public static final String PARTI_COEF = "coef";
	public static final String PARTI_LOCAL_SHIELD = "local_shield";
	public static final String PARTI_VISITOR_SHIELD = "visitor_shield";
	public static final String PARTI_SCHEDULE = "schedule";
	public static final String PARTI_DATE = "date";
	public static final String PARTI_HOUR = "hour";
	public static final String PARTI_MINUTE = "minute";
	public static final String PARTI_LOCAL_GOALS = "local_goals";
	public static final String PARTI_VISITOR_GOALS = "visitor_goals";
	public static final String PARTI_RESULT = "result";
	public static final String PARTI_LIVE_MINUTE = "live_minute";
	public static final String PARTI_STATUS = "status";
	public static final String PARTI_CHANNELS = "channels";
	public static final String PARTI_PRO_LOCAL_GOALS = "pro_local_goals";
	public static final String PARTI_PRO_VISITOR_GOALS = "pro_visitor_goals";
	public static final String PARTI_MEDIA_RESULTADO = "pro_media_resultado";
	public static final String PARTI_WIN1 = "win1";
	public static final String PARTI_WINX = "winX";
	public static final String PARTI_WIN2 = "win2";




	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those calls find nothing.
		setContentView(R.layout.resultados);

		// Load an ad into the AdMob banner view.
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		//Cargamos los Datos de Usuario
		dbh = new DatabaseHandler(this);
		// Name and email are read synchronously here, so textemail is set before CargarPartidos
		// builds its URL.
		HashMap<String, String> details = dbh.getUserDetails();
		textname=details.get("name"); 
		textemail=details.get("email");

		// Cargamos los partidos en el hilo
		new CargarPartidos().execute();


		// ---------------------------------------------------------------------------------------------
		// botón Atrás
		// ---------------------------------------------------------------------------------------------
		btnBarraAtras = (Button) findViewById(R.id.atras);
		// Closing the activity is the only action; no list or prediction state is saved.
		btnBarraAtras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Resultados.this.finish();

			}
		});
		// Fin del botón Atrás
	}

	// -------------------------------------------------------------------------------------------------
	// Pronosticos
	// -------------------------------------------------------------------------------------------------

	void pronostico(String id,String id_match,String parti_local,String parti_visitor,String ProLocalGoal,String ProVisitorGoal)
	{
		// Builds and shows the prediction dialog for one match. ProLocalGoal and ProVisitorGoal
		// are the row's stored prediction, and an empty string means none.
		Log.w(" Depuracion Trivigol ", "Empieza el pronostico");
		
		// Kept in fields because EnviarPronostico runs later and reads them; opening another
		// dialog overwrites them.
		proIdMatch=id_match;
		proId=id;
		// Inflated without a parent because the builder attaches the view to the dialog itself.
		View view = getLayoutInflater().inflate(R.layout.pronostico, null);
		AlertDialog.Builder adb = new AlertDialog.Builder(Resultados.this);
		dp = adb.setView(view).create();

		// ---------------------------------------------------------------------------------------------
		// Dialog transparente
		// ---------------------------------------------------------------------------------------------

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the dialog window's current attributes so only width and height change.
		lp.copyFrom(dp.getWindow().getAttributes());
		// Stretches the dialog to the screen width while its height follows the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The size and transparent background are applied after show(), once the dialog window
		// exists.
		dp.show();
		dp.getWindow().setAttributes(lp);
		// A transparent window background lets only the inflated layout's own background show.
		dp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// ---------------------------------------------------------------------------------------------
		// fin del dialog transparente
		// ---------------------------------------------------------------------------------------------
		//		********** 1º NUMBER PICKER
		NumberPicker np = (NumberPicker)dp.findViewById(R.id.numberPicker1);
		// Goals range from 0 to 10, and with wrapping off the wheel stops at either end instead of
		// jumping from 10 back to 0.
		np.setMinValue(0);
		np.setMaxValue(10);
		np.setWrapSelectorWheel(false);
		// With no stored prediction, both the picker and proNp start at 0. Otherwise the stored
		// text is parsed, so "2" shows 2 and sets proNp to 2. That way an untouched picker still
		// sends the stored value.
		if("".equals(ProLocalGoal))
		{
			np.setValue(0);
			proNp=0;
		}
		else
		{
			// Integer.parseInt throws NumberFormatException if the row text is not a whole number.
			np.setValue(Integer.parseInt(ProLocalGoal));
			proNp=Integer.parseInt(ProLocalGoal);
		}


		//		********** 2º NUMBER PICKER
		NumberPicker np2 = (NumberPicker)dp.findViewById(R.id.numberPicker2);
		np2.setMinValue(0);
		np2.setMaxValue(10);
		np2.setWrapSelectorWheel(false);
		if("".equals(ProVisitorGoal))
		{
			np2.setValue(0);
			proNp2=0;
		}
		else
		{
			np2.setValue(Integer.parseInt(ProVisitorGoal));
			proNp2=Integer.parseInt(ProVisitorGoal);
		}



		//		********** Para controlar los valores de los numberpicker
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal){
				//Display the newly selected number to from picker
				Log.w(" Depuracion Trivigol ", "Equipo 1=    "+Integer.toString(newVal)); 
				proNp=newVal;
			}
		});
		// Same tracking for the second picker into proNp2.
		np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal){
				//Display the newly selected number to from picker
				Log.w(" Depuracion Trivigol ", "Equipo 2=    "+Integer.toString(newVal)); 
				proNp2=newVal;
			}
		});
		TextView equipo1 = (TextView) dp.findViewById(R.id.equipo1);
		equipo1.setText(parti_local);
		TextView equipo2 = (TextView) dp.findViewById(R.id.equipo2);
		equipo2.setText(parti_visitor);
		Button btnEnviar= (Button) dp.findViewById(R.id.btnEnviar);
		// The send task reads proId, proIdMatch, proNp and proNp2 when it runs, so it sends
		// whatever they hold at that moment.
		btnEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				new EnviarPronostico().execute();
			}});

		Button btnAtras= (Button) dp.findViewById(R.id.btnAtras);
		// Closes the dialog without sending anything.
		btnAtras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dp.dismiss();   
			}});
	}
	// -------------------------------------------------------------------------------------------------
	// Fin de Pronosticos
	// -------------------------------------------------------------------------------------------------


	@Override
	protected void onStop() {
		super.onStop();
		// Analytics stop is paired with the activityStart call in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}       

	@Override
	protected void onPause() {
		// The ad is paused before the activity pauses and resumed after it resumes, mirroring the
		// lifecycle order.
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}


	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (mAdView != null) {
			// Guarded so a failure before mAdView was assigned does not throw again on destroy.
			mAdView.destroy();
		}
		super.onDestroy();
	}

	// -------------------------------------------------------------------------------------------------
	// Hilo principal
	// -------------------------------------------------------------------------------------------------

	class CargarPartidos extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches and parses the match XML off the UI thread. The outcome is reported only through
		 * resultadosList and the error flag; the return value is always null.
		 */
		protected String doInBackground(String... args) {


			// A new list on each run means a reload after a prediction replaces the earlier rows.
			resultadosList = new ArrayList <HashMap<String, String>>();
			error="no"; // cada carga empieza sin error

			// Any failure in fetching or parsing lands in one of the catch blocks below, which
			// only log and set error to "si".
			try {XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(PARTI_URL+ "?email=" +Uri.encode(textemail));

			Document doc = parser.getDomElement(xml);

			NodeList nl = doc.getElementsByTagName(PARTI_ITEM);
			// One map per match element, in document order; three match elements give three rows.
			for (int i = 0; i < nl.getLength(); i++) {

				HashMap<String, String> map = new HashMap <String, String>();
				Element e = (Element) nl.item(i);

				// Every PARTI_ key declared above is copied from the element's child of the same
				// tag.
				map.put(PARTI_ID, parser.getValue(e, PARTI_ID));

				map.put(PARTI_ID_MATCH, parser.getValue(e, PARTI_ID_MATCH));

				map.put(PARTI_YEAR, parser.getValue(e, PARTI_YEAR));

				map.put(PARTI_GROUPO, parser.getValue(e, PARTI_GROUPO));
				map.put(PARTI_ROUND, parser.getValue(e, PARTI_ROUND));
				map.put(PARTI_LOCAL, parser.getValue(e, PARTI_LOCAL));
				map.put(PARTI_VISITOR, parser.getValue(e, PARTI_VISITOR));
				map.put(PARTI_TEAM_1, parser.getValue(e, PARTI_TEAM_1));
				map.put(PARTI_TEAM_2, parser.getValue(e, PARTI_TEAM_2));
				map.put(PARTI_NUMC, parser.getValue(e, PARTI_NUMC));
				map.put(PARTI_COMPETITION_NAME, parser.getValue(e, PARTI_COMPETITION_NAME));
				map.put(PARTI_PLAYOFFS, parser.getValue(e, PARTI_PLAYOFFS));
				map.put(PARTI_GROUP_CODE, parser.getValue(e, PARTI_GROUP_CODE));
				map.put(PARTI_COEF, parser.getValue(e, PARTI_COEF));
				map.put(PARTI_LOCAL_SHIELD, parser.getValue(e, PARTI_LOCAL_SHIELD));
				map.put(PARTI_VISITOR_SHIELD, parser.getValue(e, PARTI_VISITOR_SHIELD));
				map.put(PARTI_SCHEDULE, parser.getValue(e, PARTI_SCHEDULE));
				map.put(PARTI_DATE, parser.getValue(e, PARTI_DATE));
				map.put(PARTI_HOUR, parser.getValue(e, PARTI_HOUR));
				map.put(PARTI_MINUTE, parser.getValue(e, PARTI_MINUTE));
				map.put(PARTI_LOCAL_GOALS, parser.getValue(e, PARTI_LOCAL_GOALS));
				map.put(PARTI_VISITOR_GOALS, parser.getValue(e, PARTI_VISITOR_GOALS));
				map.put(PARTI_RESULT, parser.getValue(e, PARTI_RESULT));
				map.put(PARTI_LIVE_MINUTE, parser.getValue(e, PARTI_LIVE_MINUTE));
				map.put(PARTI_STATUS, parser.getValue(e, PARTI_STATUS));
				map.put(PARTI_CHANNELS, parser.getValue(e, PARTI_CHANNELS));
				map.put(PARTI_PRO_LOCAL_GOALS, parser.getValue(e, PARTI_PRO_LOCAL_GOALS));
				map.put(PARTI_PRO_VISITOR_GOALS, parser.getValue(e, PARTI_PRO_VISITOR_GOALS));
				map.put(PARTI_MEDIA_RESULTADO, parser.getValue(e, PARTI_MEDIA_RESULTADO));
				map.put(PARTI_WIN1, parser.getValue(e, PARTI_WIN1));
				map.put(PARTI_WINX, parser.getValue(e, PARTI_WINX));
				map.put(PARTI_WIN2, parser.getValue(e, PARTI_WIN2));

				// The map is added only after all fields are read, so a failure partway leaves the
				// partial row out.
				resultadosList.add(map);
			}


			} catch  (NullPointerException e){			
				Log.e("NullPointerException", "Error al parsear"); 
				error="si";
			}catch(OutOfMemoryError NoMem){ Log.e("Out of Memory Error", "Error al parsear");
			error="si";
			}catch(Exception e1){Log.e("Exception", "Error al parsear");
			error="si";
			} 
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground, reading the error flag that the background
		 * run set.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			// Controlamos si ha habido error
			if(error.equals("no")){

				// Dentro de este hilo únicamente se pueden modificar objetos de la interfaz
				runOnUiThread(new Runnable() {
					// onPostExecute already runs on the UI thread, so runOnUiThread executes this
					// Runnable at once.
					public void run() {
						try {
						list=(ListView)findViewById(R.id.listResultados);
						// A fresh adapter is bound on every load, so the list shows the rows of
						// the latest fetch.
						adapter = new LazyAdapterPartidos(Resultados.this, resultadosList);
						list.setAdapter(adapter);
						// The click handler reads values back from the tapped row's views by id
						// rather than from resultadosList, so pronostico receives whatever text
						// those views hold.
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Log.e("LogDepuracion", "Boton listview pulsado");
								TextView textid          = (TextView) view.findViewById(R.id.id);   
								TextView text      = (TextView) view.findViewById(R.id.idMatch);

								TextView text1          = (TextView) view.findViewById(R.id.nameLocal);   
								TextView text2      = (TextView) view.findViewById(R.id.nameVisitante);

								TextView text3      = (TextView) view.findViewById(R.id.textProLocalGoal);
								TextView text4      = (TextView) view.findViewById(R.id.textProVisitorGoal);

								// Pasamos los datos variables al proncotstico
								String id1 = textid.getText().toString();
								String id_match = text.getText().toString();
								String parti_local = text1.getText().toString();
								String parti_visitor = text2.getText().toString();
								String ProLocalGoal = text3.getText().toString();
								String ProVisitorGoal = text4.getText().toString();

								// Opens the prediction dialog for the tapped match, seeded with
								// its stored goals.
								pronostico(id1,id_match, parti_local, parti_visitor, ProLocalGoal, ProVisitorGoal);

							}
						});  
						LinearLayout LinearResultados= (LinearLayout) findViewById(R.id.LinearResultados);
						// The results layout becomes visible and fades in only after the list is
						// bound.
						LinearResultados.setVisibility(View.VISIBLE);

						// Una animación para cuando se visualiza el layout
						Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.fade_in);
						LinearResultados.startAnimation(animFadein);
						} catch  (NullPointerException e){			
							Log.e("LogDepuracion", "Error NullPointerException dentro de runOnUiThread"); 
						}catch(Exception e1){		
							Log.e("Exception", "Error NullPointerException dentro de runOnUiThread"); 
						} 
					}});
			}else{		
				Log.e("LogDepuracion", "Gestionando Error en onPostExecute"); 
				// The error branch shows a message, and the list is neither bound nor shown.
				Toast.makeText(getApplicationContext(), "Error al cargar los partidos", Toast.LENGTH_LONG).show();
			}

		}}

	// -------------------------------------------------------------------------------------------------
	// Segundo hilo Enviar datos del pronostico
	// -------------------------------------------------------------------------------------------------
	class EnviarPronostico extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override

		protected String doInBackground(String... args) {
			// Sin respuesta previa: si falla el envío se muestra el mensaje de error
			resultado = "";
			try {

				// A new client per send, whose connection manager is shut down after the reply is
				// read.
				HttpClient mClient = new DefaultHttpClient();  // crea HttpMLientnuevo objeto para enviar el objeto POST     

				HttpPost mpost = new HttpPost("http://android.quizsite.example/playgame/recibir_pronostico.php");


				// Sized for the five form fields added below.
				final List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(
						5); //  arraylist para establecer parámetros dinámicos

				nameValuepairs.add(new BasicNameValuePair("id",proId));
				nameValuepairs.add(new BasicNameValuePair("email",textemail));
				// Goals are sent as decimal text, so picks of 2 and 1 give "2" and "1".
				nameValuepairs.add(new BasicNameValuePair("local_goals",Integer.toString(proNp)));
				nameValuepairs.add(new BasicNameValuePair("visitor_goals",Integer.toString(proNp2)));
				nameValuepairs.add(new BasicNameValuePair("id_match",proIdMatch));

				Log.i("Pronostico", "id: "+proId+" email : "+textemail+" local_goals: "+Integer.toString(proNp)+" visitor_goals: "+Integer.toString(proNp2)+" id_match: "+proIdMatch);
				//  Establecer  parámetro con el objeto POST    para que lo mensajeen http

				mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));

				// Enviar el objeto post  después de que Post fue enviado a  urlRespuesta

				HttpResponse responce = mClient.execute(mpost);

				HttpEntity entity = responce.getEntity();

				BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));

				StringBuilder sb1 = new StringBuilder();

				line = null;
				// readLine drops line breaks, so a reply of "ok" followed by a newline becomes
				// "ok" and matches the checks in onPostExecute.
				while ((line = buf.readLine()) != null) {
					sb1.append(line);

				}
				buf.close();
				mClient.getConnectionManager().shutdown();
				// resultado is assigned only after the whole reply is read, so any earlier failure
				// leaves it as "".
				resultado = sb1.toString();

				Log.i("Response", resultado);

			}
			catch (Exception e) {

				// Failures are only logged here; the empty resultado sends onPostExecute to its
				// error branch.
				Log.w(" error ", e.toString());
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {

			//Comprobamos la respuesta del servidor
			if (resultado.equals("ok")) {

				Toast.makeText(getApplicationContext(), "Insertado con exito", Toast.LENGTH_LONG).show();
				new CargarPartidos().execute();
				dp.dismiss();
			}
			else if(resultado.equals("actualizado")){
				Toast.makeText(getApplicationContext(), "Actualizado con exito", Toast.LENGTH_LONG).show();
				dp.dismiss();	
				new CargarPartidos().execute();
			}
			else if(resultado.equals("empezado")){
				Toast.makeText(getApplicationContext(), "El partido ya ha empezado", Toast.LENGTH_LONG).show();
				dp.dismiss();	
			}		
			else if(resultado.equals("terminado")){
				Toast.makeText(getApplicationContext(), "El partido ya ha terminado", Toast.LENGTH_LONG).show();
				dp.dismiss();	
			}
			else{
				// Any other reply, including the "" left by a failed request, shows the connection
				// error.
				Toast.makeText(getApplicationContext(), "Error al contactar con el servidor", Toast.LENGTH_LONG).show();
				dp.dismiss();	
			}


		}

	}

	//  -------------------------------------------------------------------------------------------
	// Fin de la clase activity
	//  -------------------------------------------------------------------------------------------
}
