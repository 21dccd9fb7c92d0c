/*
 * SAX callbacks turn the infoinicio feed into a list. startDocument creates the list and the text
 * buffer, and startElement clears the buffer and opens a new infoinicio at each infoinicio tag.
 * characters collects text once one is open. endElement stores the buffer into the matching field
 * or, at the closing infoinicio tag, adds the object to the list, which getNoticias returns after
 * parsing.
 */
package com.brireria.trivigol.infoinicio;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one infoinicio for each infoinicio element (matched on localName, so the
 * parser must be namespace-aware).
 */
public class RssHandlerInfoInicio extends DefaultHandler {

	private List<infoinicio> informacion;
	private infoinicio infoActual;
	private StringBuilder sbTexto;

	/**
	 * Null until startDocument has run.
	 */
	public List<infoinicio> getNoticias() {
		return informacion;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (infoActual != null) {
			sbTexto.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (infoActual != null) {
			if (localName.equals("estadoversion")) {
				infoActual.setEstadoVersion(sbTexto.toString());
			} else if (localName.equals("mensaje")) {
				infoActual.setMensaje(sbTexto.toString());
			} else if (localName.equals("urlactualizacion")) {
				infoActual.setUrlActualizacion(sbTexto.toString());
			} else if (localName.equals("infoinicio")) {
				informacion.add(infoActual);
			}
			// Clearing after every end tag keeps text found between elements out of the next
			// field.
			sbTexto.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		informacion = new ArrayList<infoinicio>();
		sbTexto = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
		sbTexto.setLength(0);
		if (localName.equals("infoinicio")) {
			infoActual = new infoinicio();
		}
	}
}
