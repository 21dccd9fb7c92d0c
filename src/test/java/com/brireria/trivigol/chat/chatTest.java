/*
 * Tests the in-game chat. Messages sit left or right by sender, sending adds a row, and a
 * 10-second refresh on the main looper shows messages from the other player. The chat keeps the
 * last seen message id for each game in the local partidas table; the test fills that table and
 * reads it back through partidas and visto. partida9 builds the extras for game 9, and fila checks
 * a row's text and side. The second test covers a failed send and refresh, and a refresh that
 * keeps running after leaving the screen and coming back.
 */
package com.brireria.trivigol.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;
import com.brireria.trivigol.notificaciones.DatabasePartidas;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class chatTest {

	@Test
	public void muestraEnviaYRefrescaLosMensajesDeLaPartida() throws Exception {
		Prueba.entrar("Olga Romero", "olga@trivigol.example", "olga");
		// la fila que TimeService deja para la partida 9: movimiento 2, ultimo mensaje 5, ninguno visto
		SQLiteDatabase db = partidas();
		db.execSQL("INSERT INTO partidas (idpartida,movimiento,chatid,chatidvisto,created) VALUES ('9','2','5','0','')");
		db.close();
		chat pantalla = Robolectric.buildActivity(chat.class, partida9()).setup().get();
		ListView lista = pantalla.findViewById(R.id.list);
		// getChildCount counts rows already laid out, so waiting for 2 also waits for the list to
		// be drawn.
		Prueba.hasta(() -> lista.getChildCount() == 2);
		fila(lista, 0, "Hola Olga, ¿jugamos otra?", Gravity.LEFT);
		fila(lista, 1, "Claro, te toca a ti", Gravity.RIGHT);
		// Opening the chat moves the seen id from 0 to 5, the latest message.
		assertEquals("5", visto());

		pantalla.findViewById(R.id.enviar).performClick();
		// An empty message is turned down with a toast straight away.
		assertEquals("Mensaje Vacio", ShadowToast.getTextOfLatestToast());
		((EditText) pantalla.findViewById(R.id.enviarmensaje)).setText("Vale, ahora juego");
		pantalla.findViewById(R.id.enviar).performClick();
		Prueba.hasta(() -> lista.getChildCount() == 3);
		fila(lista, 2, "Vale, ahora juego", Gravity.RIGHT);

		// pablo escribe mientras tanto: el refresco de 10 s lo muestra
		Prueba.mensaje("pablo@trivigol.example", "olga@trivigol.example", "¡Voy!");
		// idleFor moves the paused main looper's clock forward by the refresh period, so the
		// delayed refresh runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Prueba.hasta(() -> lista.getChildCount() == 4);
		fila(lista, 3, "¡Voy!", Gravity.LEFT);
		// The seen id must match the id shown in the new last row, so each refresh updates it.
		assertEquals(((TextView) lista.getChildAt(3).findViewById(R.id.id)).getText().toString(), visto());
	}

	@Test
	public void sinRedAvisaDelEnvioYTrasSalirYVolverSigueRefrescando() throws Exception {
		Prueba.entrar("Olga Romero", "olga@trivigol.example", "olga");
		ActivityController<chat> c = Robolectric.buildActivity(chat.class, partida9()).setup();
		chat pantalla = c.get();
		ListView lista = pantalla.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		// The row count before the outage; the final check expects exactly one more.
		int n = lista.getAdapter().getCount();
		Prueba.sinRed(() -> {
			((EditText) pantalla.findViewById(R.id.enviarmensaje)).setText("¿Sigues ahí?");
			pantalla.findViewById(R.id.enviar).performClick();
			// The toast is matched only on "refused", the connection failure reported while
			// offline.
			Prueba.hasta(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
			// falla tambien el refresco de los 10 s
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// The failed refresh shows up as the activity's public error field set to "si".
			Prueba.hasta(() -> pantalla.error.equals("si"));
		});
		// sale de la pantalla y vuelve: el refresco sigue y muestra lo nuevo
		c.pause().stop().restart().resume();
		Prueba.mensaje("pablo@trivigol.example", "olga@trivigol.example", "Sí, aquí");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Prueba.hasta(() -> lista.getAdapter().getCount() == n + 1);
	}

	// como la abre MenuJuego desde la partida 9, pablo -> olga
	static Intent partida9() {
		return new Intent(Prueba.contexto(), chat.class).putExtra("EXTRA_ID_PARTIDA", "9")
				.putExtra("EXTRA_DE", "pablo@trivigol.example").putExtra("EXTRA_PARA", "olga@trivigol.example");
	}

	/**
	 * Only the horizontal part of the gravity is compared: LEFT for messages from the other
	 * player, RIGHT for the user's own.
	 */
	static void fila(ListView lista, int posicion, String mensaje, int lado) {
		View fila = lista.getChildAt(posicion);
		assertEquals(mensaje, ((TextView) fila.findViewById(R.id.mensaje)).getText().toString());
		assertEquals(lado, ((RelativeLayout) fila.findViewById(R.id.principal)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	static SQLiteDatabase partidas() {
		// Opens the app's DBpartidas database, version 1, through the same DatabasePartidas
		// helper.
		return new DatabasePartidas(Prueba.contexto(), "DBpartidas", null, 1).getWritableDatabase();
	}

	// el ultimo mensaje visto de la partida 9
	static String visto() {
		SQLiteDatabase db = partidas();
		Cursor c = db.rawQuery("SELECT chatidvisto FROM partidas WHERE idpartida='9'", null);
		// moveToFirst is not checked; with no row for game 9, getString throws.
		c.moveToFirst();
		String visto = c.getString(0);
		db.close();
		return visto;
	}
}
