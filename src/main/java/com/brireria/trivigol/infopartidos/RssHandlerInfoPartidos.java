/*
 * Builds a list of infoEstadoPartidos from a SAX parse, one object per "partido" element.
 * startDocument creates the list and text buffer. startElement clears the buffer and starts a new
 * object when a match opens. characters collects text only once an object exists. endElement
 * passes the buffered text to the setter matching the closing tag and adds the object when its
 * match closes. Tags are compared by localName, which SAX fills only when the parser is
 * namespace-aware.
 */
package com.brireria.trivigol.infopartidos;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandlerInfoPartidos extends DefaultHandler{

	/**
	 * Stays null until startDocument runs, so getNoticias returns null before parsing.
	 */
	private List<infoEstadoPartidos> partidos;
    private StringBuilder sbTexto;
    private infoEstadoPartidos partidosActuales;
    
    public List<infoEstadoPartidos> getNoticias(){
    	return partidos;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    		throws SAXException {
    	super.characters(ch, start, length);
 
    	// Text before the first match element is dropped because no object exists yet.
    	if (partidosActuales != null){
    		sbTexto.append(ch, start, length);
    	}
    }
    
    @Override
    public void endElement(String uri, String localName, String name)
    		throws SAXException {
    	super.endElement(uri, localName, name);
    	
    	if (partidosActuales !=null){
    	// The buffer holds only the text since the last tag, because both start and end clear it;
    	// for example, a local element with the text "Betis" gives "Betis".
    	if(localName.equals("id")){
    		partidosActuales.setId(sbTexto.toString());
    	}else if (localName.equals("id_matches")){
    		partidosActuales.setIdMatches(sbTexto.toString());
    	}else if (localName.equals("round")){
    		partidosActuales.setRound(sbTexto.toString());
    	}else if (localName.equals("local")){
    		partidosActuales.setLocal(sbTexto.toString());
    	}else if (localName.equals("visitor")){
    		partidosActuales.setVisitor(sbTexto.toString());
    	}else if (localName.equals("competition_name")){
    		partidosActuales.setCompetitionName(sbTexto.toString());
    	}else if (localName.equals("league_id")){
    		partidosActuales.setLeagueId(sbTexto.toString());
    	}else if (localName.equals("team1")){
    		partidosActuales.setTeam1(sbTexto.toString());
    	}else if (localName.equals("team2")){
    		partidosActuales.setTeam2(sbTexto.toString());
    	}else if (localName.equals("numc")){
    		partidosActuales.setNumc(sbTexto.toString());
    	}else if (localName.equals("year")){
    		partidosActuales.setYear(sbTexto.toString());
    	}else if (localName.equals("playoffs")){
    		partidosActuales.setPlayoffs(sbTexto.toString());
    	}else if (localName.equals("group_code")){
    		partidosActuales.setGroupCode(sbTexto.toString());
    	}else if (localName.equals("coef")){
    		partidosActuales.setCoef(sbTexto.toString());
    	}else if (localName.equals("cflag")){
    		partidosActuales.setCflag(sbTexto.toString());
    	}else if (localName.equals("local_shield")){
    		partidosActuales.setLocalShield(sbTexto.toString());
    	}else if (localName.equals("visitor_shield")){
    		partidosActuales.setVisitorShield(sbTexto.toString());
    	}else if (localName.equals("date")){
    		partidosActuales.setDate(sbTexto.toString());
    	}else if (localName.equals("hour")){
    		partidosActuales.setHour(sbTexto.toString());
    	}else if (localName.equals("minute")){
    		partidosActuales.setMinute(sbTexto.toString());
    	}else if (localName.equals("result")){
    		partidosActuales.setResult(sbTexto.toString());
    	}else if (localName.equals("live_minute")){
    		partidosActuales.setLiveMinute(sbTexto.toString());
    	}else if (localName.equals("status")){
    		partidosActuales.setStatus(sbTexto.toString());
    	}else if (localName.equals("channels")){
    		partidosActuales.setChannels(sbTexto.toString());
    	}

    	
    	else if(localName.equals("partido")){
    		partidos.add(partidosActuales);
    	}
    	// Cleared so the next element's value starts empty.
    	sbTexto.setLength(0);
    	}
    }
 
    @Override
    public void startDocument() throws SAXException {
    	super.startDocument();
    	// Fresh list and buffer for each document parsed.
    	partidos = new ArrayList<infoEstadoPartidos>();
    	sbTexto = new StringBuilder();
    }
    
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
    		throws SAXException {
    	super.startElement(uri, localName, name, attributes);
    	// Drops whitespace collected between tags, so indentation before a child tag does not
    	// prefix its value.
    	sbTexto.setLength(0);
    	if (localName.equals("partido")){
    		partidosActuales = new infoEstadoPartidos();
    	}
    }
}
