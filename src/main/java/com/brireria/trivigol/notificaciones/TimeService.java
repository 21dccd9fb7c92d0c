package com.brireria.trivigol.notificaciones;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brireria.trivigol.MenuJuego;
import com.brireria.trivigol.R;
import com.brireria.trivigol.library.DatabaseHandler;
import com.brireria.trivigol.library.XMLParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Background service that polls the game server every NOTIFY_INTERVAL. It raises a notification
 * when a game's move or chat id differs from what is stored in the local "DBpartidas" table.
 */
public class TimeService extends Service {

	/**
	 * Polling period in milliseconds: 30 * 1000 = 30000 ms. The first check runs immediately, with
	 * delay 0.
	 */
	public static final long NOTIFY_INTERVAL = 30 * 1000; // 30 seconds

	// Nodos del XML de partidas
	public static final String KEY_CHAT_ID = "chatid";
	public static final String KEY_DE = "de";
	public static final String KEY_ESTADO = "estado";
	public static final String KEY_ID = "id";
	static final String KEY_ITEM = "juego";
	public static final String KEY_MOVIMIENTO = "movimiento";
	public static final String KEY_NICKDE = "nickde";
	public static final String KEY_NICKPARA = "nickpara";
	public static final String KEY_PARA = "para";
	public static final String KEY_PARTIDA = "partida";
	public static final String KEY_POSICIONJ1 = "posicionj1";
	public static final String KEY_POSICIONJ2 = "posicionj2";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_TURNO = "turno";

	static final String URL = "http://android.futquiz.example/playgame/partidas_usuarios.php";
	private static int notifyID = 1;
	static boolean PrimeraNotificacion = true;

	// Handler para ejecutar en el hilo principal
	private Handler mHandler = new Handler();
	// timer handling
	private Timer mTimer = null;

	private DatabaseHandler dbh;

	static NotificationManager mNotificationManager;
	//Array
	private List<infoPartida> partidas;

	//Strings para comprobar
	String Id,De,Para,Estado,Partida,Movimiento,Turno,PosicionJ1,PosicionJ2,NickDe,NickPara;
	String resId,resDe,resPara,resEstado,resPartida,resMovimiento,resTurno,resPosicionJ1,resPosicionJ2,resNickDe,resNickPara;

	String textname;
	String ChatId,resChatId;

	private static TimeService instance = null;

	public static boolean isRunning()
	{
		return instance != null;
	}

	//Metodo para forzar eliminar todas las notificaciones
	public void FinalizarTodasNotificaciones(){
		// The id is reset before cancelling so cancel() targets id 1. A NullPointerException from
		// the system service lookup is ignored.
		TimeService.notifyID = 1;
		TimeService.PrimeraNotificacion = true;
		try{
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(notifyID);
			TimeService.PrimeraNotificacion = true;
		} catch (NullPointerException npe){
		}
	}
	//Al ser llamado
	protected void onRestart(){
		System.out.println("Restar activity timer");
	}


