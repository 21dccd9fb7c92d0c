/*
 * Shows a player's game statistics, fetched from a server in the background and then summed on
 * screen. onCreate reads the local user from DatabaseHandler and the players from the intent
 * extras. In "solo" mode it asks for the local user's own figures; otherwise it asks for the local
 * user against the opponent and shows two buttons that reload from either player's side. A
 * CargarInfoEstadisticas task parses the response off the UI thread, copies each entry into the
 * res* fields and trims them, then MostrarEstadisticas fills the text views and Sumar derives
 * totals and percentages from them. Lifecycle callbacks forward pause, resume and destroy to the
 * ad view and start and stop to analytics.
 */
package com.brireria.trivigol.estadisticas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;

import java.util.HashMap;
import java.util.List;

public class estadisticas extends Activity {

	private ImageButton BottonAtras;
	/**
	 * The res* fields hold the latest values as strings; they are written in onPostExecute on the
	 * UI thread and read by MostrarEstadisticas and Sumar.
	 */
	private String resLigaWin;
	private String resLigaLose;
	private String resEurocopaWin;
	private String resEurocopaLose;
	private String resMundialWin;
	private String resMundialLose;
	private String resReglasWin;
	private String resReglasLose;
	private String resSeleccionWin;
	private String resSeleccionLose;
	private String resRetoWin;
	private String resRetoLose;
	private String resRetoTied;
	private String resEstrellasWin;
	private String resEstrellasLose;
	private String resPartidasWin;
	private String resPartidasLose;
	private String resPuntosVs;
	private String resPuntosTotal;

	private String resId;
	private String resEmail;
	/**
	 * Email and nick of the local user from getUserDetails; the email decides which participant is
	 * the opponent.
	 */
	String UsuarioLocalEmail;
	String UsuarioLocalNick;
	private Button BotonJ1;
	private Button BotonJ2;

