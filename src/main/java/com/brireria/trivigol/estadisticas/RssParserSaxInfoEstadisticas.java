package com.brireria.trivigol.estadisticas;

import com.brireria.trivigol.library.XMLParser;

import java.util.List;

/**
 * Parser SAX de las estadisticas: un infoEstadisticasUsuario por cada elemento estadisticas.
 */
public class RssParserSaxInfoEstadisticas {

	private final String url;

	public RssParserSaxInfoEstadisticas(String url) {
		this.url = url;
	}

	public List<infoEstadisticasUsuario> parse() throws Exception {
		RssHandlerInfoEstadisticasUsuario handler = new RssHandlerInfoEstadisticasUsuario();
		// A failed download or parse throws here, so callers get an exception rather than an empty
		// list.
		new XMLParser().parseSax(url, handler);
		return handler.getNoticias();
	}
}