	/**
	 * This is a started service only, so binding returns no interface.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	//Al crearse el servicio
	@Override
	public void onCreate() {

		String Notificacion;
		// Only the stored value "0" disables polling, and a missing preference defaults to "1".
		// When disabled, instance stays null, so isRunning() reports false and no timer starts.
		SharedPreferences pref = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		Notificacion = (pref.getString("notificacion","1"));

		if(Notificacion.equals("0")) {
			System.out.println("Timer Desactivado");
		}else{
			System.out.println("Timer activado");
			instance = this;

			// cancel if already existed
			if (mTimer != null) {
				mTimer.cancel();
			} else {
				// recreate new
				mTimer = new Timer();
			}

			// schedule task
			mTimer.scheduleAtFixedRate(new ComprobarPartidasTimerTask(), 0, NOTIFY_INTERVAL);
		}

	}

	//Cuando el servicio se destruye
	public void onDestroy() {
		System.out.println("Servicio MyService destruido");
		// Clearing instance makes isRunning() false, and cancelling the timer stops further ticks.
		instance = null;
		if (mTimer != null) {
			// cancel timer
			mTimer.cancel();
		}
	}

	//Timer
	class ComprobarPartidasTimerTask extends TimerTask {
		/**
		 * Timer runs this on its own thread. The work is posted to mHandler, which was created on
		 * the service's main thread, because an AsyncTask must be started from the main thread,
		 * and this keeps the shared fields touched only there.
		 */
		@Override
		public void run() {
			// run on the main thread
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					getDatosPartidas();
				}
			});
		}

		private String getDateTime() {
			// get date time in custom format
			SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
			return sdf.format(new Date());
		}

		//Cargamos una a una todas las partidas del servidor, utilizando parser sax y una array
		private void getDatosPartidas(){
			CargarInfoPartida infopartida = new CargarInfoPartida();
			infopartida.execute(URL+"?email2="+Uri.encode(EmailGuardado()));
		}

		//cargamos el email que tenemos guardado localmente en la base de datos local
		private String EmailGuardado() {
			dbh = new DatabaseHandler(getBaseContext());
			String textemail = dbh.getUserDetails().get("email");
			return textemail;
		}

		//comprobamos si tenemos que mostrar la notificacion, dependiendo si es nuestro turno
		//Además hay que tener en cuenta el movimiento de la partida y el turno, para que no se muestre notificaciones inecesarias
		//Esto lo hacemos leyendo el xml del servidor y comparandolo con los datos de la tabla partidas de sqlite local
		void ComprobarNotificaciones(){
			System.out.println("Comprobamos si tenemos que mostrar, alguna notificacion");

			// A move notification is considered only for a pending game addressed to us or a
			// confirmed game whose turn is ours. Declined, fin and ganador games skip it.
			if(Estado.equals("pendent") ){
				if(Para.equals(EmailGuardado() )){
					BaseDeDatos(Id,Movimiento);
				}
			}else if(Estado.equals("confirmed") ){
					if(Turno.equals(EmailGuardado() )){
						BaseDeDatos(Id,Movimiento);
				}
			}else if(Estado.equals("declined") ){
				// No se tiene que notificar
			}else if(Estado.equals("fin") ){
				// No se tiene que notificar
			}else if(Estado.equals("ganador") ){
				// No se tiene que notificar
			}
			// The chat check runs for every game regardless of its state.
			BaseDeDatosChat(Id,ChatId);
		}

		//Metodo para mostrar la notificacion
		public void Notificacion() {

				Intent resultIntent = new Intent(getBaseContext(), MenuJuego.class);
				// Request code 0 with FLAG_UPDATE_CURRENT makes both notifications share one
				// PendingIntent to MenuJuego.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(getApplicationContext())
								.setSmallIcon(R.drawable.ic_notificacion)
								.setContentTitle("trivigol")
								.setContentText("Partidas Actualizadas!")
								.setContentIntent(resultPendingIntent);
						NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// notifyID is 1 throughout this code, so this and the chat notification
						// replace each other instead of stacking. FinalizarTodasNotificaciones
						// cancels that same id.
						manager.notify(notifyID, mBuilder.build());
		}

		//metodo para mostrar notificacion
		public void NotificacionChat() {


			Intent resultIntent = new Intent(getBaseContext(), MenuJuego.class);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// Unlike the game notification, this one sounds, vibrates and blinks. The pattern
			// waits 1 s, vibrates 1 s, pauses 1 s, vibrates 1 s and pauses 1 s. The LED is green,
			// 3 s on and 3 s off.
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getApplicationContext())
							.setSmallIcon(R.drawable.ic_notificacion)
							.setContentTitle("trivigol")
							.setContentText("Nuevo Mensaje Recibido")
							.setContentIntent(resultPendingIntent)
							.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
							.setLights(Color.GREEN, 3000, 3000)
							.setSound(defaultSoundUri);

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			manager.notify(notifyID, mBuilder.build());

		}

		//Guardamos los datos de las partidas en la base de datos local, solo la id de la partida y el movimiento
			public void BaseDeDatos(String IdPartidaServidor, String MovimientoServidor) {

			Log.w(" Depuracion Trivigol ", "Cargando Base de datos") ;
			// Opens "DBpartidas" at schema version 1 on every call and closes it at the end.
			DatabasePartidas usdbh = new DatabasePartidas(getBaseContext(), "DBpartidas", null, 1);
			// Abrimos la base de datos 'DBpartidas' en modo escritura
			SQLiteDatabase db = usdbh.getWritableDatabase();
			if (db != null)
			{

				// Recuperar los datos la base de datos , cuando campo idpartida = IdPartidaServidor
				Cursor c = db.rawQuery(" SELECT * FROM partidas WHERE idpartida=? ", new String[] { IdPartidaServidor });
				// Nos aseguramos de que existe al menos un registro
				if (c.moveToFirst()) {
					// Columns are read by position from SELECT *, so this relies on the table's
					// column order: 0 is the row id, 2 the move and 3 the chat id.
					do
					{
						Log.w(" Depuracion Trivigol ", "Existe registro") ;
						// Recorremos el cursor hasta que no haya más registros
						// guardmos los datos en las variables
						String id = c.getString(0);
						c.getString(1);
						String movimiento = c.getString(2);
						c.getString(3);
						c.getString(4);
						c.getString(5);

						Date d = new Date();


						if(movimiento .equals(MovimientoServidor)){
							Log.w(" Depuracion Trivigol ", "El registro es igual Guardado= "+movimiento+" Servidor "+ MovimientoServidor) ;

						}else{
							Log.w(" Depuracion Trivigol ", "El registro es diferente Guardado= "+movimiento+" Servidor "+MovimientoServidor) ;

							// The row is matched by its own id from column 0, not by idpartida.
							// Storing the server move means the same move won't notify again on
							// the next poll.
							db.execSQL("UPDATE partidas SET movimiento=?,created=?  WHERE id=? ", new Object[] { MovimientoServidor, d.toString(), id });
							Notificacion();
						}

					} while(c.moveToNext());
				}else{
					Log.w(" Depuracion Trivigol ", "No Existe registro") ;

					Date d = new Date();

					// A game seen for the first time always notifies. Its chat id starts as '0',
					// so any later non-empty server chat id other than '0' triggers a chat
					// notification.
					db.execSQL("INSERT INTO partidas (idpartida,movimiento,chatid,chatidvisto, created) VALUES (? , ? , '0' , '0' , ? )", new Object[] { IdPartidaServidor, MovimientoServidor, d.toString() });
					Notificacion();
				}
				c.close();

				db.close();
			}

		}

		public void BaseDeDatosChat(String IdPartidaServidor, String ChatIdServidor) {

			Log.w(" Depuracion Trivigol Servicio Chat", "Cargando Base de datos Chat");
			DatabasePartidas usdbh = new DatabasePartidas(getBaseContext(), "DBpartidas", null,1);
			SQLiteDatabase db = usdbh.getWritableDatabase();
			if (db != null)
			{

				// Recuperar los datos la base de datos , cuando campo idpartida = IdPartidaServidor
				Cursor c = db.rawQuery(" SELECT * FROM partidas WHERE idpartida=? ", new String[] { IdPartidaServidor });
				// Nos aseguramos de que existe al menos un registro
				if (c.moveToFirst()) {
					do
					{
						Log.w(" Depuracion Trivigol Servicio Chat", "Existe registro") ;
						// Recorremos el cursor hasta que no haya más registros
						// guardmos los datos en las variables
						String id = c.getString(0);
						c.getString(1);
						c.getString(2);
						String chatid = c.getString(3);
						c.getString(4);
						c.getString(5);
						// An empty server chat id never updates the row or notifies.
						if (ChatIdServidor .equals("")) {
							Log.w("notificacion chat", "Vacio Guardado="+ChatIdServidor);
						}else if(chatid .equals(ChatIdServidor)){
							Log.w("notificacion chat", "IGUALES Guardado="+chatid+"Servidor="+ChatIdServidor);
						}else {
							Log.w("notificacion chat", "DIFERENTES Guardado="+chatid+"Servidor="+ChatIdServidor);
							db.execSQL("UPDATE partidas SET chatid=? WHERE id=? ", new Object[] { ChatId, id });
							NotificacionChat();
						}

					} while(c.moveToNext());
				}
				c.close();
			db.close();
			}

		}

		//AsyncTask
		private class CargarInfoPartida extends AsyncTask<String , Integer , Boolean> {
			Exception error;
			@Override
			protected Boolean doInBackground(String... params) {
				// Any network or parse failure is caught here and reported as false, so
				// onPostExecute only logs and skips the list.
				Boolean result = true ;
				try{
					//Invocamos al parser SAX
					RssParserSaxPartida rssPartida = new RssParserSaxPartida(params[0]);
					// partidas is replaced on each successful run and read in onPostExecute on the
					// main thread.
					partidas = rssPartida.parse();
				}catch(Exception e){
					this.error = e ;
					result = false;
				}
				return result ;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if(result == true){
					for (int i = 0; i < partidas.size(); i++) {

						Log.w(" Depuracion Trivigol ", "Cargando Resultado "+i) ;

						resId = partidas.get(i).getId();
						resDe = partidas.get(i).getDe();
						resPara = partidas.get(i).getPara();
						resEstado = partidas.get(i).getEstado();
						resPartida = partidas.get(i).getPartida();
						resMovimiento = partidas.get(i).getMovimiento();
						resTurno = partidas.get(i).getTurno();
						resPosicionJ1 = partidas.get(i).getPosicionJ1();
						resPosicionJ2 = partidas.get(i).getPosicionJ2();
						resNickDe = partidas.get(i).getNickDe();
						resNickPara = partidas.get(i).getNickPara();
						resChatId = partidas.get(i).getChatId();

						// Every field of each game must be non-null here, since trim() on a
						// missing one throws on the main thread. Trimming keeps surrounding
						// whitespace from defeating the equals checks below.
						Id = resId.trim();
						De = resDe.trim();
						Para = resPara.trim();
						Estado = resEstado.trim();
						Partida = resPartida.trim();
						Movimiento = resMovimiento.trim();
						Turno = resTurno.trim();
						PosicionJ1 = resPosicionJ1.trim();
						PosicionJ2 = resPosicionJ2.trim();
						NickDe = resNickDe.trim();
						NickPara = resNickPara.trim();
						ChatId = resChatId.trim();

						// ComprobarNotificaciones reads the shared fields just assigned, so the
						// assignments must come first and games are checked one at a time in list
						// order.
						ComprobarNotificaciones();
						if(error != null){
							Log.w(" Depuracion Trivigol ", "Error al cargar la info de la partida") ;
						}
					}
				}else{
					Log.w(" Depuracion Trivigol ", "Ningun resultado de la partida") ;

				}
			}
		}

		//Async para leer los datos de las partidas
		class CargarPartidas extends AsyncTask<String, String, String> {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(String... args) {
				System.out.println("Cargando partidas,  Listado");

				String url = URL+"?email2="+Uri.encode(EmailGuardado());
				try {

					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url);
					Document doc = parser.getDomElement(xml);

					// Every pass overwrites the shared fields, so onPostExecute checks only the
					// last <juego> element. An exception leaves the fields as they were.
					NodeList nl = doc.getElementsByTagName(KEY_ITEM);
					// looping through all juego nodes <juego>
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						Id = parser.getValue(e, KEY_ID);
						De = parser.getValue(e, KEY_DE);
						Para = parser.getValue(e, KEY_PARA);
						Estado = parser.getValue(e, KEY_ESTADO);
						Partida = parser.getValue(e, KEY_PARTIDA);
						Movimiento = parser.getValue(e, KEY_MOVIMIENTO);
						Turno = parser.getValue(e, KEY_TURNO);
						PosicionJ1 = parser.getValue(e, KEY_POSICIONJ1);
						PosicionJ2 = parser.getValue(e, KEY_POSICIONJ2);
						NickDe= parser.getValue(e, KEY_NICKDE);
						NickPara= parser.getValue(e, KEY_NICKPARA);
						ChatId = parser.getValue(e, KEY_CHAT_ID);
						Log.e("ChatId", ChatId);

					}
				}catch (NullPointerException e){
					Log.e("NullPointerException", "Error Timer" );
				} catch (OutOfMemoryError e) {
					Log.e("Out of Memory Error", "Error Timer" );
				} catch (Exception e) {
					Log.e("Exception", "Error al parsear" );
				}

				return null;
			}

			protected void onPostExecute(String file_url) {


				System.out.println("Comprobamos si tenemos que mostrar, alguna notificacion");

				if(Estado.equals("pendent") ){
					if(Para.equals(EmailGuardado() )){
						BaseDeDatos(Id,Movimiento);
					}
				}else if(Estado.equals("confirmed") ){
					if(Turno.equals(EmailGuardado() )){
						BaseDeDatos(Id,Movimiento);
					}
				}else if(Estado.equals("declined") ){
					// No se tiene que notificar
				}else if(Estado.equals("fin") ){
					// No se tiene que notificar
				}else if(Estado.equals("ganador") ){
					// No se tiene que notificar
				}
				BaseDeDatosChat(Id,ChatId);


			}
		}
	}

}
