/*
 * Robolectric tests for the Resultados activity. Each test passes an account to Prueba.entrar,
 * builds the activity, waits for LinearResultados to become visible and then reads rows straight
 * from the ListView's adapter. The first test checks the five rows, then sends a forecast through
 * each row's dialog and waits for the row to show it. The second expects started, finished and
 * cancelled matches to refuse a forecast with a toast.
 */
package com.brireria.trivigol.infopartidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

	/**
	 * Prueba.entrar runs before the activity is built, so its setup sees that account. The list is
	 * returned only once LinearResultados is visible, which the tests treat as the data having
	 * loaded.
	 */
	private static ListView abrir() {
		Prueba.entrar("Rosa Molina", "rosa@trivigol.example", "rosa");
		Resultados resultados = Robolectric.buildActivity(Resultados.class).setup().get();
		Prueba.hasta(() -> resultados.findViewById(R.id.LinearResultados).getVisibility() == View.VISIBLE);
		return (ListView) resultados.findViewById(R.id.listResultados);
	}

	/**
	 * Asks the adapter for a new row with no view to recycle, so each call reflects the adapter's
	 * current data. After a change, the tests call it again rather than reuse an old row.
	 */
	private static View fila(ListView lista, int posicion) {
		return lista.getAdapter().getView(posicion, null, lista);
	}

	private static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	// Pulsa el partido y devuelve su dialogo de pronostico
	private static AlertDialog pulsar(ListView lista, int posicion) {
		lista.performItemClick(fila(lista, posicion), posicion, posicion);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Waits for exactly this toast text, and the dialog must then be closed whether the forecast
	 * was accepted or refused.
	 */
	private static void enviar(AlertDialog dialogo, String toast) {
		dialogo.findViewById(R.id.btnEnviar).performClick();
		Prueba.hasta(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialogo.isShowing());
	}

	@Test
	public void listaLosPartidosYGuardaElPronostico() {
		ListView lista = abrir();
		assertEquals(5, lista.getAdapter().getCount());
		View p1 = fila(lista, 0);
		assertEquals("Real Betis", texto(p1, R.id.nameLocal));
		assertEquals("21:00", texto(p1, R.id.resultados));
		assertEquals("Sin jugar", texto(p1, R.id.status));
		// Each status has its own text colour: #ECECEC before kick-off, green in play, red when
		// finished and black when cancelled.
		assertEquals(Color.parseColor("#ECECEC"), ((TextView) p1.findViewById(R.id.status)).getCurrentTextColor());
		assertEquals("Tu pronostico:", texto(p1, R.id.textMostrarPronostico));
		assertEquals("2-1", texto(p1, R.id.textPronostico));
		// These figures fit three forecasts whose local goals sum to 3 and visitor goals to 4, one
		// of them a draw. So 4/3 shows as 1.3, 1/3 as 33%, and the bar below has a maximum of 3.
		assertEquals("Media pronosticos: 1-1.3", texto(p1, R.id.textMediaPronostico));
		assertEquals("33%", texto(p1, R.id.textPorcentajeWinX));
		ProgressBar barra = (ProgressBar) p1.findViewById(R.id.progressbar1);
		assertEquals(3, barra.getMax());
		assertEquals(1, barra.getProgress());
		ImageView local = (ImageView) p1.findViewById(R.id.local_image);
		ImageView visitante = (ImageView) p1.findViewById(R.id.local_visitante);
		// The shields arrive after the row texts, so the test waits until both ImageViews hold a
		// bitmap.
		Prueba.hasta(() -> local.getDrawable() instanceof BitmapDrawable
				&& visitante.getDrawable() instanceof BitmapDrawable);

		View p2 = fila(lista, 1);
		assertEquals("Introduce un pronostico", texto(p2, R.id.textMostrarPronostico));
		assertEquals("Sin pronosticos", texto(p2, R.id.textMediaPronostico));
		assertEquals("0%", texto(p2, R.id.textPorcentajeWin1));
		View p3 = fila(lista, 2);
		assertEquals("1-0", texto(p3, R.id.resultados));
		assertEquals("En juego34'", texto(p3, R.id.status));
		assertEquals(Color.GREEN, ((TextView) p3.findViewById(R.id.status)).getCurrentTextColor());
		assertEquals("100%", texto(p3, R.id.textPorcentajeWin1));
		View p4 = fila(lista, 3);
		assertEquals("2-2", texto(p4, R.id.resultados));
		assertEquals("Finalizado", texto(p4, R.id.status));
		assertEquals(Color.RED, ((TextView) p4.findViewById(R.id.status)).getCurrentTextColor());
		View p5 = fila(lista, 4);
		assertEquals("21:00", texto(p5, R.id.resultados));
		assertEquals("Cancelado", texto(p5, R.id.status));
		assertEquals(Color.BLACK, ((TextView) p5.findViewById(R.id.status)).getCurrentTextColor());

		// Sin pronostico previo: el dialogo empieza en 0-0 y el primero se inserta
		AlertDialog dialogo = pulsar(lista, 1);
		assertEquals("Valencia CF", texto(dialogo.getWindow().getDecorView(), R.id.equipo1));
		assertEquals(0, ((NumberPicker) dialogo.findViewById(R.id.numberPicker1)).getValue());
		enviar(dialogo, "Insertado con exito");
		// As the only forecast for this match, 0-0 gives a 0-0 mean and 100% draws; the row is
		// rebuilt after the wait so it carries the new data.
		Prueba.hasta(() -> texto(fila(lista, 1), R.id.textPronostico).equals("0-0"));
		assertEquals("Media pronosticos: 0-0", texto(fila(lista, 1), R.id.textMediaPronostico));
		assertEquals("100%", texto(fila(lista, 1), R.id.textPorcentajeWinX));

		// Con pronostico: el dialogo lo muestra y al cambiarlo se actualiza
		dialogo = pulsar(lista, 0);
		NumberPicker local1 = (NumberPicker) dialogo.findViewById(R.id.numberPicker1);
		assertEquals(2, local1.getValue());
		assertEquals(1, ((NumberPicker) dialogo.findViewById(R.id.numberPicker2)).getValue());
		local1.setValue(0);
		// NumberPicker.setValue does not notify the value-change listener, so the test calls the
		// listener the dialog registered by hand, with old value 2 and new value 0.
		shadowOf(local1).getOnValueChangeListener().onValueChange(local1, 2, 0);
		enviar(dialogo, "Actualizado con exito");
		Prueba.hasta(() -> texto(fila(lista, 0), R.id.textPronostico).equals("0-1"));
		// Going from 2-1 to 0-1 drops the local sum from 3 to 1 over three forecasts, so that mean
		// shows as 0.3 while the visitor mean stays 1.3. Two away wins out of three show as 66%.
		assertEquals("Media pronosticos: 0.3-1.3", texto(fila(lista, 0), R.id.textMediaPronostico));
		assertEquals("66%", texto(fila(lista, 0), R.id.textPorcentajeWin2));
	}

	@Test
	public void noAdmitePronosticosEnPartidosEmpezadosTerminadosOCancelados() {
		ListView lista = abrir();
		// Rows 2, 3 and 4 are the in-play, finished and cancelled matches. The cancelled one
		// expects the same toast the app gives when the server cannot be reached.
		enviar(pulsar(lista, 2), "El partido ya ha empezado");
		enviar(pulsar(lista, 3), "El partido ya ha terminado");
		enviar(pulsar(lista, 4), "Error al contactar con el servidor");
	}
}
