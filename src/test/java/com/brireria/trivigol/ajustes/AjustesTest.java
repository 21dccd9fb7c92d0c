/*
 * Checks the settings screen under Robolectric. Without a session it opens the login screen and
 * finishes. With a session it shows the version, logs out through a confirmation dialog and saves
 * two checkbox preferences. Each test drives the activity with buildActivity and reads started and
 * stopped intents from the Robolectric shadows. The shadow queues are read in order, so the
 * notifications test first drains the service start it made itself before checking the start the
 * checkbox causes.
 */
package com.brireria.trivigol.ajustes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brireria.trivigol.LoginActivity;
import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.notificaciones.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	@Test
	public void sinSesionLlevaAlLogin() {
		// Only create() is run: the redirect to login must already be started at that point,
		// without resuming the screen.
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).create().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(ajustes).getNextStartedActivity().getComponent().getClassName());
		// Opening login is not enough; the settings screen must also close itself.
		assertTrue(ajustes.isFinishing());
	}

	@Test
	public void conSesionMuestraLaVersion() {
		Prueba.entrar("Ana", "ana@trivigol.example", "ana");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		assertEquals("1.0", ((TextView) ajustes.findViewById(R.id.txtVersion)).getText().toString());
	}

	@Test
	public void desconectarConSiBorraElUsuarioYElMenuLlevaAlLogin() {
		Prueba.entrar("Ana", "ana@trivigol.example", "ana");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		ajustes.findViewById(R.id.btnLogout).performClick();
		// Only the positive button of the logout dialog is exercised here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The checks below hold only once the activity is finishing, so that condition is handed
		// to Prueba.hasta first.
		Prueba.hasta(() -> ajustes.isFinishing());
		assertTrue(!new UserFunctions().isUserLoggedIn(ajustes));

		// Logout leads to the game menu, not straight to login; the menu, now without a session,
		// must forward to login by itself.
		Intent menu = shadowOf(ajustes).getNextStartedActivity();
		assertEquals(MenuJuego.class.getName(), menu.getComponent().getClassName());
		MenuJuego menuJuego = Robolectric.buildActivity(MenuJuego.class, menu).create().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(menuJuego).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interruptoresGuardanSuPreferenciaYReinicianOParanElServicio() {
		Prueba.entrar("Laura Pérez", "laura@trivigol.example", "laura");
		Application app = Prueba.contexto();
		SharedPreferences prefs = app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// commit() writes at once, so the activity created below already reads notifications as
		// "0" and shows its box unchecked.
		prefs.edit().putString("notificacion", "0").commit();
		// MenuJuego lo arranca aunque las notificaciones esten apagadas
		app.startService(new Intent(app, TimeService.class));
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		CheckBox notificacion = ajustes.findViewById(R.id.checkNotificacion);
		CheckBox sonido = ajustes.findViewById(R.id.checkSonido);
		assertFalse(notificacion.isChecked());
		// No "sonido" key is stored, and the sound box still starts checked.
		assertTrue(sonido.isChecked());

		// Turning notifications on stops the running TimeService and starts it again.
		notificacion.performClick();
		assertEquals("1", prefs.getString("notificacion", null));
		// Stopped and started services sit in separate shadow queues, so the stop is checked on
		// its own before the two starts.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		shadowOf(app).getNextStartedService(); // el de MenuJuego
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		notificacion.performClick();
		assertEquals("0", prefs.getString("notificacion", null));
		// Turning them off only stops the service; the null below proves no new start was queued.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		sonido.performClick();
		assertEquals("0", prefs.getString("sonido", null));
		// A fresh activity reads both values back, so they are stored in preferences and not only
		// held in the views.
		Ajustes otra = Robolectric.buildActivity(Ajustes.class).setup().get();
		assertFalse(((CheckBox) otra.findViewById(R.id.checkNotificacion)).isChecked());
		assertFalse(((CheckBox) otra.findViewById(R.id.checkSonido)).isChecked());
	}
}
