/*
 * Screen for starting a game, with two ways to pick the opponent: searching for a player or
 * choosing from the friends list.
 */
package com.brireria.trivigol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.brireria.trivigol.amigos.BuscarAmigo;
import com.brireria.trivigol.amigos.amigos;

public class NuevaPartida extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nueva_partida);

		// btnBuscarAmigo - buscar un jugador por nick o email (su boton atras vuelve a abrir esta pantalla)
		Button btnBuscarAmigo = (Button) findViewById(R.id.btnBuscarAmigo);
		btnBuscarAmigo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(NuevaPartida.this, BuscarAmigo.class));
				// Finishing removes this screen from the back stack, so getting back to it relies
				// on BuscarAmigo starting it again.
				finish();
			}
		});

		// btnAmigos - jugar con un amigo de la lista
		Button btnAmigos = (Button) findViewById(R.id.btnAmigos);
		btnAmigos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// There is no finish here, so pressing back on the friends list returns to this
				// screen.
				startActivity(new Intent(NuevaPartida.this, amigos.class));
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
}
