package com.brireria.trivigol.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Descarga una imagen fuera del hilo principal y la muestra en su ImageView cuando llega.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Una fila reciclada puede pedir otra imagen antes de que llegue esta
		imageView.setTag(url);
		// Runs on the thread pool so several rows download in parallel instead of one after
		// another.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream is = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				} catch (Exception e) {
					Log.w("ImageLoader", "Error al descargar " + url + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The tag check drops a bitmap that arrives after the view was given another url.
				// A failed decode leaves the current image in place.
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
