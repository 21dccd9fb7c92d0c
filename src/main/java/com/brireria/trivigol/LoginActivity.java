/*
 * Signs a user in. The button sends the typed email and password through UserFunctions.loginUser
 * on a background task, which parses the reply as XML and takes the first usuario element. When
 * one is found, the local login table is emptied and refilled with its name, email and nick,
 * MenuJuego is started and this screen finishes. Otherwise the raw server reply, or the exception
 * text loginUser returns in its place, is shown in the error TextView.
 */
package com.brireria.trivigol;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.library.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoginActivity extends Activity {

	// XML node keys
	static final String KEY_ITEM = "usuario";
	static final String KEY_NAME = "name";
	static final String KEY_EMAIL = "email";
	static final String KEY_NICK = "nick";

	EditText inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		inputEmail = (EditText) findViewById(R.id.loginEmail);
		inputPassword = (EditText) findViewById(R.id.loginPassword);
		loginErrorMsg = (TextView) findViewById(R.id.login_error);

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new Conectar().execute(inputEmail.getText().toString(), inputPassword.getText().toString());
			}
		});
	}

	/*
	 * Enviar email y contraseña al servidor; con el usuario en la respuesta se guarda en la base
	 * de datos movil y se abre el menu, si no se muestra la respuesta del servidor
	 */
	class Conectar extends AsyncTask<String, String, Element> {
		/**
		 * Set on the background thread and read in onPostExecute, where the error path shows it
		 * unchanged.
		 */
		String respuesta;

		protected Element doInBackground(String... args) {
			respuesta = new UserFunctions().loginUser(args[0], args[1]);
			Document doc = new XMLParser().getDomElement(respuesta);
			if (doc == null) {
				return null;
			}
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// Null when the reply is not XML or has no usuario element, and onPostExecute treats
			// either case as a failed login.
			return nl.getLength() == 0 ? null : (Element) nl.item(0);
		}

		protected void onPostExecute(Element usuario) {
			if (usuario == null) {
				loginErrorMsg.setText(respuesta);
				return;
			}
			XMLParser parser = new XMLParser();
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			// Clearing first keeps the table at one row, so getUserDetails and the UNIQUE email
			// column see only this user.
			db.resetTables();
			db.addUser(parser.getValue(usuario, KEY_NAME), parser.getValue(usuario, KEY_EMAIL),
					parser.getValue(usuario, KEY_NICK));
			Intent menu = new Intent(getApplicationContext(), MenuJuego.class);
			menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(menu);
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The EasyTracker start/stop pair brackets the period in which the activity is visible,
		// for analytics.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
}
