package com.telvero.APPuntidianatomia.promo.core;

import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the XML assets into DOM documents.
 */
public class XMLDOMParser {

	/**
	 * Returns the parsed document, or null when the stream cannot be read or parsed.
	 */
	public Document getDocument(InputStream inputStream) {
		Document document = null;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}
}
