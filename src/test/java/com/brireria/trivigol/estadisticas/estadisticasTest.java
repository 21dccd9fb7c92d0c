/*
 * Tests the statistics screen in two modes. In "solo" it is opened with the user's email only; in
 * "vs" it compares two players, and two buttons switch between their sides. cifras joins the
 * fourteen views listed in CIFRAS into one string, so a whole screen is compared at once. The last
 * test runs the statistics handler on indented XML through RssHandlersTest.parsear.
 */
package com.brireria.trivigol.estadisticas;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;
import com.brireria.trivigol.infopartidos.RssHandlersTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class estadisticasTest {

	/**
	 * The order of these ids sets the order of values in every expected string; moving or adding
	 * an id changes all of them.
	 */
	static final int[] CIFRAS = { R.id.ligawin, R.id.ligalose, R.id.ligaporcien, R.id.eurocopaporciento,
			R.id.mundialporciento, R.id.reglasporciento, R.id.jugadoresporciento, R.id.totalwin, R.id.totallose,
			R.id.totalporciento, R.id.retostotal, R.id.partidastotal, R.id.puntosvs, R.id.puntostotal };

	static String cifras(estadisticas e) {
		StringBuilder sb = new StringBuilder();
		for (int id : CIFRAS) {
			sb.append(((TextView) e.findViewById(id)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	// Como lo abre MenuJuego: solo con el email del usuario
	static estadisticas solo(String nombre, String nick) {
		Prueba.entrar(nombre, nick + "@trivigol.example", nick);
		Intent intent = new Intent(Prueba.contexto(), estadisticas.class).putExtra("EXTRA_TIPO", "solo")
				.putExtra("EXTRA_DE", nick + "@trivigol.example");
		estadisticas e = Robolectric.buildActivity(estadisticas.class, intent).setup().get();
		// A non-empty partidastotal is taken as the sign that loading is done.
		Prueba.hasta(() -> ((TextView) e.findViewById(R.id.partidastotal)).length() > 0);
		// In solo mode the linearvs block must be hidden.
		assertEquals(View.GONE, e.findViewById(R.id.linearvs).getVisibility());
		return e;
	}

	@Test
	public void soloMuestraCuentasTotalesYPorcentajesRedondeadosHaciaAbajo() {
		// Percentages are truncated: 3 wins and 2 losses give 60%, while 7 and 6 give 7/13 =
		// 53.8%, shown as 53%.
		assertEquals("3 2 60% 50% 0% 66% 100% 7 6 53% 2 5 0 980", cifras(solo("Darío Gil", "dario")));
	}

	@Test
	public void sinPartidasLosPorcentajesSon0() {
		// With no games at all, every percentage must still read 0%.
		assertEquals("0 0 0% 0% 0% 0% 0% 0 0 0% 0 0 0 0", cifras(solo("Sara Campos", "sara")));
	}

	@Test
	public void contraElOtroJugadorCadaBotonRecargaDesdeSuLado() {
		Prueba.entrar("Ana García", "ana@trivigol.example", "ana");
		Intent intent = new Intent(Prueba.contexto(), estadisticas.class).putExtra("EXTRA_TIPO", "vs")
				.putExtra("EXTRA_DE", "ana@trivigol.example").putExtra("EXTRA_NICKDE", "ana")
				.putExtra("EXTRA_PARA", "carla@trivigol.example").putExtra("EXTRA_NICKPARA", "carla");
		estadisticas e = Robolectric.buildActivity(estadisticas.class, intent).setup().get();
		// The two sides mirror each other's counts. 5 and 1 give 83% (83.3), and 1 and 5 give 16%
		// (16.7 truncated). 17 and 5 give 77%, and 5 and 17 give 22% (22.7).
		String ana = "5 1 83% 75% 50% 100% 75% 17 5 77% 4 4 640 1520";
		String carla = "1 5 16% 25% 50% 0% 25% 5 17 22% 4 4 310 860";
		// The first load shows the EXTRA_DE side.
		Prueba.hasta(() -> cifras(e).equals(ana));
		assertEquals(View.VISIBLE, e.findViewById(R.id.linearvs).getVisibility());
		Button j1 = (Button) e.findViewById(R.id.button1), j2 = (Button) e.findViewById(R.id.button2);
		assertEquals("ana carla", j1.getText() + " " + j2.getText());

		// Each button reloads from its own player's side, so the values switch back and forth.
		j2.performClick();
		Prueba.hasta(() -> cifras(e).equals(carla));
		j1.performClick();
		Prueba.hasta(() -> cifras(e).equals(ana));
	}

	@Test
	public void sinRedAvisa() throws Exception {
		Prueba.entrar("Darío Gil", "dario@trivigol.example", "dario");
		Intent intent = new Intent(Prueba.contexto(), estadisticas.class).putExtra("EXTRA_TIPO", "solo")
				.putExtra("EXTRA_DE", "dario@trivigol.example");
		Prueba.sinRed(() -> {
			Robolectric.buildActivity(estadisticas.class, intent).setup();
			Prueba.hasta(() -> "Error al cargar las estadisticas".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	// XML con sangria: los blancos entre etiquetas no entran en los valores
	@Test
	public void elHandlerDaCadaValorSinLosBlancosDeEntreEtiquetas() throws Exception {
		RssHandlerInfoEstadisticasUsuario handler = new RssHandlerInfoEstadisticasUsuario();
		RssHandlersTest.parsear("<datos>\n  <estadisticas>\n    <ligawin>3</ligawin>\n"
				+ "    <puntostotal>980</puntostotal>\n  </estadisticas>\n</datos>", handler);
		// Only the first parsed item is read, and both values must come without the line breaks
		// and indents around them.
		infoEstadisticasUsuario info = handler.getNoticias().get(0);
		assertEquals("3 980", info.getLigaWin() + " " + info.getPuntosTotal());
	}
}
