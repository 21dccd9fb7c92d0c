/*
 * Robolectric tests for the splash screen. With the current version it shows RelativePrincipal,
 * then after 3 seconds starts MenuJuego and finishes. With an older versionName it shows
 * RelativeActualizacion, whose button opens the store page. Without a network it shows a toast
 * about the server error.
 */
package com.brireria.trivigol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class splashscreenTest {

	@Test
	public void versionActualMuestraElLogoYAbreElMenuTras3Segundos() {
		splashscreen splash = Robolectric.buildActivity(splashscreen.class).create().get();
		Prueba.hasta(() -> splash.findViewById(R.id.RelativePrincipal).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, splash.findViewById(R.id.RelativeActualizacion).getVisibility());

		// Nothing has started before the delay. idleFor then advances the main looper's clock by 3
		// s, which runs the delayed start.
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MenuJuego.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void versionAntiguaMuestraElMensajeYElBotonAbreLaActualizacion() {
		// Setting the package's versionName to 0.9 through the shadow package manager makes the
		// app present an out-of-date version.
		shadowOf(Prueba.contexto().getPackageManager())
				.getInternalMutablePackageInfo(Prueba.contexto().getPackageName()).versionName = "0.9";
		splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
		Prueba.hasta(() -> splash.findViewById(R.id.RelativeActualizacion).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, splash.findViewById(R.id.RelativePrincipal).getVisibility());
		assertTrue(((TextView) splash.findViewById(R.id.mensaje)).getText().toString().startsWith("Hay una nueva versión"));

		splash.findViewById(R.id.btnActualizar).performClick();
		Intent abierta = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierta.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.brireria.trivigol", abierta.getDataString());
	}

	@Test
	public void sinRedAvisaDelError() throws Exception {
		Prueba.sinRed(() -> {
			Robolectric.buildActivity(splashscreen.class).setup();
			Prueba.hasta(() -> "Error al contactar con el servidor".equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}
