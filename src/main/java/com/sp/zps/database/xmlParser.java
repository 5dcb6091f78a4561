/*
 * A SAX handler that collects each element's text. When an element's qName equals a FIELDS name,
 * it stores the trimmed text at that index. At the end of the document, the filled XmlData
 * replaces the stored config through DatabaseHandler.
 */
package com.sp.zps.database;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.Arrays;

/**
 * Reads the provisioning XML, one element per XmlData field, and stores the config in place of the
 * old one.
 */
public class xmlParser extends DefaultHandler {
	private final Context context;
	private final XmlData data = new XmlData();
	private final StringBuilder text = new StringBuilder();

	public xmlParser(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// characters may arrive in several chunks, so the text is gathered across calls and
		// cleared at each start tag.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		int field = Arrays.asList(XmlData.FIELDS).indexOf(qName);
		if (field >= 0) {
			data.values[field] = text.toString().trim();
		}
	}

	@Override
	public void endDocument() {
		DatabaseHandler db = new DatabaseHandler(context);
		db.setXmlData(data);
		db.close();
	}
}