	/**
	 * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread;
	 * each task replaces it.
	 */
	private List<infoEstadisticasUsuario> estadisticasUsuario;
	private DatabaseHandler dbh;
	UserFunctions userFunctions;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estadisticas);

		// onPause and onResume use mAdView without a null check, so the layout must contain
		// R.id.adView.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		dbh = new DatabaseHandler(this);

		HashMap<String, String> user = dbh.getUserDetails();
		this.UsuarioLocalEmail = user.get("email");
		this.UsuarioLocalNick = user.get("nick");

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extras are read without null checks, and tipo and de are dereferenced below, so the
		// launching intent must supply them.
		final String tipo = extras.getString("EXTRA_TIPO");
		final String de = extras.getString("EXTRA_DE");
		final String nickde = extras.getString("EXTRA_NICKDE");
		final String para = extras.getString("EXTRA_PARA");
		final String nickpara = extras.getString("EXTRA_NICKPARA");

		String oponente;
		// The opponent is whichever participant is not the local email. Example: de "a@x", para
		// "b@x": if the local user is a@x the opponent is b@x, otherwise it is a@x. A null local
		// email makes the test false, so de becomes the opponent.
		if (de.equals(this.UsuarioLocalEmail))
			oponente = para;
		else
			oponente = de;

		LinearLayout LinearVs = (LinearLayout) findViewById(R.id.linearvs);
		// Any tipo other than exactly "solo" takes the versus branch.
		if (tipo.equals("solo")) {
			// La url del RSS a parsear
			String url = "http://playserver.example/playgame/info_estadisticas_usuario.php?usuario="
					+ Uri.encode(this.UsuarioLocalEmail);
			// Iniciamos la descarga de datos mediante AsyncTask
			CargarInfoEstadisticas infoestadisticas = new CargarInfoEstadisticas();
			// A new task object for each request, because an AsyncTask instance can be executed
			// only once; the figures appear later, in onPostExecute.
			infoestadisticas.execute(url);

			LinearVs.setVisibility(View.GONE);
		} else {
			LinearVs.setVisibility(View.VISIBLE);
			// Uri.encode percent-escapes each email, so characters such as "@" and "+" travel as
			// %40 and %2B and do not break the query string.
			String url = "http://playserver.example/playgame/info_estadisticas_usuario_vs.php?usuario="
					+ Uri.encode(this.UsuarioLocalEmail) + "&oponente=" + Uri.encode(oponente);
			// Iniciamos la descarga de datos mediante AsyncTask
			CargarInfoEstadisticas infoestadisticas = new CargarInfoEstadisticas();
			infoestadisticas.execute(url);

			LinearLayout ll = (LinearLayout) findViewById(R.id.variosbotones);
			ll.setVisibility(View.VISIBLE);
			BotonJ1 = (Button) findViewById(R.id.button1);
			// Clicking reloads with de as the user and para as the opponent, and BotonJ2 does the
			// reverse. Every click starts another task, and the screen ends up showing whichever
			// result arrives last.
			BotonJ1.setText(nickde);
			BotonJ1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// La url del RSS a parsear
					String url = "http://playserver.example/playgame/info_estadisticas_usuario_vs.php?usuario="
							+ Uri.encode(de) + "&oponente=" + Uri.encode(para);
					// Iniciamos la descarga de datos mediante AsyncTask
					CargarInfoEstadisticas infoestadisticas = new CargarInfoEstadisticas();
					infoestadisticas.execute(url);
				}
			});
			BotonJ2 = (Button) findViewById(R.id.button2);
			BotonJ2.setText(nickpara);
			BotonJ2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// La url del RSS a parsear
					String url = "http://playserver.example/playgame/info_estadisticas_usuario_vs.php?usuario="
							+ Uri.encode(para) + "&oponente=" + Uri.encode(de);
					// Iniciamos la descarga de datos mediante AsyncTask
					CargarInfoEstadisticas infoestadisticas = new CargarInfoEstadisticas();
					infoestadisticas.execute(url);
				}
			});
		}

		BottonAtras = (ImageButton) findViewById(R.id.atras);
		BottonAtras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Must run on the UI thread, after onPostExecute has set the res* fields.
	 */
	void MostrarEstadisticas() {
		TextView setLigaWin = (TextView) findViewById(R.id.ligawin);
		setLigaWin.setText(this.resLigaWin);
		TextView setLigaLose = (TextView) findViewById(R.id.ligalose);
		setLigaLose.setText(this.resLigaLose);
		TextView setEurocopaWin = (TextView) findViewById(R.id.eurocopawin);
		setEurocopaWin.setText(this.resEurocopaWin);
		TextView setEurocopaLose = (TextView) findViewById(R.id.eurocopalose);
		setEurocopaLose.setText(this.resEurocopaLose);
		TextView setMundialWin = (TextView) findViewById(R.id.mundialwin);
		setMundialWin.setText(this.resMundialWin);
		TextView setMundialLose = (TextView) findViewById(R.id.mundiallose);
		setMundialLose.setText(this.resMundialLose);
		TextView setReglasWin = (TextView) findViewById(R.id.reglaswin);
		setReglasWin.setText(this.resReglasWin);
		TextView setReglasLose = (TextView) findViewById(R.id.reglaslose);
		setReglasLose.setText(this.resReglasLose);
		TextView setSeleccionWin = (TextView) findViewById(R.id.seleccionwin);
		setSeleccionWin.setText(this.resSeleccionWin);
		TextView setSeleccionLose = (TextView) findViewById(R.id.seleccionlose);
		setSeleccionLose.setText(this.resSeleccionLose);
		TextView setRetoWin = (TextView) findViewById(R.id.retowin);
		setRetoWin.setText(this.resRetoWin);
		TextView setRetoLose = (TextView) findViewById(R.id.retolose);
		setRetoLose.setText(this.resRetoLose);
		TextView setRetoTied = (TextView) findViewById(R.id.retotied);
		setRetoTied.setText(this.resRetoTied);
		TextView setEstrellasWin = (TextView) findViewById(R.id.estrellaswin);
		setEstrellasWin.setText(this.resEstrellasWin);
		TextView setEstrellasLose = (TextView) findViewById(R.id.estrellaslose);
		setEstrellasLose.setText(this.resEstrellasLose);
		TextView setPartidasWin = (TextView) findViewById(R.id.partidaswin);
		setPartidasWin.setText(this.resPartidasWin);
		TextView setPartidasLose = (TextView) findViewById(R.id.partidaslose);
		setPartidasLose.setText(this.resPartidasLose);

		TextView setPuntos = (TextView) findViewById(R.id.puntosvs);
		setPuntos.setText(this.resPuntosVs);
		TextView setPuntosTotal = (TextView) findViewById(R.id.puntostotal);
		setPuntosTotal.setText(this.resPuntosTotal);

		// Runs after the raw values are already on screen; if a field is empty or not numeric,
		// parseInt in Sumar throws here.
		Sumar();
	}

	/**
	 * Totals and percentages cover only liga, eurocopa, mundial, reglas and seleccion; retos and
	 * partidas get separate totals.
	 */
	void Sumar() {
		int LigaWin = Integer.parseInt(this.resLigaWin);
		int EurocopaWin = Integer.parseInt(this.resEurocopaWin);
		int MundialWin = Integer.parseInt(this.resMundialWin);
		int ReglasWin = Integer.parseInt(this.resReglasWin);
		int JugadoresWin = Integer.parseInt(this.resSeleccionWin);
		int TotalWin = LigaWin + EurocopaWin + MundialWin + ReglasWin
				+ JugadoresWin;
		TextView setTotalWin = (TextView) findViewById(R.id.totalwin);
		setTotalWin.setText(Integer.toString(TotalWin));

		int LigaLose = Integer.parseInt(this.resLigaLose);
		int EurocopaLose = Integer.parseInt(this.resEurocopaLose);
		int MundialLose = Integer.parseInt(this.resMundialLose);
		int ReglasLose = Integer.parseInt(this.resReglasLose);
		int JugadoresLose = Integer.parseInt(this.resSeleccionLose);
		int TotalLose = LigaLose + EurocopaLose + MundialLose + ReglasLose
				+ JugadoresLose;
		TextView setTotalLose = (TextView) findViewById(R.id.totallose);
		setTotalLose.setText(Integer.toString(TotalLose));

		TextView setPorcienLiga = (TextView) findViewById(R.id.ligaporcien);
		TextView setPorcienEurocopa = (TextView) findViewById(R.id.eurocopaporciento);
		TextView setPorcienMundial = (TextView) findViewById(R.id.mundialporciento);
		TextView setPorcienReglas = (TextView) findViewById(R.id.reglasporciento);
		TextView setPorcienJugadores = (TextView) findViewById(R.id.jugadoresporciento);
		TextView setPorcienTotal = (TextView) findViewById(R.id.totalporciento);
		if ((LigaWin + LigaLose) != 0) {
			// Integer division truncates: 2 wins and 1 loss give 200 / 3 = 66%. A zero total is
			// shown as "0%" instead of dividing by zero.
			int TantoLiga = (LigaWin * 100) / (LigaWin + LigaLose);
			setPorcienLiga.setText(Integer.toString(TantoLiga) + "%");
		} else
			setPorcienLiga.setText("0%");
		if ((EurocopaWin + EurocopaLose) != 0) {
			int TantoEurocopa = (EurocopaWin * 100)
					/ (EurocopaWin + EurocopaLose);
			setPorcienEurocopa.setText(Integer.toString(TantoEurocopa) + "%");
		} else
			setPorcienEurocopa.setText("0%");
		if ((MundialWin + MundialLose) != 0) {
			int TantoMundial = (MundialWin * 100) / (MundialWin + MundialLose);
			setPorcienMundial.setText(Integer.toString(TantoMundial) + "%");
		} else
			setPorcienMundial.setText("0%");
		if ((ReglasWin + ReglasLose) != 0) {
			int TantoReglas = (ReglasWin * 100) / (ReglasWin + ReglasLose);
			setPorcienReglas.setText(Integer.toString(TantoReglas) + "%");
		} else
			setPorcienReglas.setText("0%");
		if ((JugadoresWin + JugadoresLose) != 0) {
			int TantoJugadores = (JugadoresWin * 100)
					/ (JugadoresWin + JugadoresLose);
			setPorcienJugadores.setText(Integer.toString(TantoJugadores) + "%");
		} else
			setPorcienJugadores.setText("0%");
		// Computed from the summed counts, not by averaging the category percentages. Liga 1-0 and
		// mundial 1-3 give 2 / 5 = 40%, while averaging 100% and 25% would give 62%.
		if ((TotalWin + TotalLose) != 0) {
			int TantoTotal = (TotalWin * 100) / (TotalWin + TotalLose);
			setPorcienTotal.setText(Integer.toString(TantoTotal) + "%");
		} else
			setPorcienTotal.setText("0%");

		int RetoWin = Integer.parseInt(this.resRetoWin);
		int RetoLose = Integer.parseInt(this.resRetoLose);
		int RetoTied = Integer.parseInt(this.resRetoTied);
		// Ties count toward the challenge total alongside wins and losses.
		int TotalRetos = RetoWin + RetoLose + RetoTied;
		TextView setTotalRetos = (TextView) findViewById(R.id.retostotal);
		setTotalRetos.setText(Integer.toString(TotalRetos));

		int PartidasWin = Integer.parseInt(this.resPartidasWin);
		int PartidasLose = Integer.parseInt(this.resPartidasLose);
		int TotalPartidas = PartidasWin + PartidasLose;
		TextView setTotalPartidas = (TextView) findViewById(R.id.partidastotal);
		setTotalPartidas.setText(Integer.toString(TotalPartidas));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key leaves them to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with activityStart in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Report the activity start to Analytics
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume.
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

	private class CargarInfoEstadisticas extends
			AsyncTask<String, Integer, Boolean> {
		/**
		 * Set only in the catch of doInBackground, where the result is also set to false.
		 */
		Exception error;

		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;

			try {
				RssParserSaxInfoEstadisticas saxparser = new RssParserSaxInfoEstadisticas(
						params[0]);
				// Any exception here, whether from the network or the XML, is caught and turns
				// into a false result.
				estadisticasUsuario = saxparser.parse();
			} catch (Exception e) {
				resul = false;
				error = e;
			}

			return resul;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Log.w(" Depuracion Trivigol ", "Cargando Resultado");
				// Every parsed entry is copied and displayed in turn, so with several entries the
				// last one stays on screen; an empty list leaves the screen unchanged.
				for (int i = 0; i < estadisticasUsuario.size(); i++) {
					resLigaWin = estadisticasUsuario.get(i).getLigaWin();
					resLigaLose = estadisticasUsuario.get(i).getLigaLose();
					resEurocopaWin = estadisticasUsuario.get(i).getEurocopaWin();
					resEurocopaLose = estadisticasUsuario.get(i).getEurocopaLose();
					resMundialWin = estadisticasUsuario.get(i).getMundialWin();
					resMundialLose = estadisticasUsuario.get(i).getMundialLose();
					resReglasWin = estadisticasUsuario.get(i).getReglasWin();
					resReglasLose = estadisticasUsuario.get(i).getReglasLose();
					resSeleccionWin = estadisticasUsuario.get(i).getSeleccionWin();
					resSeleccionLose = estadisticasUsuario.get(i).getSeleccionLose();
					resRetoWin = estadisticasUsuario.get(i).getRetoWin();
					resRetoLose = estadisticasUsuario.get(i).getRetoLose();
					resRetoTied = estadisticasUsuario.get(i).getRetoTied();
					resEstrellasWin = estadisticasUsuario.get(i).getEstrellasWin();
					resEstrellasLose = estadisticasUsuario.get(i).getEstrellasLose();
					resPartidasWin = estadisticasUsuario.get(i).getPartidasWin();
					resPartidasLose = estadisticasUsuario.get(i).getPartidasLose();
					resPuntosVs = estadisticasUsuario.get(i).getPuntosVs();
					resPuntosTotal = estadisticasUsuario.get(i).getPuntosTotal();

					// Trimmed because a value may carry whitespace inside its tag, which
					// Integer.parseInt in Sumar would reject. A tag missing from the XML
					// leaves its getter's value, which may be null.
					resLigaWin = resLigaWin.trim();
					resLigaLose = resLigaLose.trim();
					resEurocopaWin = resEurocopaWin.trim();
					resEurocopaLose = resEurocopaLose.trim();
					resMundialWin = resMundialWin.trim();
					resMundialLose = resMundialLose.trim();
					resReglasWin = resReglasWin.trim();
					resReglasLose = resReglasLose.trim();
					resSeleccionWin = resSeleccionWin.trim();
					resSeleccionLose = resSeleccionLose.trim();
					resRetoWin = resRetoWin.trim();
					resRetoLose = resRetoLose.trim();
					resRetoTied = resRetoTied.trim();
					resEstrellasWin = resEstrellasWin.trim();
					resEstrellasLose = resEstrellasLose.trim();
					resPartidasWin = resPartidasWin.trim();
					resPartidasLose = resPartidasLose.trim();
					resPuntosVs = resPuntosVs.trim();
					resPuntosTotal = resPuntosTotal.trim();

					MostrarEstadisticas();

					if (error != null) {
						Log.w(" Depuracion Trivigol ",
								"Error al cargar la info de la partida");
						finish();
					}
				}
			} else {
				// On failure the screen keeps its previous values and the user is told.
				Log.w(" Depuracion Trivigol ",
						"Ningun resultado de la partida");
				// estadisticas.this is used because a plain this here would refer to the task, not
				// the Activity context.
				Toast.makeText(estadisticas.this, "Error al cargar las estadisticas", Toast.LENGTH_LONG).show();
			}
		}
	}
}
