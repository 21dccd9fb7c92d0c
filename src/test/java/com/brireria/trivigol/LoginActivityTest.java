/*
 * Checks both outcomes of the login button. A correct password stores the user and opens
 * MenuJuego; a wrong one shows the server's text and stores nothing.
 */
package com.brireria.trivigol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.brireria.trivigol.library.DatabaseHandler;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * This helper only clicks. The request runs in the background, so each test waits with
	 * Prueba.hasta on its own sign of completion.
	 */
	private LoginActivity entrar(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginEmail)).setText(email);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void laContrasenaBuenaGuardaElUsuarioYAbreElMenu() {
		LoginActivity login = entrar("ana@trivigol.example", "ana123");
		// isFinishing turns true only in onPostExecute after the user row is written, so the
		// database can be read right afterwards.
		Prueba.hasta(() -> login.isFinishing());
		assertEquals(MenuJuego.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		HashMap<String, String> usuario = new DatabaseHandler(login).getUserDetails();
		assertEquals("Ana García", usuario.get("name"));
		assertEquals("ana@trivigol.example", usuario.get("email"));
		assertEquals("ana", usuario.get("nick"));
	}

	@Test
	public void laContrasenaMalaMuestraLaRespuestaYNoGuardaANadie() {
		LoginActivity login = entrar("ana@trivigol.example", "mala");
		TextView error = (TextView) login.findViewById(R.id.login_error);
		Prueba.hasta(() -> error.getText().length() > 0);
		assertEquals("Email o contraseña incorrectos", error.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		// An empty map means getUserDetails found no row in the login table.
		assertTrue(new DatabaseHandler(login).getUserDetails().isEmpty());
	}
}
