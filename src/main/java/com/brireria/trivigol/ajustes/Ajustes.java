/*
 * Builds the settings screen for a logged-in player and wires up each of its controls; a player
 * who is not logged in is sent to the login screen instead, and this screen closes. Two checkboxes
 * read and write the string flags "1"/"0" in the private preferences file MisPreferencias through
 * one editor that both listeners share, and the notification flag also stops or restarts
 * TimeService. The other buttons open in-app screens, outside web pages, a share chooser or a
 * logout confirmation. The user's name and email come from the local DatabaseHandler, and the
 * lifecycle methods pass pause, resume and destroy to the banner ad and start/stop to EasyTracker.
 */
package com.brireria.trivigol.ajustes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brireria.trivigol.LoginActivity;
import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.UserFunctions;
import com.brireria.trivigol.notificaciones.TimeService;
import com.brireria.trivigol.preguntas.NuevaPregunta;

import java.util.HashMap;

public class Ajustes extends Activity {
	private Button btnNotificaciones;
	private Button btnSugerencias;
	private Button btnEnviarPregunta;
	private Button btnRanking;
	private Button btnRankingPuntos;
	private Button btnFacebook;
	private Button btnTwitter;
	private Button btnBasesLegales;
	private Button btnComoJugar;
	private Button btnRecomendar;
	private Button btnVotarGooglePlay;
	private Button btnReportarError;
	private AdView mAdView;
	private ImageButton btnAtras;
	private CheckBox cbNotificacion;
	private CheckBox cbSonido;
	String versionName;
	/**
	 * Public and static, so the last email loaded from the local database stays reachable through
	 * the class after this activity is gone; it is set only in the logged-in branch of onCreate.
	 */
	public static String textemail;
	String textname;
	Button btnLogout;
	private DatabaseHandler dbh;
	/**
	 * Static and reassigned on every onCreate; the logout dialog's YES listener reads it to log
	 * the user out.
	 */
	static UserFunctions userFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // One editor is created up front and captured by both checkbox listeners; each change is
        // written with commit(), which saves synchronously before the listener returns.
        final SharedPreferences.Editor editor = prefs.edit();
		//DEFINICION DE FUNCIONES
		userFunctions = new UserFunctions();
		//Usuario no logeados hacia LOGIN
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.ajustes);
			
		// MOSTRAR ANUNCIO ADMOB
		mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
			// TRAER DATOS DEL USUARIO
			dbh = new DatabaseHandler(this);
			// getUserDetails returns a map keyed by field name; only "name" and "email" are read,
			// and a missing key yields null.
			HashMap<String, String> details = dbh.getUserDetails();
			textname = details.get("name");
			textemail = details.get("email");
	
			// CARGAR BOTONES
			// btnAtras
			btnAtras = (ImageButton) findViewById(R.id.atras);
			btnAtras.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Ajustes.this.finish();
				}
			});

			// checkNotificacion
	        cbNotificacion = (CheckBox) findViewById(R.id.checkNotificacion);
	        // A missing key defaults to "1", so notifications show as enabled on a fresh install;
	        // any stored value other than "1" shows the box unchecked.
	        String not = prefs.getString("notificacion", "1");
	        if(not.equals("1")){
	        	cbNotificacion.setChecked(true);
	        }else{
	        	cbNotificacion.setChecked(false);
	        }
			// The listener is attached after setChecked, so restoring the saved state does not
			// fire it, rewrite the preference or touch the service.
			cbNotificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

	                if(isChecked){
	                    System.out.println("Notificacion activada");	                	
	            	        editor.putString("notificacion", "1");
	            	        editor.commit();
		                	//REINICIO EL SERVICIO SI ESTABA EN MARCHA
	            			Intent in = new Intent(Ajustes.this, TimeService.class);
	        	            // stopService returns true only if the service was running, so a
	        	            // running service is stopped and started again, while one that was not
	        	            // running is left stopped.
	        	            if (stopService(in))
	        	                startService(in);
	                }
	                else{
	                    System.out.println("Notificacion Desactivada");	                	
	            	        editor.putString("notificacion", "0");
	            	        editor.commit();
			                //STOP EL SERVICIO
		        			Intent in = new Intent(Ajustes.this, TimeService.class);
		        	        // Stopping a service that is not running just returns false, so
		        	        // unchecking is fine in either state.
		        	        stopService(in);
	                }
	            }
	        });

			
			// checkSonido
	        cbSonido = (CheckBox) findViewById(R.id.checkSonido);
	        // Same "1"/"0" scheme as notifications with default "1"; this screen only stores the
	        // flag and does not apply it to any sound itself.
	        String son = prefs.getString("sonido", "1");
	        if(son.equals("1")){
	        	cbSonido.setChecked(true);
	        }else{
	        	cbSonido.setChecked(false);	        	
	        }
			cbSonido.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

	            	if(isChecked){
	                    System.out.println("Sonido activado");	                	
            	        editor.putString("sonido", "1");
            	        editor.commit();
	                }
	                else{
	                    System.out.println("Sonido Desactivado");	                	
            	        editor.putString("sonido", "0");
            	        editor.commit();
	                }

	            }
	        });
	        
			// btnNotificaciones - sin accion
			btnNotificaciones = (Button) findViewById(R.id.btnNotificaciones);
			btnNotificaciones.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			// btnSugerencias - Enviar a pantalla ENVIO SUGERENCIAS
			btnSugerencias = (Button) findViewById(R.id.btnSugerencias);
			btnSugerencias.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Ajustes.this,EnvioSugerencias.class);
					startActivity(intent);
				}
			});

			// btnReportarError - Enviar a pantalla REPORTAR ERROR
			btnReportarError = (Button) findViewById(R.id.btnReportarError);
			btnReportarError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Ajustes.this,ReportarError.class);
					startActivity(intent);
				}
			});

			// btnEnviarPregunta - Enviar a pantalla NUEVA PREGUNTA
			btnEnviarPregunta = (Button) findViewById(R.id.btnEnviarPregunta);
			btnEnviarPregunta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Ajustes.this,NuevaPregunta.class);
					startActivity(intent);
				}
			});

			// btnVotarGooglePlay - Ir a google play a buscar la app
			btnVotarGooglePlay = (Button) findViewById(R.id.btnVotarGooglePlay);
			btnVotarGooglePlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ActivityNotFoundException is thrown when no installed app can handle the
					// VIEW intent; the catch then tries a second web address with the same kind of
					// intent.
					try {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.brireria.trivigol"));
						startActivity(playintent);
					} catch (ActivityNotFoundException anfe) {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appstudio.example"));
						startActivity(playintent);
					}
				}
			});

			// btnRanking - Enviar a pantalla RANKING PARTIDAS JUGADAS
			btnRanking = (Button) findViewById(R.id.btnRanking);
			btnRanking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Ajustes.this, Ranking50.class);
					// Enviando Parametros
					Bundle b = new Bundle();
					// Both ranking buttons open Ranking50; the "ORDEN" extra, "partidas" here and
					// "puntos" for the points button, is the only difference between their
					// intents.
					b.putString("ORDEN", "partidas");
					intent.putExtras(b);
					startActivity(intent);
				}
			});

			// btnRankingPuntos - Enviar a pantalla RANKING PUNTOS
			btnRankingPuntos = (Button) findViewById(R.id.btnRankingPuntos);
			btnRankingPuntos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Ajustes.this, Ranking50.class);
					// Enviando Parametros
					Bundle b = new Bundle();
					b.putString("ORDEN", "puntos");
					intent.putExtras(b);
					startActivity(intent);
				}
			});

			// btnRecomendar - Compartir recomendacion de descarga
			btnRecomendar = (Button) findViewById(R.id.btnRecomendar);
			btnRecomendar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String recomendar = "Hola quiero retarte al nuevo juego de preguntas de Futbol - Trivigol\nDescargatela ya\nhttps://play.google.com/store/apps/details?id=com.brireria.trivigol";
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/*");
					sendIntent.putExtra(Intent.EXTRA_TEXT,recomendar);
					startActivity(Intent.createChooser(sendIntent,"Recomendar descarga"));
				}
			});

			// btnLogout - Desconectar usuario y volver al MENU
			btnLogout = (Button) findViewById(R.id.btnLogout);
			btnLogout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Ajustes.this);
					// Setting Dialog Title
					alertDialog2.setTitle("Desconexion");
					// Setting Dialog Message
					alertDialog2.setMessage("¿Deseas salir de tu cuenta?");
					// Setting Icon to Dialog
					alertDialog2.setIcon(R.drawable.ic_launcher);
					// Setting Positive "Yes" Btn
					alertDialog2.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								// On YES the user is logged out first, then the menu is started
								// with CLEAR_TOP, so an instance of it already in the task is
								// brought forward with the screens above it removed, and this
								// screen finishes.
								public void onClick(DialogInterface dialog, int which) {
									userFunctions.logoutUser(Ajustes.this);
									Intent login = new Intent(Ajustes.this, MenuJuego.class);
									login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(login);
									finish();
								}
							});
					// Setting Negative "NO" Btn
					alertDialog2.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								// NO does nothing here; the dialog dismisses itself after either
								// button is clicked.
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					// Showing Alert Dialog
					alertDialog2.show();

				}
			});

			// btnBasesLegales - link web
			btnBasesLegales = (Button) findViewById(R.id.btnBasesLegales);
			btnBasesLegales.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Same open-with-fallback pattern as the store button; this and the following
					// link buttons all fall back to the site's home page.
					try {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.quizgame.example/nota_legal.html"));
						startActivity(playintent);
					} catch (ActivityNotFoundException anfe) {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.quizgame.example"));
						startActivity(playintent);
					}
				}
			});

			// btnComoJugar - link web
			btnComoJugar = (Button) findViewById(R.id.btnComoJugar);
			btnComoJugar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://quizgame.example/como_jugar.php"));
						startActivity(playintent);
					} catch (ActivityNotFoundException anfe) {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.quizgame.example"));
						startActivity(playintent);
					}
				}
			});

			// btnFacebook - muro facebook
			btnFacebook = (Button) findViewById(R.id.btnFacebook);
			btnFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/quizgamepage"));
						startActivity(playintent);
					} catch (ActivityNotFoundException anfe) {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.quizgame.example"));
						startActivity(playintent);
					}
				}
			});

			// btnTwitter - muro twitter
			btnTwitter = (Button) findViewById(R.id.btnTwitter);
			btnTwitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/quizgamepage"));
						startActivity(playintent);
					} catch (ActivityNotFoundException anfe) {
						Intent playintent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.quizgame.example"));
						startActivity(playintent);
					}
				}
			});
	
			// If the package lookup fails, the stack trace is printed and versionName keeps its
			// previous value, null on a first create, which TextView.setText then shows as empty
			// text.
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView textversion = (TextView) findViewById(R.id.txtVersion);
			textversion.setText(versionName);
			
		//Usuario no logeados hacia LOGIN
		} else {
			// Not logged in: start the login screen with CLEAR_TOP and finish, so Back does not
			// return to a settings screen that was never built.
			Intent login = new Intent(getApplicationContext(),LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();
		}
	
		
	}//FIN ONCREATE
	
	@Override
	protected void onStop() {
	   super.onStop();
	   // Paired with activityStart in onStart, so EasyTracker records each period this screen is
	   // visible.
	   EasyTracker.getInstance(this).activityStop(this);
	}	
	
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume, mirroring the
		// order of the activity's own lifecycle.
		mAdView.pause();
		super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mAdView.resume();
    }

    protected void onDestroy() {
    	// mAdView is assigned only when the user is logged in, so it can be null here after the
    	// redirect branch.
    	if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
    }
	
}
