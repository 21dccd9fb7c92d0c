/*
 * Robolectric tests for TimeService, started by creating it through a ServiceController after an
 * account is passed to Prueba.entrar. The service should write that user's games into the local
 * partidas table and post a notification that opens MenuJuego, then check again on a timer. It
 * should stay idle when the notificacion preference is 0, and a boot broadcast should start it
 * only when it is not already running. The helpers read the posted notification and single columns
 * of that table. parar destroys the service so it does not carry into the next test.
 */
package com.brireria.trivigol.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.Prueba;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

	/**
	 * Kept in a field so that parar destroys whichever service the test created last.
	 */
	ServiceController<TimeService> servicio;

	@After
	public void parar() {
		if (servicio != null) {
			servicio.destroy();
		}
	}

	@Test
	public void guardaYNotificaLasPartidasAlMomentoYCada30s() throws Exception {
		Prueba.entrar("Laura Pérez", "laura@trivigol.example", "laura");
		servicio = Robolectric.buildService(TimeService.class).create();
		// The first query runs at creation, without waiting for the timer; game 8 appearing in the
		// table shows that the query has finished.
		Prueba.hasta(() -> campo("movimiento", "8") != null);
		assertEquals("0", campo("movimiento", "7"));
		assertNull(campo("movimiento", "10")); // pendiente que envio laura
		assertNull(campo("movimiento", "11")); // confirmada en el turno de mario
		assertEquals("Partidas Actualizadas!", aviso());
		Notification n = shadowOf(avisos()).getAllNotifications().get(0);
		assertEquals(MenuJuego.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// una jugada cambiada se notifica otra vez en la consulta de los 30 s
		SQLiteDatabase db = partidas();
		// Altering the stored move means the next poll should find a difference, write back 0 and
		// notify again. Clearing the notifications first lets aviso() see only that new one.
		db.execSQL("UPDATE partidas SET movimiento='5' WHERE idpartida='7'");
		db.close();
		avisos().cancelAll();
		Thread.sleep(20000);
		Prueba.hasta(() -> "0".equals(campo("movimiento", "7")));
		assertEquals("Partidas Actualizadas!", aviso());

		// un mensaje nuevo de mario: reiniciado (como desde Ajustes) consulta al momento y lo notifica
		avisos().cancelAll();
		// The last chat id is read before the new message is sent, so the wait below can tell when
		// the stored id changes.
		String chatid = campo("chatid", "7");
		Prueba.mensaje("mario@trivigol.example", "laura@trivigol.example", "¿Juegas?");
		servicio.destroy();
		servicio = Robolectric.buildService(TimeService.class).create();
		Prueba.hasta(() -> !chatid.equals(campo("chatid", "7")));
		assertEquals("Nuevo Mensaje Recibido", aviso());
	}

	@Test
	public void conLasNotificacionesApagadasNoConsulta() throws Exception {
		Prueba.entrar("Laura Pérez", "laura@trivigol.example", "laura");
		Prueba.contexto().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
				.putString("notificacion", "0").commit();
		servicio = Robolectric.buildService(TimeService.class).create();
		// With the preference at 0, creation leaves isRunning() false. The sleep and looper idle
		// give any stray query time to act, and nothing may be stored or notified.
		assertFalse(TimeService.isRunning());
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(campo("movimiento", "7"));
		assertNull(aviso());
	}

	@Test
	public void alEncenderseLoArrancaSiNoEstaEnMarcha() {
		Application app = (Application) Prueba.contexto();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// This first broadcast arrives with no service running, so TimeService must be started.
		// After create() makes isRunning() true, the second broadcast must start nothing.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		servicio = Robolectric.buildService(TimeService.class).create();
		assertTrue(TimeService.isRunning());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	static NotificationManager avisos() {
		return (NotificationManager) Prueba.contexto().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// el servicio usa un solo id de notificacion: cada aviso sustituye al anterior
	static String aviso() {
		List<Notification> l = shadowOf(avisos()).getAllNotifications();
		return l.isEmpty() ? null : shadowOf(l.get(0)).getContentText().toString();
	}

	static SQLiteDatabase partidas() {
		// Opens the app's DBpartidas through DatabasePartidas at version 1; each caller closes it
		// after use.
		return new DatabasePartidas(Prueba.contexto(), "DBpartidas", null, 1).getWritableDatabase();
	}

	static String campo(String columna, String partida) {
		SQLiteDatabase db = partidas();
		// Only the game id is bound, and the column name is joined into the SQL. The result is
		// null when no row has that id, which the tests use to mean the game is not stored.
		Cursor c = db.rawQuery("SELECT " + columna + " FROM partidas WHERE idpartida=?", new String[] { partida });
		String valor = c.moveToFirst() ? c.getString(0) : null;
		db.close();
		return valor;
	}
}
