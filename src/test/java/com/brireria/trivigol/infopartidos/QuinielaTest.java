/*
 * Tests the pools screen: a list of 15 matches, each row with boxes for 1, X and 2, percentage
 * texts, progress bars and an icon for the stored bet. fila inflates a row through the adapter,
 * marcas turns the three boxes into a string, and icono reads which drawable the row's image came
 * from. The tests check that a row keeps one mark and that sending needs every row marked. A
 * successful send must reload the list; an early or failed send must leave the loaded adapter in
 * place.
 */
package com.brireria.trivigol.infopartidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuinielaTest {

	private static View fila(ListView lista, int posicion) {
		return lista.getAdapter().getView(posicion, null, lista);
	}

	private static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	// Casillas 1, X y 2 marcadas en la fila, p. ej. "100"
	private static String marcas(View vista) {
		String s = "";
		for (int id : new int[] { R.id.CheckBox1, R.id.CheckBoxx, R.id.CheckBox2 }) {
			s += ((CheckBox) vista.findViewById(id)).isChecked() ? "1" : "0";
		}
		return s;
	}

	private static int icono(View vista) {
		// getCreatedFromResId gives the resource the background was built from, so it can be
		// compared with R.drawable ids.
		return shadowOf(vista.findViewById(R.id.ImageView1x2).getBackground()).getCreatedFromResId();
	}

	@Test
	public void muestraLasApuestasYEnviaLaQuinielaCompleta() throws Exception {
		Prueba.entrar("Rosa Molina", "rosa@trivigol.example", "rosa");
		Quiniela quiniela = Robolectric.buildActivity(Quiniela.class).setup().get();
		ListView lista = (ListView) quiniela.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		// One row for each of the 15 matches.
		assertEquals(15, lista.getAdapter().getCount());

		View l101 = fila(lista, 0);
		assertEquals("Real Betis", texto(l101, R.id.team1_name));
		assertEquals("100", marcas(l101));
		assertEquals("100%", texto(l101, R.id.textPorcentajeWin1));
		assertEquals(2, ((ProgressBar) l101.findViewById(R.id.progressbar1)).getProgress());
		assertEquals(R.drawable.check1_selec, icono(l101));
		View l103 = fila(lista, 2);
		assertEquals("001", marcas(l103));
		assertEquals("50%", texto(l103, R.id.textPorcentajeWinX));
		assertEquals(R.drawable.checkx2, icono(l103));
		lista.performItemClick(l103, 2, 2); // tocar la fila marca el 1 y quita el 2
		assertEquals("100", marcas(l103));
		View l106 = fila(lista, 5);
		assertEquals("000", marcas(l106));
		assertEquals("0%", texto(l106, R.id.textPorcentajeWin1));
		assertEquals(R.drawable.check, icono(l106));

		// Una apuesta por linea: marcar X quita el 1
		l101.findViewById(R.id.CheckBoxx).performClick();
		assertEquals("010", marcas(l101));
		assertEquals("010", marcas(fila(lista, 0))); // dibujada otra vez, la X sigue sola

		// Con lineas sin marcar no se envia nada
		ListAdapter cargada = lista.getAdapter();
		quiniela.findViewById(R.id.enviar).performClick();
		assertEquals("Faltan resultados", ShadowToast.getTextOfLatestToast());
		// The sleep and looper drain give any background send time to post a reload before the
		// identity check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cargada, lista.getAdapter());

		// Al pasar por cada linea (como al desplazar la lista) se marca su apuesta guardada; 106-115 con 2
		for (int i = 1; i < 15; i++) {
			View linea = fila(lista, i);
			if (i >= 5) {
				linea.findViewById(R.id.CheckBox2).performClick();
			}
		}
		quiniela.findViewById(R.id.enviar).performClick();
		// A successful send replaces the adapter, so a different instance means the list was
		// reloaded.
		Prueba.hasta(() -> lista.getAdapter() != cargada);
		l101 = fila(lista, 0);
		assertEquals("010", marcas(l101));
		// After the reload the percentages are the new ones: row 0's X now reads 50%, with the
		// check1x icon.
		assertEquals("50%", texto(l101, R.id.textPorcentajeWinX));
		assertEquals(R.drawable.check1x, icono(l101));
		View l115 = fila(lista, 14);
		assertEquals("001", marcas(l115));
		assertEquals("100%", texto(l115, R.id.textPorcentajeWin2));
		assertEquals("010", marcas(fila(lista, 1)));
	}

	@Test
	public void antesDeCargarOSinRedNoSeEnviaNadaYLasApuestasSeQuedan() throws Exception {
		Prueba.entrar("Rosa Molina", "rosa@trivigol.example", "rosa");
		// The paused executor holds background tasks until runAll, so the first send happens
		// before the list has loaded.
		PausedExecutorService cola = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(cola);
		Quiniela quiniela = Robolectric.buildActivity(Quiniela.class).setup().get();
		quiniela.findViewById(R.id.enviar).performClick();
		// With no list loaded yet, sending reports missing results.
		assertEquals("Faltan resultados", ShadowToast.getTextOfLatestToast());

		// Running the queued load fills the list.
		cola.runAll();
		ListView lista = (ListView) quiniela.findViewById(R.id.list);
		Prueba.hasta(() -> lista.getAdapter() != null);
		for (int i = 0; i < 15; i++) {
			View linea = fila(lista, i);
			// Only rows with no mark get 2, so stored bets stay as they are.
			if (marcas(linea).equals("000")) {
				linea.findViewById(R.id.CheckBox2).performClick();
			}
		}
		ListAdapter cargada = lista.getAdapter();
		Prueba.sinRed(() -> {
			quiniela.findViewById(R.id.enviar).performClick();
			// The send sits on the paused executor, so it must run inside sinRed to fail while
			// offline.
			cola.runAll();
			Prueba.hasta(() -> "Error al enviar, prueba otra vez".equals(ShadowToast.getTextOfLatestToast()));
		});
		cola.runAll(); // no se recarga: las apuestas marcadas siguen en la lista
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cargada, lista.getAdapter());
	}
}
