package com.brireria.trivigol.ajustes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.brireria.trivigol.LoginActivity;
import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.Prueba;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.UserFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

	@Test
	public void desconectarConSiBorraElUsuarioYElMenuLlevaAlLogin() {
		Prueba.entrar("Ana", "ana@trivigol.example", "ana");
		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		ajustes.findViewById(R.id.btnLogout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Prueba.hasta(() -> ajustes.isFinishing());
		assertTrue(!new UserFunctions().isUserLoggedIn(ajustes));

		Intent menu = shadowOf(ajustes).getNextStartedActivity();
		assertEquals(MenuJuego.class.getName(), menu.getComponent().getClassName());
		MenuJuego menuJuego = Robolectric.buildActivity(MenuJuego.class, menu).create().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(menuJuego).getNextStartedActivity().getComponent().getClassName());
	}
}
