package com.brireria.trivigol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brireria.trivigol.library.DatabaseHandler;

import java.util.function.BooleanSupplier;

/** Test helpers: a signed-in user, and waiting for the app's AsyncTasks against the stand-in. */
public class Prueba {

	public static Application contexto() {
		return RuntimeEnvironment.getApplication();
	}

	public static void entrar(String name, String email, String nick) {
		new DatabaseHandler(contexto()).addUser(name, email, nick);
	}

	/** Runs the main looper until the condition holds (background threads do the HTTP calls). */
	public static void hasta(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("no llego a tiempo");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
