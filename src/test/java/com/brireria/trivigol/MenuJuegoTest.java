/*
 * Drives MenuJuego through Robolectric. Without a stored user it must hand off to LoginActivity.
 * With one, it must start TimeService, fill the list from the server and route every button and
 * dialog choice to the right screen with the right extras.
 */
package com.brireria.trivigol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brireria.trivigol.ajustes.Ajustes;
import com.brireria.trivigol.amigos.amigos;
import com.brireria.trivigol.chat.chat;
import com.brireria.trivigol.estadisticas.estadisticas;
import com.brireria.trivigol.infopartidos.Quiniela;
import com.brireria.trivigol.infopartidos.Resultados;
import com.brireria.trivigol.notificaciones.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuJuegoTest {

	@Test
	public void sinSesionLlevaAlLogin() {
		// create() alone is enough, since the redirect happens at the start of onCreate.
		MenuJuego menu = Robolectric.buildActivity(MenuJuego.class).create().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void listaLasPartidasArrancaElServicioYLlevaACadaPantalla() {
		// Writes the login row that isUserLoggedIn looks for, before the menu is built.
		Prueba.entrar("Ana García", "ana@trivigol.example", "ana");
		MenuJuego menu = Robolectric.buildActivity(MenuJuego.class).setup().get();
		assertEquals(TimeService.class.getName(),
				shadowOf(Prueba.contexto()).getNextStartedService().getComponent().getClassName());

		ListView lista = (ListView) menu.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		// The server returns three games for this user, and row 1 is checked for the nickDe -
		// nickPara (estado) format.
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("ana - carla (confirmed)", lista.getAdapter().getItem(1));

		int[] botones = { R.id.btnNuevaPartida, R.id.btnAmigos, R.id.btnEstadisticas, R.id.btnResultados,
				R.id.btnQuiniela, R.id.btnAjustes };
		Class<?>[] pantallas = { NuevaPartida.class, amigos.class, estadisticas.class, Resultados.class,
				Quiniela.class, Ajustes.class };
		for (int i = 0; i < botones.length; i++) {
			menu.findViewById(botones[i]).performClick();
			// Each read consumes the Intent, so the next click is checked against a fresh one.
			Intent abierta = shadowOf(menu).getNextStartedActivity();
			assertEquals(pantallas[i].getName(), abierta.getComponent().getClassName());
			if (botones[i] == R.id.btnEstadisticas) {
				assertEquals("solo", abierta.getStringExtra("EXTRA_TIPO"));
				assertEquals("ana@trivigol.example", abierta.getStringExtra("EXTRA_DE"));
			}
		}

		// Row 1 is used for both dialog choices, so the chat and vs extras come from the same
		// game.
		shadowOf(lista).performItemClick(1);
		// Dialog item 0 is Chat, whose Intent carries the game id and both players' identifiers.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent alChat = shadowOf(menu).getNextStartedActivity();
		assertEquals(chat.class.getName(), alChat.getComponent().getClassName());
		assertEquals("2", alChat.getStringExtra("EXTRA_ID_PARTIDA"));
		assertEquals("ana@trivigol.example", alChat.getStringExtra("EXTRA_DE"));
		assertEquals("carla@trivigol.example", alChat.getStringExtra("EXTRA_PARA"));

		shadowOf(lista).performItemClick(1);
		// Dialog item 1 is Estadisticas in vs mode, which also carries both nicks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent alVs = shadowOf(menu).getNextStartedActivity();
		assertEquals(estadisticas.class.getName(), alVs.getComponent().getClassName());
		assertEquals("vs", alVs.getStringExtra("EXTRA_TIPO"));
		assertEquals("carla@trivigol.example", alVs.getStringExtra("EXTRA_PARA"));
		assertEquals("ana", alVs.getStringExtra("EXTRA_NICKDE"));
		assertEquals("carla", alVs.getStringExtra("EXTRA_NICKPARA"));
	}
}
