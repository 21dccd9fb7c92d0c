package com.brireria.trivigol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brireria.trivigol.library.DatabaseHandler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Test helpers: a signed-in user, waiting for the app's AsyncTasks against the stand-in, no network for a while, and a chat message sent from outside the app. */
public class Prueba {

	public static Application contexto() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores the row that isUserLoggedIn checks, so MenuJuego opens without going through the
	 * login.
	 */
	public static void entrar(String name, String email, String nick) {
		new DatabaseHandler(contexto()).addUser(name, email, nick);
	}

	/** Runs the main looper until the condition holds (background threads do the HTTP calls). */
	public static void hasta(BooleanSupplier condicion) {
		// The deadline is 15000 ms. The 50 ms sleep gives background threads time between idles.
		long fin = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs posted work such as onPostExecute before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("no llego a tiempo");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sin red: mientras corre, los nombres del servidor apuntan a 127.0.0.2, donde nadie escucha. */
	public static void sinRed(Runnable accion) throws Exception {
		Path hosts = Path.of(System.getProperty("jdk.net.hosts.file"));
		byte[] antes = Files.readAllBytes(hosts);
		Files.writeString(hosts, new String(antes, "UTF-8").replace("127.0.0.1", "127.0.0.2"));
		try {
			accion.run();
		} finally {
			// The original bytes are written back even when the action throws.
			Files.write(hosts, antes);
		}
	}

	/** Un mensaje de chat que el otro jugador envia al servidor desde fuera de la app. */
	public static void mensaje(String de, String para, String mensaje) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.quizgame.example/chat/recibir_mensaje.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Only mensaje is URL-encoded; de and para go into the body as given.
			out.write(("de=" + de + "&para=" + para + "&mensaje=" + URLEncoder.encode(mensaje, "UTF-8")).getBytes("UTF-8"));
		}
		String respuesta = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// Any reply other than exactly "ok" fails the test, with the reply as the message.
		if (!respuesta.equals("ok")) {
			throw new AssertionError(respuesta);
		}
	}
}
