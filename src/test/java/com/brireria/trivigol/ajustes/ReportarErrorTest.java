/*
 * Runs the shared send flow of EnvioSugerenciasTest on the error-report screen, with its own
 * settings button and text field.
 */
package com.brireria.trivigol.ajustes;

import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportarErrorTest {

	@Test
	public void errorEnviado() throws Exception {
		EnvioSugerenciasTest.enviar(R.id.btnReportarError, ReportarError.class, R.id.mTextoError);
	}
}
