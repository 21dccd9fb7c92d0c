/*
 * Parses an XML document with SAX into a list of infoEstadoPartida objects, one per juego element.
 * startDocument resets the list and the text buffer, and startElement clears the buffer and opens
 * a new game on juego. characters appends text while a game is open, and endElement copies the
 * buffer into the field whose tag just closed, then adds the game to the list when juego closes.
 * The handler must be passed to a SAX parser before getNoticias returns anything; tags are matched
 * on localName, which SAX fills in only when the parser is namespace-aware.
 */
package com.brireria.trivigol.infopartida;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandlerInfoPartida extends DefaultHandler {

    // ===========================================================
    // Fields
    // ===========================================================

    private List<infoEstadoPartida> partidas;
    /**
     * The game currently being filled: null until the first juego opens, so text and closing tags
     * before it are ignored, and replaced by a fresh object each time another juego opens.
     */
    private infoEstadoPartida partidaActual;
    /**
     * Collects the text seen since the last opening or closing tag. Its content becomes the value
     * of whichever field tag closes next.
     */
    private StringBuilder sbTexto;

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public List<infoEstadoPartida> getNoticias() {
        // Returns the list built by the latest parse, in document order; it is the handler's own
        // list, not a copy, and is null if no document has been started.
        return this.partidas;
    }

        // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list per document, so reusing the handler for a second parse starts empty while a
        // list already taken from getNoticias keeps its earlier games.
        this.partidas = new ArrayList<infoEstadoPartida>();
        // The buffer is created here, so element and text events rely on startDocument having run
        // first, which a SAX parser guarantees.
        this.sbTexto = new StringBuilder();
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        // The whitespace between the previous tag and this one is not part of this element's text.
        sbTexto.setLength(0);
        if (localName.equals("juego")) {
            // Every later field tag writes into this new object until the next juego replaces it.
            this.partidaActual = new infoEstadoPartida();

        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        // Before any juego has opened, closing tags change nothing, not even the buffer.
        if (this.partidaActual != null){
            // Each value is the buffer at close time: the text since the element's own opening
            // tag, not trimmed. If a tag appears twice in one game, the later value wins.
            if (localName.equals("id")){
                // Example: for <juego><id>7</id></juego>, opening id clears the buffer, characters
                // appends 7, and closing id stores "7" here; a self-closed <id/> stores the empty
                // string, while an absent id tag leaves the field null.
                this.partidaActual.setId(sbTexto.toString());
            } else if (localName.equals("de")){
                this.partidaActual.setDe(sbTexto.toString());
            } else if (localName.equals("para")){
                this.partidaActual.setPara(sbTexto.toString());
            } else if (localName.equals("estado")){
                this.partidaActual.setEstado(sbTexto.toString());
            } else if (localName.equals("turno")){
                this.partidaActual.setTurno(sbTexto.toString());
            } else if (localName.equals("partida")){
                this.partidaActual.setPartida(sbTexto.toString());
            } else if (localName.equals("movimiento")){
                this.partidaActual.setMovimiento(sbTexto.toString());
            } else if (localName.equals("tirada")){
                this.partidaActual.setTirada(sbTexto.toString());
            } else if (localName.equals("totalpartidas")){
                this.partidaActual.setTotalPartidas(sbTexto.toString());
            } else if (localName.equals("ganadasj1")){
                this.partidaActual.setGanadasJ1(sbTexto.toString());
            } else if (localName.equals("ganadasj2")){
                this.partidaActual.setGanadasJ2(sbTexto.toString());
            } else if (localName.equals("estrella1j1")){
                this.partidaActual.setEstrella1J1(sbTexto.toString());
            } else if (localName.equals("estrella2j1")){
                this.partidaActual.setEstrella2J1(sbTexto.toString());
            } else if (localName.equals("estrella3j1")){
                this.partidaActual.setEstrella3J1(sbTexto.toString());
            } else if (localName.equals("estrella4j1")){
                this.partidaActual.setEstrella4J1(sbTexto.toString());
            } else if (localName.equals("estrella5j1")){
                this.partidaActual.setEstrella5J1(sbTexto.toString());
            } else if (localName.equals("estrella6j1")){
                this.partidaActual.setEstrella6J1(sbTexto.toString());
            } else if (localName.equals("estrella1j2")){
                this.partidaActual.setEstrella1J2(sbTexto.toString());
            } else if (localName.equals("estrella2j2")){
                this.partidaActual.setEstrella2J2(sbTexto.toString());
            } else if (localName.equals("estrella3j2")){
                this.partidaActual.setEstrella3J2(sbTexto.toString());
            } else if (localName.equals("estrella4j2")){
                this.partidaActual.setEstrella4J2(sbTexto.toString());
            } else if (localName.equals("estrella5j2")){
                this.partidaActual.setEstrella5J2(sbTexto.toString());
            } else if (localName.equals("estrella6j2")){
                this.partidaActual.setEstrella6J2(sbTexto.toString());
            } else if (localName.equals("posicionj1")){
                this.partidaActual.setPosicionJ1(sbTexto.toString());
            } else if (localName.equals("posicionj2")){
                this.partidaActual.setPosicionJ2(sbTexto.toString());
            } else if (localName.equals("reto")){
                this.partidaActual.setReto(sbTexto.toString());
            } else if (localName.equals("ganadorreto")){
                this.partidaActual.setGanadorReto(sbTexto.toString());
            } else if (localName.equals("vistoj1")){
                this.partidaActual.setVistoJ1(sbTexto.toString());
            } else if (localName.equals("vistoj2")){
                this.partidaActual.setVistoJ2(sbTexto.toString());
            } else if (localName.equals("nickj1")){
                this.partidaActual.setNickJ1(sbTexto.toString());
            } else if (localName.equals("nickj2")){
                this.partidaActual.setNickJ2(sbTexto.toString());
            } else if (localName.equals("puntosj1")){
                this.partidaActual.setPuntosJ1(sbTexto.toString());
            } else if (localName.equals("puntosj2")){
                this.partidaActual.setPuntosJ2(sbTexto.toString());
            } else if (localName.equals("pregunta1")){
                this.partidaActual.setPregunta1(sbTexto.toString());
            } else if (localName.equals("pregunta2")){
                this.partidaActual.setPregunta2(sbTexto.toString());
            } else if (localName.equals("pregunta3")){
                this.partidaActual.setPregunta3(sbTexto.toString());
            } else if (localName.equals("pregunta4")){
                this.partidaActual.setPregunta4(sbTexto.toString());
            } else if (localName.equals("pregunta5")){
                this.partidaActual.setPregunta5(sbTexto.toString());
            } else if (localName.equals("pregunta6")){
                this.partidaActual.setPregunta6(sbTexto.toString());
            } else if (localName.equals("pregunta7")){
                this.partidaActual.setPregunta7(sbTexto.toString());
            } else if (localName.equals("aciertosj1")){
                this.partidaActual.setAciertosJ1(sbTexto.toString());
            } else if (localName.equals("aciertosj2")){
                this.partidaActual.setAciertosJ2(sbTexto.toString());
            } else if (localName.equals("preguntaj1")){
                this.partidaActual.setPreguntaJ1(sbTexto.toString());
            } else if (localName.equals("preguntaj2")){
                this.partidaActual.setPreguntaJ2(sbTexto.toString());
            } else if (localName.equals("finpartida")){
                this.partidaActual.setFinPartida(sbTexto.toString());
            } else if (localName.equals("nuevapartida")){
                this.partidaActual.setNuevaPartida(sbTexto.toString());
            } else if (localName.equals("idultimomensaje")){
                // The idultimomensaje tag is stored through setChatId, so the tag name and the
                // property name differ.
                this.partidaActual.setChatId(sbTexto.toString());
            }
            // Checked apart from the field chain; closing juego adds the same object its opening
            // created, and a juego whose closing tag never arrives is never added.
            if (localName.equals("juego")){
                partidas.add(this.partidaActual);

            }
            // Clearing after every closing tag, matched or not, keeps text that follows a child
            // element, such as whitespace before </juego>, from running into the next value;
            // unknown tags are dropped here without error.
            sbTexto.setLength(0);
        }

    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (this.partidaActual != null) {
            // SAX may deliver one text node in several characters calls, so pieces are appended
            // rather than assigned; the buffer is only filled while a game is open.
            sbTexto.append(ch, start, length);

        }
    }
}
