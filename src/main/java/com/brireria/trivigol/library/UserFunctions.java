/*
 * Login and session helpers. loginUser posts the credentials to the server, while session state
 * lives only in the local DatabaseHandler table.
 */
package com.brireria.trivigol.library;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UserFunctions {

	static final String LOGIN_URL = "http://api.quizgame.example/playgame/login.php";

	// Enviar email y contraseña; el servidor responde con el usuario en XML o con un texto de error
	public String loginUser(String email, String password) {
		try {
			HttpClient mClient = new DefaultHttpClient();
			HttpPost mpost = new HttpPost(LOGIN_URL);
			List<BasicNameValuePair> nameValuepairs = new ArrayList<BasicNameValuePair>(2);
			nameValuepairs.add(new BasicNameValuePair("email", email));
			nameValuepairs.add(new BasicNameValuePair("password", password));
			mpost.setEntity(new UrlEncodedFormEntity(nameValuepairs, "UTF-8"));
			HttpResponse responce = mClient.execute(mpost);
			return EntityUtils.toString(responce.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.w(" error ", e.toString());
			// Never returns null. On any failure the exception text comes back in place of the
			// body, and LoginActivity shows it as the error message because it is not XML.
			return e.toString();
		}
	}

	public boolean isUserLoggedIn(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		// Signed in means at least one row in the login table.
		return db.getRowCount() > 0;
	}

	public boolean logoutUser(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.resetTables();
		// Always true, since the table is emptied whether or not a user was stored.
		return true;
	}
}
