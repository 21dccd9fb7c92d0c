package com.brireria.trivigol.notificaciones;

import com.brireria.trivigol.library.XMLParser;

import java.util.List;

/**
 * Parser SAX de las partidas del usuario: un infoPartida por cada elemento juego.
 */
public class RssParserSaxPartida {

	private final String url;

	public RssParserSaxPartida(String url) {
		this.url = url;
	}

	public List<infoPartida> parse() throws Exception {
		RssHandlerPartida handler = new RssHandlerPartida();
		// Download and parse errors propagate to the caller; MenuJuego.CargarPartidas turns them
		// into null.
		new XMLParser().parseSax(url, handler);
		return handler.getNoticias();
	}
}
