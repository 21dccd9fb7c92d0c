/*
 * Tests the friends list: how each row shows a friend, removing a friend after a confirmation, and
 * starting a game that then shows up in the game menu. filas builds a new activity each time and
 * returns freshly inflated rows. After each change the test calls it again instead of reusing old
 * rows. The second test repeats removal and list loading with no network.
 */
package com.brireria.trivigol.amigos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class amigosTest {

	/**
	 * Each call creates a new activity; the rows keep it as their context, which the test later
	 * uses to get it back.
	 */
	private View[] filas() {
		amigos pantalla = Robolectric.buildActivity(amigos.class).setup().get();
		ListView lista = (ListView) pantalla.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		View[] filas = new View[lista.getAdapter().getCount()];
		for (int i = 0; i < filas.length; i++) {
			// Inflating every row up front lets the test click rows the ListView has not laid out.
			filas[i] = lista.getAdapter().getView(i, null, lista);
		}
		return filas;
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	private static void si() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listarBorrarYJugarConAmigos() {
		Prueba.entrar("Elena Sanz", "elena@trivigol.example", "elena");
		View[] filas = filas();
		// The user has three friends. The first is in a game and shows a visible imgjugando icon;
		// the second does not.
		assertEquals(3, filas.length);
		assertEquals("fede", texto(filas[0], R.id.amigo));
		assertEquals("Amigo", texto(filas[0], R.id.estado));
		assertEquals(View.VISIBLE, filas[0].findViewById(R.id.imgjugando).getVisibility());
		assertEquals(View.INVISIBLE, filas[1].findViewById(R.id.imgjugando).getVisibility());

		// button2 on a friend you already play with only shows a toast.
		filas[0].findViewById(R.id.button2).performClick();
		assertEquals("Ya estas jugando con fede", ShadowToast.getTextOfLatestToast());

		// button1 removes the friend; after confirming, the test expects the success toast and a
		// new start of the friends screen.
		filas[2].findViewById(R.id.button1).performClick();
		si();
		Prueba.hasta(() -> "Subido correctamente".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(amigos.class.getName(),
				shadowOf(Prueba.contexto()).getNextStartedActivity().getComponent().getClassName());
		filas = filas();
		// After the removal two rows are left.
		assertEquals(2, filas.length);

		// filas keeps no reference to its activity, so the activity is taken from the row's
		// context.
		amigos pantalla = (amigos) filas[1].getContext();
		assertEquals("gema", texto(filas[1], R.id.amigo));
		// With a friend who is not in a game, button2 asks for confirmation, then closes the list
		// and opens the game menu.
		filas[1].findViewById(R.id.button2).performClick();
		si();
		Prueba.hasta(() -> pantalla.isFinishing());
		Intent alMenu = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(MenuJuego.class.getName(), alMenu.getComponent().getClassName());
		ListView partidas = (ListView) Robolectric.buildActivity(MenuJuego.class, alMenu).setup().get()
				.findViewById(R.id.list);
		Prueba.hasta(() -> partidas.getAdapter() != null);
		boolean conGema = false;
		for (int i = 0; i < partidas.getAdapter().getCount(); i++) {
			// Any item whose text contains the friend's nick counts as the new game.
			conGema |= partidas.getAdapter().getItem(i).toString().contains("gema");
		}
		assertTrue(conGema);
	}

	// Sin red: borrar un amigo muestra el fallo sin cerrar la app, y la lista avisa
	@Test
	public void sinRedElBorradoYLaListaAvisan() throws Exception {
		Prueba.entrar("Elena Sanz", "elena@trivigol.example", "elena");
		View[] filas = filas();
		Prueba.sinRed(() -> {
			filas[0].findViewById(R.id.button1).performClick();
			si();
			// The removal failure shows the raw java.net exception text in a toast.
			Prueba.hasta(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net."));
			Robolectric.buildActivity(amigos.class).setup();
			Prueba.hasta(() -> "Error al cargar los amigos".equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}
