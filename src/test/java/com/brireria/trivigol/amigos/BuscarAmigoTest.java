/*
 * Tests finding a player from the new-game screen and creating a game with them. buscar types the
 * text and clicks search. dialogoTras waits for a different alert dialog than the one shown before
 * the search, because a stale result dialog would otherwise pass the check. The single test covers
 * a self-search, empty input, a player not found, a network failure, an existing game and a new
 * game, and then looks for that game in the menu list.
 */
package com.brireria.trivigol.amigos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.NuevaPartida;
import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuscarAmigoTest {

	/**
	 * Fills the search box and clicks search; the caller reads the result from a toast or a
	 * dialog.
	 */
	private void buscar(BuscarAmigo buscar, String texto) {
		((EditText) buscar.findViewById(R.id.editTextBuscar)).setText(texto);
		buscar.findViewById(R.id.btnBuscar).performClick();
	}

	private AlertDialog dialogoTras(BuscarAmigo buscar, String texto) {
		// Dialogs are compared by reference, so only a new instance counts, even when the title is
		// the same.
		AlertDialog anterior = ShadowAlertDialog.getLatestAlertDialog();
		buscar(buscar, texto);
		Prueba.hasta(() -> ShadowAlertDialog.getLatestAlertDialog() != anterior);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void buscarUnJugadorYCrearLaPartida() throws Exception {
		Prueba.entrar("Iván López", "ivan@trivigol.example", "ivan");
		NuevaPartida nueva = Robolectric.buildActivity(NuevaPartida.class).setup().get();
		nueva.findViewById(R.id.btnBuscarAmigo).performClick();
		Intent alBuscar = shadowOf(nueva).getNextStartedActivity();
		assertEquals(BuscarAmigo.class.getName(), alBuscar.getComponent().getClassName());
		// Opening the search also closes the new-game screen.
		assertTrue(nueva.isFinishing());
		BuscarAmigo buscar = Robolectric.buildActivity(BuscarAmigo.class, alBuscar).setup().get();

		// Searching your own nick or email is answered at once with a toast, with no wait and no
		// dialog.
		buscar(buscar, "ivan");
		assertEquals("(¬_¬) Parece que eres tu!", ShadowToast.getTextOfLatestToast());
		buscar(buscar, "ivan@trivigol.example");
		assertEquals("(¬_¬) Parece que eres tu!", ShadowToast.getTextOfLatestToast());
		buscar(buscar, "");
		assertEquals("Inserta Usuario o Email", ShadowToast.getTextOfLatestToast());

		AlertDialog noEncontrado = dialogoTras(buscar, "zzz");
		assertEquals("No encontrado", shadowOf(noEncontrado).getTitle());
		// Sin red, la busqueda siguiente muestra el fallo y no repite la respuesta anterior
		Prueba.sinRed(() -> {
			buscar(buscar, "kike");
			// Only the java.net. prefix is matched, so the exact exception is left open.
			Prueba.hasta(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error java.net."));
		});
		assertEquals(noEncontrado, ShadowAlertDialog.getLatestAlertDialog());
		// With the network back, the same search reaches the server and reports a game that
		// already exists.
		assertEquals("Partida ya creada", shadowOf(dialogoTras(buscar, "kike")).getTitle());

		AlertDialog nuevaPartida = dialogoTras(buscar, "julia@trivigol.example");
		assertEquals("Nueva Partida", shadowOf(nuevaPartida).getTitle());
		nuevaPartida.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the new game closes the search screen, and after that the success toast is
		// expected.
		Prueba.hasta(() -> buscar.isFinishing());
		assertEquals("Se ha creado la nueva partida", ShadowToast.getTextOfLatestToast());

		MenuJuego menu = Robolectric.buildActivity(MenuJuego.class).setup().get();
		ListView lista = (ListView) menu.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		boolean conJulia = false;
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// The loop ORs over every item, so the new game may appear at any position in the menu
			// list.
			conJulia |= lista.getAdapter().getItem(i).toString().startsWith("ivan - julia");
		}
		assertTrue(conJulia);
	}
}
