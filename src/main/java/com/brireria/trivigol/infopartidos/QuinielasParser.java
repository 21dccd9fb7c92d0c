/*
 * Downloads the quiniela XML and parses it into a DOM. Each KEY_ITEM element becomes a
 * QuinielasBean, with one child tag copied per setter through XMLParser.getValue.
 */
package com.brireria.trivigol.infopartidos;

import android.util.Log;

import com.brireria.trivigol.library.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lee las lineas de la quiniela (un QuinielasBean por cada elemento lines) con las etiquetas
 * KEY_* de Quiniela.
 */
public class QuinielasParser {

	/**
	 * Returns the beans in document order. A child tag that is absent becomes an empty string, not
	 * null, because getValue returns "" when no element matches.
	 */
	public List<QuinielasBean> getData(String url) {
		List<QuinielasBean> lineas = new ArrayList<QuinielasBean>();
		try {
			XMLParser parser = new XMLParser();
			// getXmlFromUrl returns null on a failed download and getDomElement returns null on
			// text it cannot parse, so doc can be null here.
			Document doc = parser.getDomElement(parser.getXmlFromUrl(url));
			NodeList nl = doc.getElementsByTagName(Quiniela.KEY_ITEM);
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				QuinielasBean bean = new QuinielasBean();
				bean.setId(parser.getValue(e, Quiniela.KEY_ID));
				bean.setIdPos(parser.getValue(e, Quiniela.KEY_ID_POS));
				bean.setTeam1Name(parser.getValue(e, Quiniela.KEY_TEAM1_NAME));
				bean.setTeam2Name(parser.getValue(e, Quiniela.KEY_TEAM2_NAME));
				bean.setR1(parser.getValue(e, Quiniela.KEY_R1));
				bean.setR2(parser.getValue(e, Quiniela.KEY_R2));
				bean.setShedule(parser.getValue(e, Quiniela.KEY_SHEDULE));
				bean.setExtra(parser.getValue(e, Quiniela.KEY_EXTRA));
				bean.setLeagueId(parser.getValue(e, Quiniela.KEY_LEAGUE_ID));
				bean.setYear(parser.getValue(e, Quiniela.KEY_YEAR));
				bean.setBasealias1(parser.getValue(e, Quiniela.KEY_BASEALIAS1));
				bean.setBasealias2(parser.getValue(e, Quiniela.KEY_BASEALIAS2));
				bean.setUrl(parser.getValue(e, Quiniela.KEY_URL));
				bean.setResult(parser.getValue(e, Quiniela.KEY_RESULT));
				bean.setResultPlayer(parser.getValue(e, Quiniela.KEY_RESULT_PLAYER));
				bean.setWin1(parser.getValue(e, Quiniela.KEY_WIN1));
				bean.setWinX(parser.getValue(e, Quiniela.KEY_WINX));
				bean.setWin2(parser.getValue(e, Quiniela.KEY_WIN2));
				lineas.add(bean);
			}
		} catch (NullPointerException e) {
			Log.e("QuinielasParser", "Error al parsear la quiniela");
		}
		return lineas;
	}
}
