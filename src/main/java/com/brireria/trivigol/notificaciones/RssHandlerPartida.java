/*
 * SAX handler that turns a feed of juego elements into a list of infoPartida objects.
 * startDocument creates the list and a shared text buffer, and startElement opens a new record at
 * each juego. characters gathers text only while a record exists, and endElement copies that text
 * into the field named by the closing tag. Closing a juego appends the record to the list, which
 * getNoticias returns after parsing.
 */
package com.brireria.trivigol.notificaciones;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandlerPartida   extends DefaultHandler {
    // Lista de partidas

    private List<infoPartida> partidas;
    /**
     * The record currently being filled. It stays null until the first juego opens, so text before
     * that point is ignored.
     */
    private infoPartida partidaActual;


    // Para temporalmente guardar datos de etiquetas
    private StringBuilder sbTexto;

    /* Sólo nos devuelve la lista de partidas*/
    public List<infoPartida> getNoticias() {
        // Returns null if called before parsing starts, because startDocument is what creates the
        // list.
        return partidas;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        if (partidaActual != null){
            // The parser may split one text node across several characters calls, so the pieces
            // are appended rather than assigned.
            sbTexto.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);

        if (partidaActual != null){
            // Tag matching uses localName and is exact and case-sensitive. For example,
            // <juego><id>7</id></juego> opens a record, collects "7", and sets id to "7" on the
            // closing id tag. The closing juego then adds that record to the list.
            if (localName.equals("id")){
                partidaActual.setId(sbTexto.toString());
            } else if (localName.equals("de")){
                partidaActual.setDe(sbTexto.toString());
            } else   if (localName.equals("para")){
                partidaActual.setPara(sbTexto.toString());
            } else if (localName.equals("estado")){
                partidaActual.setEstado(sbTexto.toString());
            } else if (localName.equals("partida")){
                partidaActual.setPartida(sbTexto.toString());
            } else if (localName.equals("turno")){
                partidaActual.setTurno(sbTexto.toString());
            } else   if (localName.equals("movimiento")){
                partidaActual.setMovimiento(sbTexto.toString());
            } else   if (localName.equals("posicionj1")){
                partidaActual.setPosicionJ1(sbTexto.toString());
            } else if (localName.equals("posicionj2")){
                partidaActual.setPosicionJ2(sbTexto.toString());
            }else if (localName.equals("nickde")){
                partidaActual.setNickDe(sbTexto.toString());
            }else if (localName.equals("nickpara")){
                partidaActual.setNickPara(sbTexto.toString());
            }else if (localName.equals("chatid")){
                partidaActual.setChatId(sbTexto.toString());
            }
            else if (localName.equals("juego")){
                // The record is appended only when its closing juego tag arrives. A document that
                // ends before that tag yields no entry for it.
                partidas.add(partidaActual);
            }

            // The buffer is cleared after every closing tag (and at every opening tag) so text from
            // one field never runs into the next; unknown tags just throw their text away.
            sbTexto.setLength(0);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Recreated at every document start, so reusing the handler for a second parse replaces
        // the earlier results.
        partidas = new ArrayList<infoPartida>();
        sbTexto = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Clearing on every opening tag discards whitespace or text that came before a nested
        // element. Each field therefore holds only its own text.
        sbTexto.setLength(0);

        if (localName.equals("juego")){
            // Nueva partida
            partidaActual = new infoPartida();
        }
    }

}
