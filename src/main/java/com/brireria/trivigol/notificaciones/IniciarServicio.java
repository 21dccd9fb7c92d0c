package com.brireria.trivigol.notificaciones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts TimeService when the broadcast arrives, unless the service already reports itself
 * running.
 */
public class IniciarServicio extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Creamos un Intent
        Intent in = new Intent(context, TimeService.class);
        //Verificamos si el servicio no está en marcha
        if(!TimeService.isRunning())

            context.startService(in);





    }

}
