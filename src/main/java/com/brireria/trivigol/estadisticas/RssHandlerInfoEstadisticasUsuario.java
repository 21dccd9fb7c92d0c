/*
 * Turns a statistics XML document into a list of infoEstadisticasUsuario objects as a SAX handler.
 * Text is only buffered once an <estadisticas> element has opened; each end tag hands the buffered
 * text to the setter matching the tag's local name, and each </estadisticas> appends the current
 * object to the list. startDocument has to run before any other callback, since it creates both
 * the list and the buffer, and getNoticias is read after parsing ends.
 */
package com.brireria.trivigol.estadisticas;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandlerInfoEstadisticasUsuario extends DefaultHandler {
	/**
	 * Created in startDocument, so it is null until a parse begins and getNoticias returns null
	 * before that.
	 */
	private List<infoEstadisticasUsuario> estadisticas;
	/**
	 * Null until the first <estadisticas> start tag; while null, characters and endElement ignore
	 * everything.
	 */
	private infoEstadisticasUsuario estadisticaActual;
	/**
	 * characters may be called several times for one text node, so chunks are appended here and
	 * read whole at the end tag.
	 */
	private StringBuilder sbTexto;

	/**
	 * Returns the same list instance the handler fills, not a copy.
	 */
	public List<infoEstadisticasUsuario> getNoticias() {
		return this.estadisticas;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text that comes before the first <estadisticas> element, such as whitespace under the
		// root element, is dropped.
		if (this.estadisticaActual != null) {
			sbTexto.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (this.estadisticaActual != null) {
			// Matching is on localName, which SAX fills only when the parser is namespace-aware,
			// and it is case-sensitive, so a tag such as "LigaWin" falls through and its text is
			// lost. Values are passed untrimmed, so surrounding whitespace stays in them.
			if (localName.equals("ligawin")) {
				estadisticaActual.setLigaWin(sbTexto.toString());
			} else if (localName.equals("ligalose")) {
				estadisticaActual.setLigaLose(sbTexto.toString());
			} else if (localName.equals("eurocopawin")) {
				estadisticaActual.setEurocopaWin(sbTexto.toString());
			} else if (localName.equals("eurocopalose")) {
				estadisticaActual.setEurocopaLose(sbTexto.toString());
			} else if (localName.equals("mundialwin")) {
				estadisticaActual.setMundialWin(sbTexto.toString());
			} else if (localName.equals("mundiallose")) {
				estadisticaActual.setMundialLose(sbTexto.toString());
			} else if (localName.equals("reglaswin")) {
				estadisticaActual.setReglasWin(sbTexto.toString());
			} else if (localName.equals("reglaslose")) {
				estadisticaActual.setReglasLose(sbTexto.toString());
			} else if (localName.equals("seleccionwin")) {
				estadisticaActual.setSeleccionWin(sbTexto.toString());
			} else if (localName.equals("seleccionlose")) {
				estadisticaActual.setSeleccionLose(sbTexto.toString());
			} else if (localName.equals("retowin")) {
				estadisticaActual.setRetoWin(sbTexto.toString());
			} else if (localName.equals("retolose")) {
				estadisticaActual.setRetoLose(sbTexto.toString());
			} else if (localName.equals("retotied")) {
				estadisticaActual.setRetoTied(sbTexto.toString());
			} else if (localName.equals("estrellaswin")) {
				estadisticaActual.setEstrellasWin(sbTexto.toString());
			} else if (localName.equals("estrellaslose")) {
				estadisticaActual.setEstrellasLose(sbTexto.toString());
			} else if (localName.equals("partidaswin")) {
				estadisticaActual.setPartidasWin(sbTexto.toString());
			} else if (localName.equals("partidaslose")) {
				estadisticaActual.setPartidasLose(sbTexto.toString());
			} else if (localName.equals("puntosvs")) {
				estadisticaActual.setPuntosVs(sbTexto.toString());
			} else if (localName.equals("puntostotal")) {
				estadisticaActual.setPuntosTotal(sbTexto.toString());
			} else if (localName.equals("estadisticas")) {
				// Fin del item, añadimos las estadisticas a la lista
				estadisticas.add(estadisticaActual);
			}
			// Cleared after every end tag, including unknown ones, and at every start tag, so
			// whitespace between tags does not leak into the next field's value.
			sbTexto.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list for each document, so items from an earlier parse with the same handler are
		// not kept.
		estadisticas = new ArrayList<infoEstadisticasUsuario>();
		sbTexto = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// estadisticaActual is never reset to null after </estadisticas>, so text after the first
		// element keeps being buffered. A second <estadisticas> replaces the object, and each one
		// is added to the list once.
		if (localName.equals("estadisticas")) {
			// The new object starts with whatever defaults its class gives, so any field whose tag
			// is absent keeps that default.
			estadisticaActual = new infoEstadisticasUsuario();
		}
		sbTexto.setLength(0);
	}

}
