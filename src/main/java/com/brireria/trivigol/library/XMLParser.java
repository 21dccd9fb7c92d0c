package com.brireria.trivigol.library;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser {

	// Descargar el XML de la url; null si falla
	public String getXmlFromUrl(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e("XMLParser", "Error al descargar " + url + ": " + e);
			// Callers must handle null here, since getDomElement and parseSax both receive this
			// value.
			return null;
		}
	}

	// Convertir el texto XML en un Document; null si no es XML
	public Document getDomElement(String xml) {
		try {
			// The parser is not namespace-aware, so getElementsByTagName matches tag names exactly
			// as written.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLParser", "Error al parsear: " + e);
			return null;
		}
	}

	// Texto del primer elemento hijo con ese nombre, "" si no hay ninguno
	public String getValue(Element item, String str) {
		// This searches all descendants, not only direct children, in document order.
		// getTextContent also joins the text of nested elements.
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}

	// Parsear con SAX el XML de la url; los handlers comparan localName, asi que ha de ser namespace-aware
	public void parseSax(String url, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// A failed download passes null to StringReader, which throws a NullPointerException to
		// the caller.
		factory.newSAXParser().parse(new InputSource(new StringReader(getXmlFromUrl(url))), handler);
	}
}
