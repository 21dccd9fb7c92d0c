/*
 * Runs a screen where the logged-in user types a question and four answers, picks the correct
 * answer with a radio group and a category with a spinner, and sends it to a server. onCreate
 * reads the stored user's name and email, then wires the send button, spinner and radio group so
 * their choices land in shared fields. Pressing send copies the text boxes into fields, checks
 * that none is empty, and starts ConectarConServidor. That task posts the fields as a form in the
 * background and stores the reply or error text in resultado. On the UI thread, an exact "ok"
 * closes the screen; anything else is shown as a toast.
 */
package com.brireria.trivigol.preguntas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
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

public class NuevaPregunta extends Activity{

	EditText inputPregunta, inputRespuesta1, inputRespuesta2, inputRespuesta3, inputRespuesta4;
	Button BottonEnviar;
	private DatabaseHandler dbh;
	static UserFunctions userFunctions;
    String textname;
    /**
     * Filled from the stored user's "email" on each onCreate and sent as the "email" form field;
     * being static, it holds the email loaded by the most recent instance.
     */
    public static String textemail;
	private RadioGroup rgOpciones;
    /**
     * The five texts are copied from the inputs by EnviarPregunta, and categoria is written only
     * by the spinner listener; the background task reads all of them as they stand when it runs.
     */
    String pregunta, respuesta1, respuesta2, respuesta3, respuesta4, respuestacorrecta, categoria;
    /**
     * Number of the correct answer as text, "1" to "4"; it defaults to the first answer until a
     * radio button changes it.
     */
    String preguntacorrecta = "1";
    /**
     * Written on the background thread with either the response body or the exception text, then
     * read by onPostExecute on the UI thread.
     */
    String resultado;
	
    // Conectar con la web
    String web = "http://android.quizapp.example/playgame/recibir_pregunta.php";
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Carga la vista (layout)
		setContentView(R.layout.nueva_pregunta);
		// Keeps the soft keyboard hidden when the screen opens, even though it is full of text
		// inputs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//Referente al user
		userFunctions = new UserFunctions();
		dbh = new DatabaseHandler(this);
    	// Keys "name" and "email" are read from the returned map; HashMap.get gives null for a
    	// missing key, which would then be sent as the email.
    	HashMap<String, String> user = dbh.getUserDetails();
    	textname = user.get("name");
		textemail = user.get("email");
		
        // Boton Enviar
        BottonEnviar = (Button)findViewById(R.id.enviar);
        
		BottonEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EnviarPregunta();

			}
		});
		
        // The adapter and the listener below both use R.array.valores_categoria, so a spinner
        // position indexes the same list the user sees.
        Spinner sp = (Spinner) findViewById(R.id.spinnercategoria);
        ArrayAdapter<?> adaptercategoria = ArrayAdapter.createFromResource(
                this,
                R.array.valores_categoria, 
                android.R.layout.simple_spinner_item);
        adaptercategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adaptercategoria);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                    int position, long id) {
            	// For example, selecting position 2 stores the third entry of the array; categoria
            	// stays null if no selection event ever fires.
            	String[] valores_categoria = getResources().getStringArray(R.array.valores_categoria);
            	categoria = valores_categoria[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
		
		rgOpciones = (RadioGroup) findViewById(R.id.gruporb);        
		rgOpciones.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener(){
			
		     @Override
		     public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	 
		    	 // Resetting to "1" first means any id not matched below, such as -1 when the
		    	 // group is cleared, falls back to the first answer.
		    	 preguntacorrecta= "1";
		    	 if (checkedId == R.id.radio1) {
		    		 preguntacorrecta= "1";
		    	 } else if(checkedId == R.id.radio2) {
		    		 preguntacorrecta= "2";
		    	 } else if(checkedId == R.id.radio3) {
		    		 preguntacorrecta= "3";
		    	 } else if(checkedId == R.id.radio4) {
		    		 preguntacorrecta= "4";
		    	 }
		     }
		});
		
		// Inputs
		inputPregunta = (EditText)findViewById(R.id.enviarPregunta);
		inputRespuesta1 = (EditText)findViewById(R.id.enviarRespuesta1);
		inputRespuesta2 = (EditText)findViewById(R.id.enviarRespuesta2);
		inputRespuesta3 = (EditText)findViewById(R.id.enviarRespuesta3);
		inputRespuesta4 = (EditText)findViewById(R.id.enviarRespuesta4);
		
	}
	private void EnviarPregunta() {

		pregunta = inputPregunta.getText().toString();
		respuesta1 = inputRespuesta1.getText().toString();
		respuesta2 = inputRespuesta2.getText().toString();
		respuesta3 = inputRespuesta3.getText().toString();
		respuesta4 = inputRespuesta4.getText().toString();
		String NoPregunta = "Inserta una pregunta";
		String NoRespuesta1 = "Inserta la primera respuesta";
		String NoRespuesta2 = "Inserta la segunda respuesta";
		String NoRespuesta3 = "Inserta la tercera respuesta";
		String NoRespuesta4 = "Inserta la cuarta respuesta";
		
		// Logs every value before validation, including a null categoria if no category was
		// selected.
		Log.w(" Depuracion Trivigol ", pregunta + " " 
	     + respuesta1 + " " 
	     + respuesta2 + " " 
	     + respuesta3 + " " 
	     + respuesta4 + " " 
	     + categoria + " " 
	     + preguntacorrecta);
		
		// Only the question and four answers are checked, and only for emptiness, so whitespace
		// passes; the category and the correct answer are not checked.
		if (!(pregunta.equals("")) && !(respuesta1.equals("")) && !(respuesta2.equals("")) && !(respuesta3.equals("")) && !(respuesta4.equals("")) )
	    { 
			new ConectarConServidor().execute();
			
	    } else {

        	// Each empty field gets its own toast, so several missing fields queue several
        	// messages shown one after another.
        	if(pregunta.equals("")){
        		Toast.makeText(getApplicationContext(), NoPregunta, Toast.LENGTH_LONG).show();
        	}        	
        	if(respuesta1.equals("")){
        		Toast.makeText(getApplicationContext(), NoRespuesta1, Toast.LENGTH_LONG).show();
        	}        	        	
        	if(respuesta2.equals("")){
        		Toast.makeText(getApplicationContext(), NoRespuesta2, Toast.LENGTH_LONG).show();
        	}
        	if(respuesta3.equals("")){
        		Toast.makeText(getApplicationContext(), NoRespuesta3, Toast.LENGTH_LONG).show();
        	}
        	if(respuesta4.equals("")){
        		Toast.makeText(getApplicationContext(), NoRespuesta4, Toast.LENGTH_LONG).show();
        	}
	    }
	}
	/**
	 * Started with no arguments; doInBackground reads the activity's fields directly and passes
	 * its outcome back through resultado instead of its return value.
	 */
	class ConectarConServidor extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			try {

		    	// A new client is created for each send and its connection manager is shut down
		    	// once the reply has been read.
		    	HttpClient mClient = new DefaultHttpClient();
		    	HttpPost mpost = new HttpPost(web);

		    	// Eight form fields are sent; the keys are the names the server receives, and
		    	// respuestacorrecta carries the radio choice.
		    	List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(8);
		    	nameValuepairs.add(new BasicNameValuePair("email", textemail));			    	
		    	nameValuepairs.add(new BasicNameValuePair("pregunta", pregunta));
		    	nameValuepairs.add(new BasicNameValuePair("respuesta1", respuesta1));
		    	nameValuepairs.add(new BasicNameValuePair("respuesta2", respuesta2));
		    	nameValuepairs.add(new BasicNameValuePair("respuesta3", respuesta3));
		    	nameValuepairs.add(new BasicNameValuePair("respuesta4", respuesta4));
		    	nameValuepairs.add(new BasicNameValuePair("respuestacorrecta", preguntacorrecta));
		    	nameValuepairs.add(new BasicNameValuePair("categoria", categoria));
		    	mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));
		    	
		    	HttpResponse responce = mClient.execute(mpost);
		    	HttpEntity entity = responce.getEntity();
		    	
		    	BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));
		    	StringBuilder sb = new StringBuilder();
				String line = null;
				
		    	// readLine drops line breaks, so a multi-line body is joined without separators;
		    	// for example, "o" and "k" on two lines become "ok".
		    	while((line=buf.readLine())!=null) {
		    		sb.append(line);
		    	}	
		    	buf.close();
		    	mClient.getConnectionManager().shutdown();
				resultado = sb.toString();
			    Log.i("Response", resultado);

			} catch (Exception e) {
				// Any failure, such as no network or an I/O error, stores the exception text so
				// onPostExecute shows it to the user instead of closing.
				Log.w(" error ", e.toString());
				resultado = e.toString();
			}
			// The return value is unused; onPostExecute checks resultado instead.
			return null;
		}
		protected void onPostExecute(String file_url) {
			// The match is exact and case-sensitive, so a reply like "ok " or "OK" is shown as a
			// toast and the screen stays open.
			if ("ok".equals(resultado)) {
				finish();
			} else {
				Toast.makeText(getApplicationContext(), resultado, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Asks whether to upload another question; YES opens a fresh copy of this screen and finishes
	 * this one so only one stays on the back stack, and NO just finishes.
	 */
	private void PreguntaRecibida() {
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(NuevaPregunta.this);
		alertDialog2.setTitle("Pregunta recibida");
		alertDialog2.setMessage("Gracias por colaborar\n¿Quieres volver a subir otra pregunta?");
		alertDialog2.setIcon(R.drawable.ic_launcher);
		
		alertDialog2.setPositiveButton("YES",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent in = new Intent(NuevaPregunta.this, NuevaPregunta.class);
				startActivity(in);
				finish();
			}
		});

		alertDialog2.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog2.show(); 
	}
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with activityStart in onStart so analytics sees this screen's visible period.
        EasyTracker.getInstance(this).activityStop(this); // Analytics
    }
    @Override
    public void onStart() {
    	super.onStart();
    	EasyTracker.getInstance(this).activityStart(this); // Analytics	    	
    }
}
