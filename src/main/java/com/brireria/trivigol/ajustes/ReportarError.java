/*
 * Posts the text typed into the mTextoError field to the server's error-report script as a
 * URL-encoded form, with the nick and email from the form and the email stored on the device.
 * onCreate pre-fills the name and email fields from the stored details in DatabaseHandler and
 * starts an EnviarError task only when the text is non-empty. The task shows a non-cancelable
 * dialog and posts in the background; it signals failure by returning the exception text. On
 * success the text box is cleared; on failure it keeps its text so the user can send it again.
 * Analytics start and stop are reported, and this screen has no ad.
 */
package com.brireria.trivigol.ajustes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;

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

public class ReportarError extends Activity{
	

	private ProgressDialog pDialog;
	/**
	 * Email from the stored user details. EnviarError sends it as usuarioemail and enviarDatos
	 * sends it as email, whatever is typed into the email field.
	 */
	String usuarioemail;
	String nick;
	private Button compartir;
	private ImageButton btnAtras;
	private DatabaseHandler dbh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	   super.onCreate(savedInstanceState);
       setContentView(R.layout.reportarerror);
	    dbh = new DatabaseHandler(this);
		HashMap<String, String> details = dbh.getUserDetails();		  
	    usuarioemail = details.get("email");
	    nick = details.get("nick");
	    
