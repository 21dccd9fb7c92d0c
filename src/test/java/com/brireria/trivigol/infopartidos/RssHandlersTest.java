/*
 * Plain JUnit tests, without Robolectric, that feed short inline XML strings to three SAX
 * handlers. They then read back the list each handler fills through getNoticias(): one object per
 * repeated element, with the child texts available from its getters.
 */
package com.brireria.trivigol.infopartidos;

import static org.junit.Assert.assertEquals;

import com.brireria.trivigol.infopartida.RssHandlerInfoPartida;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The three handlers that no screen uses yet: one object per item of a small document. */
public class RssHandlersTest {

	/**
	 * Namespace awareness makes the parser pass local names to the handler's callbacks. The XML
	 * comes through a StringReader, so the text is already characters and no encoding declaration
	 * is needed.
	 */
	public static void parsear(String xml, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Test
	public void cadaHandlerCreaUnObjetoPorElemento() throws Exception {
		RssHandlerInfoPartida partida = new RssHandlerInfoPartida();
		parsear("<partidas><juego><id>2</id><de>ana@trivigol.example</de></juego>"
				+ "<juego><id>3</id><de>dario@trivigol.example</de></juego></partidas>", partida);
		assertEquals(2, partida.getNoticias().size());
		assertEquals("dario@trivigol.example", partida.getNoticias().get(1).getDe());

		RssHandlerInfoPartidos partidos = new RssHandlerInfoPartidos();
		// A partido with fewer children still counts as an item; the third one has only an id.
		parsear("<partidos><partido><id>1</id><status>-1</status></partido>"
				+ "<partido><id>3</id><result>1-0</result></partido><partido><id>4</id></partido></partidos>", partidos);
		assertEquals(3, partidos.getNoticias().size());

		RssHandlerQuiniela quiniela = new RssHandlerQuiniela();
		parsear("<quinielas><lines><id>101</id><team1_name>Atlético Norte</team1_name></lines>"
				+ "<lines><id>102</id><team1_name>Deportivo Sur</team1_name></lines></quinielas>", quiniela);
		assertEquals(2, quiniela.getNoticias().size());
		assertEquals("Deportivo Sur", quiniela.getNoticias().get(1).getTeam1Name());
	}

	@Test
	public void enUnDocumentoSangradoLosValoresNoLlevanElEspacioEntreEtiquetas() throws Exception {
		RssHandlerInfoPartida partida = new RssHandlerInfoPartida();
		// The newlines and indentation between tags reach the handler as character text too. The
		// assertions require each field to hold only its own element's text.
		parsear("<partidas>\n  <juego>\n    <id>2</id>\n    <de>ana@trivigol.example</de>\n  </juego>\n</partidas>\n", partida);
		assertEquals("2", partida.getNoticias().get(0).getId());
		assertEquals("ana@trivigol.example", partida.getNoticias().get(0).getDe());

		RssHandlerQuiniela quiniela = new RssHandlerQuiniela();
		parsear("<quinielas>\n  <lines>\n    <id>101</id>\n    <r1>2</r1>\n  </lines>\n</quinielas>\n", quiniela);
		assertEquals("101", quiniela.getNoticias().get(0).getId());
		assertEquals("2", quiniela.getNoticias().get(0).getR1());
	}
}
