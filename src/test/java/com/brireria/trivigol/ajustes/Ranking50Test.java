/*
 * Tests the top-50 ranking, opened from two settings buttons: one orders by games, the other by
 * points. The helper ranking opens the screen from the intent the button started and waits for its
 * list adapter. It then joins the first three nicks and the user's own row into one string, so
 * each order is checked with a single comparison. The second test covers the network-error toast
 * and closing the loading dialog when the activity is recreated mid-load.
 */
package com.brireria.trivigol.ajustes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Ranking50Test {

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// Abre el ranking desde el boton de Ajustes y devuelve "nicks de los 3 primeros | fila del usuario"
	static String ranking(Ajustes ajustes, int boton) {
		ajustes.findViewById(boton).performClick();
		Intent intent = shadowOf(ajustes).getNextStartedActivity();
		Ranking50 r = Robolectric.buildActivity(Ranking50.class, intent).setup().get();
		ListView list = (ListView) r.findViewById(R.id.list);
		Prueba.hasta(() -> list.getAdapter() != null);
		// The list must hold between 5 and 50 rows; at least 3 are read below.
		assertTrue(list.getAdapter().getCount() >= 5 && list.getAdapter().getCount() <= 50);
		String s = "";
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter inflate a new row for each position.
			s += texto(list.getAdapter().getView(i, null, list), R.id.nick) + " ";
		}
		// The user's own row is outside the ListView, in the activity layout, so it is read from
		// the decor view.
		View v = r.getWindow().getDecorView();
		return s + "| " + texto(v, R.id.textid) + " " + texto(v, R.id.textnick) + " " + texto(v, R.id.textresultado)
				+ " " + texto(v, R.id.textpuntos);
	}

	@Test
	public void porPartidasYPorPuntosEnElOrdenDelServidorConLaFilaDelUsuario() {
		Prueba.entrar("Darío Gil", "dario@trivigol.example", "dario");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		// The user's last two values are the same in both orders; only the position changes, 4 by
		// games and 3 by points.
		assertEquals("bruno ana carla | 4 dario 3 980", ranking(ajustes, R.id.btnRanking));
		assertEquals("bruno ana dario | 3 dario 3 980", ranking(ajustes, R.id.btnRankingPuntos));
	}

	// Sin red avisa; si la pantalla se recrea (al girar) mientras carga, cierra su dialogo de carga
	@Test
	public void sinRedAvisaYAlRecrearseMientrasCargaCierraSuDialogo() throws Exception {
		Prueba.entrar("Darío Gil", "dario@trivigol.example", "dario");
		// Building the intent by hand with ORDEN "puntos" opens the ranking without going through
		// the settings screen.
		Intent intent = new Intent(Prueba.contexto(), Ranking50.class).putExtra("ORDEN", "puntos");
		Prueba.sinRed(() -> {
			Robolectric.buildActivity(Ranking50.class, intent).setup();
			Prueba.hasta(() -> "Error al cargar el ranking".equals(ShadowToast.getTextOfLatestToast()));
		});

		// The executor drops every task, so the loading dialog can only be closed by the
		// recreation below.
		ShadowPausedAsyncTask.overrideExecutor(tarea -> {
		}); // la carga no termina
		ActivityController<Ranking50> c = Robolectric.buildActivity(Ranking50.class, intent).setup();
		Dialog cargando = ShadowDialog.getLatestDialog();
		assertTrue(cargando.isShowing());
		c.recreate();
		assertFalse(cargando.isShowing());
	}
}