	    btnAtras = (ImageButton)findViewById(R.id.atras);
	    btnAtras.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();

			}
	    });
	    
	    
	    // The field is pre-filled but editable; the task reads the field's current text when it
	    // runs, so edits are what get posted.
	    EditText textnick = (EditText) findViewById(R.id.TextName);
	    textnick.setText(nick);
	    EditText textemail = (EditText) findViewById(R.id.TextEmail);
	    textemail.setText(usuarioemail);
	    
	    compartir = (Button)findViewById(R.id.enviartexto);
	    compartir.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				TextView mTextoError = (TextView) findViewById(R.id.mTextoError);
				// Only an exactly empty string is blocked; text made only of spaces is sent.
				if(mTextoError.getText().toString().equals("")){
					Toast toast1 = Toast.makeText(ReportarError.this,"Inserta una sugerencia", Toast.LENGTH_LONG);
					toast1.show();
				}else{
					// A fresh task per click, because an AsyncTask instance executes only once;
					// the non-cancelable dialog keeps the user from starting a second one
					// meanwhile.
					new EnviarError().execute();	
				}
				

			}
	    });

	    
	}
 	 /**
 	  * Sends the report synchronously on the calling thread with three fields, using the stored
 	  * email instead of the email field, and shows a toast for the outcome. Its signature fits a
 	  * View click handler.
 	  */
 	 public void enviarDatos(View v)
	 {
	  try{

	   HttpClient mClient = new DefaultHttpClient();        
	    HttpPost mpost = new HttpPost("http://app.quizgame.example/ReportarError.php");
	   List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(3);
	   
	   String cadena ;
	   String name;
	   
	   TextView TextoError = (TextView)findViewById(R.id.mTextoError);
	   cadena  = TextoError.getText().toString();
	    
	    TextView Nick = (TextView)findViewById(R.id.TextName);
	    name = Nick.getText().toString();
	    
	    nameValuepairs.add(new BasicNameValuePair("cadena", cadena));
	    nameValuepairs.add(new BasicNameValuePair("name", name));
	    nameValuepairs.add(new BasicNameValuePair("email", usuarioemail));
	      
	    mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));

	    //Making HTTP Request      
	    HttpResponse responce = mClient.execute(mpost);        
	    HttpEntity entity = responce.getEntity();        
	    BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));        
	    StringBuilder sb1 = new StringBuilder();       
	   String line = null;      
	   // The body is read to the end before the connection manager shuts down. Only the absence of
	   // an exception decides success; the text read is not examined.
	   while ((line = buf.readLine()) != null) {        
	         sb1.append(line + "\r\n");          
	     } 
	   buf.close();
	   mClient.getConnectionManager().shutdown();
	  }
	  catch(Exception e)
	  {
	   // Any encoding, network or read failure is logged and returns early, so the success toast
	   // is not shown.
	   Log.w(" error ", e.toString());  
	   Toast.makeText(ReportarError.this, "Error al enviar, prueba otra vez", Toast.LENGTH_LONG).show();
	   return;
	  }
	        Toast toast2 = Toast.makeText(ReportarError.this,"Sugerencia Recivida", Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
			toast2.show();

	 }
 	 
 	 @Override
 	public void onDestroy() {
 		super.onDestroy();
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
	 
	 
	 
		 /**
		  * A non-static inner task that reads the activity's views and fields directly. It returns
		  * null for success and the exception text for failure.
		  */
		 class  EnviarError extends AsyncTask<String, String, String> {
		  

			 

		 
			 /**
				 * Before starting background thread Show Progress Dialog
				 * */
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					pDialog = new ProgressDialog(ReportarError.this);
					pDialog.setMessage("Enviando sugerencia");
					pDialog.setIndeterminate(false);
					// Back cannot close the dialog; only onPostExecute dismisses it, whether the
					// post worked or not.
					pDialog.setCancelable(false);
					pDialog.show();
				}

		  
	
		  protected String doInBackground(String... params) {

				

			  try{

				   HttpClient mClient = new DefaultHttpClient();        
				    HttpPost mpost = new HttpPost("http://app.quizgame.example/ReportarError.php");
				   // Four fields: the typed email and the stored email are both sent, as email and
				   // usuarioemail.
				   List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(4);
				   
				   String cadena ;
				   String name;
				   String email;
				   
				   
				   
				   TextView TextoError = (TextView)findViewById(R.id.mTextoError);
				   cadena  = TextoError.getText().toString();
				    
				    TextView Nick = (TextView)findViewById(R.id.TextName);
				    name = Nick.getText().toString();
				    
				    TextView txtmail = (TextView)findViewById(R.id.TextEmail);
				    email = txtmail.getText().toString();
				    
				    nameValuepairs.add(new BasicNameValuePair("cadena", cadena));
				    nameValuepairs.add(new BasicNameValuePair("name", name));
				    nameValuepairs.add(new BasicNameValuePair("email", email));
				    nameValuepairs.add(new BasicNameValuePair("usuarioemail", usuarioemail));
				    
				      
				    mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs));

				    //Making HTTP Request      
				    HttpResponse responce = mClient.execute(mpost);        
				    HttpEntity entity = responce.getEntity();        
				    BufferedReader buf = new BufferedReader(new InputStreamReader(entity.getContent()));        
				    StringBuilder sb1 = new StringBuilder();       
				   String line = null;      
				   while ((line = buf.readLine()) != null) {        
				         sb1.append(line + "\r\n");          
				     } 
				   buf.close();
				   mClient.getConnectionManager().shutdown();
				  }
				  catch(Exception e)
				  {
				   Log.w(" error ", e.toString());  
				   // Returning non-null text is what makes onPostExecute show the error toast and
				   // keep the text.
				   return e.toString();
				  }
			
		   
		    // null means the post finished without an exception.
		    return null;
		   }
		   protected void onPostExecute(String file_url) {
			// dismiss the dialog
					pDialog.dismiss();
					if (file_url != null) { // no enviada: el texto se queda para volver a enviarlo
						Toast.makeText(ReportarError.this, "Error al enviar, prueba otra vez", Toast.LENGTH_LONG).show();
						return;
					}
					// update UI from Background Thread
					runOnUiThread(new Runnable() {
						// onPostExecute is already on the UI thread, so runOnUiThread runs this at
						// once.
						public void run() {
							Toast toast2 = Toast.makeText(ReportarError.this,"Enviada", Toast.LENGTH_SHORT);
							toast2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
							toast2.show();
							TextView mTextoError = (TextView)findViewById(R.id.mTextoError);
							 // The text is cleared only after a successful post, so the empty-text
							 // check then blocks a second tap from sending the same report again.
							 mTextoError.setText("");
							
			
						}
					});

		   }
		  
		 }
}
