/*
 * Robolectric tests for NuevaPregunta, which sends a new question with four answers, the correct
 * one and a category. abrir passes an account to Prueba.entrar, clicks the send-question button in
 * Ajustes and builds NuevaPregunta from the intent that click started, then fills the text fields
 * in CAMPOS order. One test expects a complete question to close the screen. The other walks
 * through the local empty-field checks, a server refusal and a failed network call, using the
 * toast count to tell each step's result.
 */
package com.brireria.trivigol.preguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;
import com.brireria.trivigol.ajustes.Ajustes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NuevaPreguntaTest {

	/**
	 * Field ids in the order abrir fills them: the question, then answers 1 to 4.
	 */
	static final int[] CAMPOS = { R.id.enviarPregunta, R.id.enviarRespuesta1, R.id.enviarRespuesta2,
			R.id.enviarRespuesta3, R.id.enviarRespuesta4 };

	// Desde Ajustes, con los campos rellenos con estos textos
	static NuevaPregunta abrir(String... textos) {
		Prueba.entrar("Sara Campos", "sara@trivigol.example", "sara");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		ajustes.findViewById(R.id.btnEnviarPregunta).performClick();
		// Building from the intent Ajustes started, not a bare one, hands NuevaPregunta whatever
		// that intent carries.
		NuevaPregunta p = Robolectric.buildActivity(NuevaPregunta.class, shadowOf(ajustes).getNextStartedActivity())
				.setup().get();
		// At most five texts: a sixth would index past CAMPOS and throw, and any fields without a
		// text stay empty.
		for (int i = 0; i < textos.length; i++) {
			((TextView) p.findViewById(CAMPOS[i])).setText(textos[i]);
		}
		return p;
	}

	@Test
	public void preguntaCompletaLlegaYCierraLaPantalla() {
		NuevaPregunta p = abrir("¿Quién ganó el Mundial de 2010?", "Holanda", "Alemania", "España", "Uruguay");
		((RadioButton) p.findViewById(R.id.radio3)).setChecked(true);
		((Spinner) p.findViewById(R.id.spinnercategoria)).setSelection(2);
		p.findViewById(R.id.enviar).performClick();
		Prueba.hasta(() -> p.isFinishing());
	}

	@Test
	public void cadaCampoVacioAvisaYUnErrorDelServidorOLaFaltaDeRedSeMuestra() throws Exception {
		NuevaPregunta p = abrir();
		p.findViewById(R.id.enviar).performClick();
		// With every field empty, a single click shows one toast per missing field, five in all,
		// instead of stopping at the first.
		assertEquals(5, ShadowToast.shownToastCount());
		for (String s : new String[] { "Inserta una pregunta", "Inserta la primera respuesta",
				"Inserta la segunda respuesta", "Inserta la tercera respuesta", "Inserta la cuarta respuesta" }) {
			assertTrue(s, ShadowToast.showedToast(s));
		}
		((TextView) p.findViewById(R.id.enviarPregunta)).setText("¿Pregunta?");
		((TextView) p.findViewById(R.id.enviarRespuesta1)).setText("A");
		((TextView) p.findViewById(R.id.enviarRespuesta2)).setText("B");
		((TextView) p.findViewById(R.id.enviarRespuesta4)).setText("D");
		p.findViewById(R.id.enviar).performClick();
		// Only the third answer is still empty, so one more toast brings the count to 6.
		assertEquals(6, ShadowToast.shownToastCount());
		assertEquals("Inserta la tercera respuesta", ShadowToast.getTextOfLatestToast());

		// Un espacio no es un campo vacio para la app, pero el servidor no lo acepta
		((TextView) p.findViewById(R.id.enviarPregunta)).setText(" ");
		((TextView) p.findViewById(R.id.enviarRespuesta3)).setText("C");
		p.findViewById(R.id.enviar).performClick();
		Prueba.hasta(() -> ShadowToast.shownToastCount() == 7);
		assertEquals("Falta pregunta", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());

		Prueba.sinRed(() -> {
			p.findViewById(R.id.enviar).performClick();
			Prueba.hasta(() -> ShadowToast.shownToastCount() == 8);
		});
		// Without a network the toast carries the exception's text, so only the word Exception is
		// checked. In both failure cases the screen stays open.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
		assertFalse(p.isFinishing());
	}
}
