/*
 * Main menu for a signed-in user. onCreate sends anyone without a row in the local login table to
 * LoginActivity. Otherwise it reads the stored email, starts TimeService unless that reports it is
 * running, wires each button to a fixed screen and loads the user's games into the list. The games
 * are loaded again on every onRestart. Tapping a game opens a dialog that leads to its chat or to
 * the head-to-head statistics, built from the infoPartida kept in partidas.
 */
package com.brireria.trivigol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.brireria.trivigol.ajustes.Ajustes;
import com.brireria.trivigol.amigos.amigos;
import com.brireria.trivigol.chat.chat;
import com.brireria.trivigol.estadisticas.estadisticas;
import com.brireria.trivigol.infopartidos.Quiniela;
import com.brireria.trivigol.infopartidos.Resultados;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.notificaciones.RssParserSaxPartida;
import com.brireria.trivigol.notificaciones.TimeService;
import com.brireria.trivigol.notificaciones.infoPartida;

import java.util.ArrayList;
import java.util.List;

public class MenuJuego extends Activity {

	static final String URL = "http://android.futquiz.example/playgame/partidas_usuarios.php";

	/**
	 * Email of the stored user, used as the email2 query parameter and as EXTRA_DE for the solo
	 * statistics.
	 */
	String textemail;
	ListView list;
	/**
	 * Last list returned by CargarPartidas. ListView positions match its indexes because the
	 * adapter rows are built from it in order.
	 */
	private List<infoPartida> partidas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Usuario no logeados hacia LOGIN
		if (!new UserFunctions().isUserLoggedIn(getApplicationContext())) {
			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();
			// Returning here skips setContentView and all wiring, since the activity is already
			// finishing.
			return;
		}
		setContentView(R.layout.menu_juego);
		textemail = new DatabaseHandler(this).getUserDetails().get("email");

		// Servicio de notificaciones, si no esta en marcha
		if (!TimeService.isRunning()) {
			startService(new Intent(this, TimeService.class));
		}

		abrir(R.id.btnNuevaPartida, new Intent(this, NuevaPartida.class));
		abrir(R.id.btnAmigos, new Intent(this, amigos.class));
		abrir(R.id.btnEstadisticas, new Intent(this, estadisticas.class)
				.putExtra("EXTRA_TIPO", "solo").putExtra("EXTRA_DE", textemail));
		abrir(R.id.btnResultados, new Intent(this, Resultados.class));
		abrir(R.id.btnQuiniela, new Intent(this, Quiniela.class));
		abrir(R.id.btnAjustes, new Intent(this, Ajustes.class));

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				elegir(partidas.get(position));
			}
		});
		cargarPartidas();
	}

	// Las partidas se recargan cada vez que se vuelve al menu
	@Override
	protected void onRestart() {
		super.onRestart();
		cargarPartidas();
	}

	void cargarPartidas() {
		// The request runs off the main thread, and onPostExecute then replaces the adapter with
		// the new rows.
		new CargarPartidas().execute(URL + "?email2=" + textemail);
	}

	/**
	 * Each click starts the same Intent object built once in onCreate, so extras such as
	 * EXTRA_TIPO stay fixed for the activity's life.
	 */
	void abrir(int boton, final Intent intent) {
		((Button) findViewById(boton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(intent);
			}
		});
	}

	// Una partida lleva a su chat o a las estadisticas contra el otro jugador
	void elegir(final infoPartida partida) {
		new AlertDialog.Builder(this)
				.setTitle(partida.getNickDe().trim() + " - " + partida.getNickPara().trim())
				.setItems(new String[] { "Chat", "Estadisticas" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// Item 0 is Chat and any other index is Estadisticas, matching the order
						// of the setItems array.
						if (which == 0) {
							intent = new Intent(MenuJuego.this, chat.class)
									.putExtra("EXTRA_ID_PARTIDA", partida.getId().trim());
						} else {
							intent = new Intent(MenuJuego.this, estadisticas.class)
									.putExtra("EXTRA_TIPO", "vs")
									.putExtra("EXTRA_NICKDE", partida.getNickDe().trim())
									.putExtra("EXTRA_NICKPARA", partida.getNickPara().trim());
						}
						// Both choices carry the two players' identifiers, trimmed like the title
						// so surrounding whitespace from the feed does not reach the next screen.
						intent.putExtra("EXTRA_DE", partida.getDe().trim()).putExtra("EXTRA_PARA", partida.getPara().trim());
						startActivity(intent);
					}
				}).show();
	}

	class CargarPartidas extends AsyncTask<String, Integer, List<infoPartida>> {
		protected List<infoPartida> doInBackground(String... params) {
			try {
				return new RssParserSaxPartida(params[0]).parse();
			} catch (Exception e) {
				Log.w(" Depuracion Trivigol ", "Error al cargar las partidas: " + e);
				// Any download or parse failure yields null, so onPostExecute leaves the current
				// list and adapter untouched.
				return null;
			}
		}

		protected void onPostExecute(List<infoPartida> result) {
			if (result == null) {
				return;
			}
			partidas = result;
			List<String> filas = new ArrayList<String>();
			for (infoPartida p : partidas) {
				// Each row reads nickDe - nickPara (estado). For example, a game between nicks a
				// and b in state confirmed shows as a - b (confirmed).
				filas.add(p.getNickDe().trim() + " - " + p.getNickPara().trim() + " (" + p.getEstado().trim() + ")");
			}
			list.setAdapter(new ArrayAdapter<String>(MenuJuego.this, android.R.layout.simple_list_item_1, filas));
		}
	}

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
}
