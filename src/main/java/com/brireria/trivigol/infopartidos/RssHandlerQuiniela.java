/*
 * Builds a list of infoQuinielas from a SAX parse, one object per "lines" element. It uses the
 * same buffer pattern: each start tag clears the text, and text is collected only once an object
 * exists. On each end tag the text goes to the setter matching the tag name. A closing "lines" tag
 * adds the current object to the list, which getNoticias returns after parsing.
 */
package com.brireria.trivigol.infopartidos;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandlerQuiniela extends DefaultHandler{

	/**
	 * Null until startDocument, so it is only meaningful after a parse has begun.
	 */
	private List<infoQuinielas> quinielas;
    private StringBuilder sbTexto;
    private infoQuinielas partidaActual;
    
    public List<infoQuinielas> getNoticias(){
    	return quinielas;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    		throws SAXException {
    	super.characters(ch, start, length);
 
    	// Text before the first "lines" element is ignored because no object exists yet.
    	if (partidaActual != null){
    		sbTexto.append(ch, start, length);
    	}
    }
    
    @Override
    public void endElement(String uri, String localName, String name)
    		throws SAXException {
    	super.endElement(uri, localName, name);
    	
    	if (partidaActual !=null){
    	// Each child tag's buffered text is passed to the setter of the same name as the element
    	// closes.
    	if(localName.equals("id")){
    		partidaActual.setId(sbTexto.toString());
    	}else if (localName.equals("id")){
    		partidaActual.setId(sbTexto.toString());
    	}else if (localName.equals("idpos")){
    		partidaActual.setIdPos(sbTexto.toString());
    	}else if (localName.equals("team1_name")){
    		partidaActual.setTeam1Name(sbTexto.toString());
    	}else if (localName.equals("team2_name")){
    		partidaActual.setTeam2Name(sbTexto.toString());
    	}else if (localName.equals("r1")){
    		partidaActual.setR1(sbTexto.toString());
    	}else if (localName.equals("r2")){
    		partidaActual.setR2(sbTexto.toString());
    	}else if (localName.equals("shedule")){
    		partidaActual.setShedule(sbTexto.toString());
    	}else if (localName.equals("extra")){
    		partidaActual.setExtra(sbTexto.toString());
    	}else if (localName.equals("league_id")){
    		partidaActual.setLeagueId(sbTexto.toString());
    	}else if (localName.equals("year")){
    		partidaActual.setYear(sbTexto.toString());
    	}else if (localName.equals("basealias1")){
    		partidaActual.setBasealias1(sbTexto.toString());
    	}else if (localName.equals("basealias2")){
    		partidaActual.setBasealias2(sbTexto.toString());
    	}else if (localName.equals("url")){
    		partidaActual.setUrl(sbTexto.toString());
    	}else if (localName.equals("result")){
    		partidaActual.setResult(sbTexto.toString());
    	}else if (localName.equals("result_player")){
    		partidaActual.setResultPlayer(sbTexto.toString());
    	}else if (localName.equals("win1")){
    		partidaActual.setWin1(sbTexto.toString());
    	}else if (localName.equals("winX")){
    		partidaActual.setWinX(sbTexto.toString());
    	}else if (localName.equals("win2")){
    		partidaActual.setWin2(sbTexto.toString());
    	}
    	else if(localName.equals("lines")){
    		// The object is added when its "lines" element closes, after all its child values are
    		// set.
    		quinielas.add(partidaActual);
    	}
    	// Cleared after every end tag so the next value starts empty.
    	sbTexto.setLength(0);
    	}
    }
 
    @Override
    public void startDocument() throws SAXException {
    	super.startDocument();
    	quinielas = new ArrayList<infoQuinielas>();
    	sbTexto = new StringBuilder();
    }
    
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
    		throws SAXException {
    	super.startElement(uri, localName, name, attributes);
    	// Clearing at each start tag discards whitespace between elements.
    	sbTexto.setLength(0);
    	if (localName.equals("lines")){
    		// A new object for each "lines" element receives the values of its children.
    		partidaActual = new infoQuinielas();
    	}
    }
}
