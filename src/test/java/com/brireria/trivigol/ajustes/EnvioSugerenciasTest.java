/*
 * Tests sending a suggestion from a screen opened through the settings screen. The helper enviar
 * is shared with the error-report test, which passes its own button, activity and text field.
 * Toasts, field ids and prefilled data must therefore match on both screens.
 */
package com.brireria.trivigol.ajustes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnvioSugerenciasTest {

	/**
	 * Returns a TextView's text as a String for the prefilled fields and the message field.
	 */
	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Desde Ajustes, como un usuario: datos rellenos, texto vacio avisa, sin red avisa y guarda el texto, texto enviado vacia el campo
	static void enviar(int boton, Class<? extends Activity> pantalla, int campo) throws Exception {
		Prueba.entrar("Sara Campos", "sara@trivigol.example", "sara");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		ajustes.findViewById(boton).performClick();
		// The screen is built from the intent the settings button started, so it gets whatever
		// extras that button put in.
		Activity a = Robolectric.buildActivity(pantalla, shadowOf(ajustes).getNextStartedActivity()).setup().get();
		// The name field shows the third argument given to Prueba.entrar, not the full name.
		assertEquals("sara sara@trivigol.example", texto(a, R.id.TextName) + " " + texto(a, R.id.TextEmail));

		a.findViewById(R.id.enviartexto).performClick();
		assertEquals("Inserta una sugerencia", ShadowToast.getTextOfLatestToast());

		((TextView) a.findViewById(campo)).setText("Más preguntas de la liga");
		Prueba.sinRed(() -> {
			a.findViewById(R.id.enviartexto).performClick();
			Prueba.hasta(() -> "Error al enviar, prueba otra vez".equals(ShadowToast.getTextOfLatestToast()));
		});
		// A failed send must keep the typed text so the user can try again.
		assertEquals("Más preguntas de la liga", texto(a, campo));
		a.findViewById(R.id.enviartexto).performClick();
		Prueba.hasta(() -> "Enviada".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", texto(a, campo));
	}

	@Test
	public void sugerenciaEnviada() throws Exception {
		enviar(R.id.btnSugerencias, EnvioSugerencias.class, R.id.mTextoSugerencia);
	}
}
