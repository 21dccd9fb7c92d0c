/*
 * Follows the app's own navigation. Every activity after the splash is built from the Intent its
 * predecessor started, so a step fails if a screen did not start the expected next one. Waits go
 * through Prueba.hasta because the HTTP work runs on background threads.
 */
package com.brireria.trivigol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app from its launcher, against the server's stand-in, signed in as ana,
 * up to MenuJuego, whose screen is saved as target/menujuego.png.
 * mvn -B test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Activity splash = Robolectric.buildActivity(splashscreen.class).setup().get();
		Prueba.hasta(() -> splash.findViewById(R.id.RelativePrincipal).getVisibility() == View.VISIBLE);
		// Advances the main looper's clock by three seconds before reading what the splash screen
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity menu = Robolectric.buildActivity(MenuJuego.class, siguiente(splash)).setup().get();

		// No login row exists yet, so this MenuJuego started LoginActivity in onCreate, and that
		// Intent is used here.
		Activity login = Robolectric.buildActivity(LoginActivity.class, siguiente(menu)).setup().get();
		((EditText) login.findViewById(R.id.loginEmail)).setText("ana@trivigol.example");
		((EditText) login.findViewById(R.id.loginPassword)).setText("ana123");
		login.findViewById(R.id.btnLogin).performClick();
		Prueba.hasta(() -> shadowOf(login).peekNextStartedActivity() != null);

		Activity juego = Robolectric.buildActivity(MenuJuego.class, siguiente(login)).setup().get();
		ListView lista = (ListView) juego.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		// One more idle lets the rows of the new adapter lay out before drawing.
		shadowOf(Looper.getMainLooper()).idle();

		View pantalla = juego.getWindow().getDecorView();
		// Sized from the decor view, so the PNG matches the laid-out window. The NATIVE graphics
		// mode makes draw produce real pixels.
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		try (FileOutputStream png = new FileOutputStream("target/menujuego.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	/**
	 * getNextStartedActivity removes the Intent it returns, so each call sees only what was
	 * started after the previous one.
	 */
	private static Intent siguiente(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
