package com.brireria.trivigol.infoinicio;

import com.brireria.trivigol.library.XMLParser;

import java.util.List;

/**
 * Parser SAX de la informacion de inicio: un infoinicio por cada elemento infoinicio.
 */
public class RssParserSaxInfoInicio {

	private final String url;

	public RssParserSaxInfoInicio(String url) {
		this.url = url;
	}

	public List<infoinicio> parse() throws Exception {
		RssHandlerInfoInicio handler = new RssHandlerInfoInicio();
		// Throws if the download fails or the reply is not well-formed XML, and no partial list is
		// returned.
		new XMLParser().parseSax(url, handler);
		return handler.getNoticias();
	}
}
