package com.brireria.trivigol.estadisticas;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns each <estadisticas> element into one infoEstadisticasUsuario. The list is
 * created in startDocument, so getNoticias returns null until a parse has started.
 */
public class RssHandlerInfoEstadisticasUsuario extends DefaultHandler {
	private List<infoEstadisticasUsuario> partidas;
	private infoEstadisticasUsuario partidaActual;
	private StringBuilder sbTexto;

	public List<infoEstadisticasUsuario> getNoticias() {
		return this.partidas;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is buffered only inside an <estadisticas> element. SAX may split one text node over
		// several calls, so the text is appended here and read at endElement.
		if (this.partidaActual != null) {
			sbTexto.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (this.partidaActual != null) {
			// Matches on localName, so the parser must be namespace-aware or localName may be
			// empty and no field is set. Unknown tags fall through and only clear the buffer.
			if (localName.equals("ligawin")) {
				partidaActual.setLigaWin(sbTexto.toString());
			} else if (localName.equals("ligalose")) {
				partidaActual.setLigaLose(sbTexto.toString());
			} else if (localName.equals("eurocopawin")) {
				partidaActual.setEurocopaWin(sbTexto.toString());
			} else if (localName.equals("eurocopalose")) {
				partidaActual.setEurocopaLose(sbTexto.toString());
			} else if (localName.equals("mundialwin")) {
				partidaActual.setMundialWin(sbTexto.toString());
			} else if (localName.equals("mundiallose")) {
				partidaActual.setMundialLose(sbTexto.toString());
			} else if (localName.equals("reglaswin")) {
				partidaActual.setReglasWin(sbTexto.toString());
			} else if (localName.equals("reglaslose")) {
				partidaActual.setReglasLose(sbTexto.toString());
			} else if (localName.equals("seleccionwin")) {
				partidaActual.setSeleccionWin(sbTexto.toString());
			} else if (localName.equals("seleccionlose")) {
				partidaActual.setSeleccionLose(sbTexto.toString());
			} else if (localName.equals("retowin")) {
				partidaActual.setRetoWin(sbTexto.toString());
			} else if (localName.equals("retolose")) {
				partidaActual.setRetoLose(sbTexto.toString());
			} else if (localName.equals("retotied")) {
				partidaActual.setRetoTied(sbTexto.toString());
			} else if (localName.equals("estrellaswin")) {
				partidaActual.setEstrellasWin(sbTexto.toString());
			} else if (localName.equals("estrellaslose")) {
				partidaActual.setEstrellasLose(sbTexto.toString());
			} else if (localName.equals("partidaswin")) {
				partidaActual.setPartidasWin(sbTexto.toString());
			} else if (localName.equals("partidaslose")) {
				partidaActual.setPartidasLose(sbTexto.toString());
			} else if (localName.equals("puntosvs")) {
				partidaActual.setPuntosVs(sbTexto.toString());
			} else if (localName.equals("puntostotal")) {
				partidaActual.setPuntosTotal(sbTexto.toString());
			} else if (localName.equals("estadisticas")) {
				// Fin del item, añadimos las estadisticas a la lista
				partidas.add(partidaActual);
			}
			// Cleared after every end tag, including unknown ones, and at every start tag, so
			// whitespace between tags does not leak into the next field's value.
			sbTexto.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		partidas = new ArrayList<infoEstadisticasUsuario>();
		sbTexto = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// partidaActual is never reset to null after </estadisticas>, so text after the first
		// element keeps being buffered. A second <estadisticas> replaces the object, and each one
		// is added to the list once.
		if (localName.equals("estadisticas")) {
			partidaActual = new infoEstadisticasUsuario();
		}
		sbTexto.setLength(0);
	}

}
