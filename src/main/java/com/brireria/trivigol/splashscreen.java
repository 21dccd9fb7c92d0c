/*
 * Shows the splash screen while a background task fetches startup info for the installed version
 * from the server, then uses the first entry to choose between continuing to the menu and asking
 * the player to update. The version name, with dots turned into underscores, is sent as a query
 * parameter; the AsyncTask parses the response on a worker thread into a field that onPostExecute
 * then reads on the UI thread. A state of "1" calls cargar, which fades in the logo and opens the
 * menu after SPLASH_TIME_OUT ms; any other state calls actualizar, which shows the update panel.
 * If the fetch fails or returns nothing, only a toast is shown.
 */
package com.brireria.trivigol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireria.trivigol.infoinicio.RssParserSaxInfoInicio;
import com.brireria.trivigol.infoinicio.infoinicio;

import java.util.List;

public class splashscreen extends Activity implements Animation.AnimationListener {

	// This is the loading time of the splash screen
	private static int SPLASH_TIME_OUT = 3000;
	private ImageView my_image;
	Animation animFadein;
	private List<infoinicio> infoinicio;
	String resEstadoVersion;
	String resMensaje;
	String resUrlActualizacion;
	String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Dots become underscores, e.g. "1.2.3" becomes "1_2_3", before the name is appended
			// to the request URL.
			versionName = versionName.replace(".", "_");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		CargarInfoInicio informacion = new CargarInfoInicio();
		informacion.execute(new String[] { "http://android.quizgame.example/info_inicio.php?version="+ versionName });

	}

	/**
	 * Called on the UI thread from onPostExecute; the menu is started after 3000 ms whether or not
	 * the fade-in has finished.
	 */
	void cargar() {
		RelativeLayout rlPrincipal = (RelativeLayout) findViewById(R.id.RelativePrincipal);
		rlPrincipal.setVisibility(View.VISIBLE);
		my_image = (ImageView) findViewById(R.id.imgLogo);
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
		// The activity is its own listener, but its three callbacks are empty, so the animation's
		// events drive nothing.
		animFadein.setAnimationListener(this);
		my_image.startAnimation(animFadein);

		// New Handler to start the Menu-Activity
		// and close this Splash-Screen after some seconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				Intent i = new Intent(splashscreen.this, MenuJuego.class);
				splashscreen.this.startActivity(i);

				// close this activity
				splashscreen.this.finish();
			}
		}, SPLASH_TIME_OUT);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}



	/**
	 * Swaps the main panel for the update panel; nothing here moves on to the menu, so the only
	 * way forward is the update button, which opens the address the server sent and closes the
	 * splash.
	 */
	void actualizar() {
	    RelativeLayout rlPrincipal = (RelativeLayout) findViewById(R.id.RelativePrincipal);
		rlPrincipal.setVisibility(View.GONE);
		RelativeLayout rlActualizacion = (RelativeLayout) findViewById(R.id.RelativeActualizacion);
		rlActualizacion.setVisibility(View.VISIBLE);

		// Cargar Mensaje
		TextView textMensaje = (TextView) findViewById(R.id.mensaje);
		textMensaje.setText(resMensaje);

		// btnActualizar - Ir a google play a buscar la app
		Button btnActualizar = (Button) findViewById(R.id.btnActualizar);
		btnActualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse(resUrlActualizacion));
				startActivity(playintent);
				splashscreen.this.finish();
			}
		});

	}

	private class CargarInfoInicio extends AsyncTask<String, Integer, Boolean> {

		Exception error;

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result = true;
			try {
				// Any exception from fetching or parsing is caught below and turned into a false
				// result, with the exception kept in error.
				RssParserSaxInfoInicio saxparser = new RssParserSaxInfoInicio(params[0]);
				infoinicio = saxparser.parse();
			} catch (Exception e) { // Catches any error
				error = e;
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The && short-circuits, so size() is read only when parsing succeeded; a failure or
			// an empty list goes to the toast branch.
			if (result && infoinicio.size() > 0) {
				Log.w(" Depuracion Trivigol ", "Cargando Informacion de Inicio");
				for (int i = 0; i < infoinicio.size(); i++) {
					
					resEstadoVersion = infoinicio.get(i).getEstadoVersion();
					resMensaje = infoinicio.get(i).getMensaje();
					resUrlActualizacion = infoinicio.get(i).getUrlActualizacion();

					// Trimming lets a state such as " 1 " with surrounding whitespace still match
					// "1".
					resEstadoVersion = resEstadoVersion.trim();
					resMensaje = resMensaje.trim();
					resUrlActualizacion = resUrlActualizacion.trim();
					
					if (resEstadoVersion.equals("1")) {
						Log.w(" Depuracion Trivigol ", "Partida operativa");
						cargar();
					} else {
						Log.w(" Depuracion Trivigol ", "Partida cancelada, Actualizar");
						actualizar();
					}


					if (error != null) {
						Log.w(" Depuracion Trivigol ","Error al cargar la info de la partida");
					}
					break; // solo cuenta la primera respuesta: una sola pantalla se abre
				}
			} else {
				Log.w(" Depuracion Trivigol ", "Ningun resultado de la partida");
				Toast.makeText(getApplicationContext(), "Error al contactar con el servidor", Toast.LENGTH_LONG).show();
			}
		}
	}

}
