package com.brireria.trivigol.ajustes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brireria.trivigol.LoginActivity;
import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	@Test
	public void sinSesionLlevaAlLogin() {
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).create().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(ajustes).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ajustes.isFinishing());
	}

	@Test
	public void conSesionMuestraLaVersion() {
		Prueba.entrar("Ana", "ana@trivigol.example", "ana");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		assertEquals("1.0", ((TextView) ajustes.findViewById(R.id.txtVersion)).getText().toString());
	}
}
