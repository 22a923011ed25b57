/*
 * Flattens an XML reply into pairs of element name and text, one parse at a time, and tells
 * whether ERR_CODE was among them; getValue reads the pairs of the last parse.
 */
package com.draneza.community.common.parser;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析开放平台的XML应答：根元素下每个元素为一项（ERR_CODE、ERR_MSG、AMOUNT……）
 */
public class ResponseParser {
	private final Map<String, String> values = new HashMap<String, String>();

	/** 能解析且带ERR_CODE时返回true */
	public boolean parse(String body) {
		// The pairs are cleared first, so nothing survives from an earlier body; after a failed
		// parse, the entries read before the error remain.
		values.clear();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(body));
			String name = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (event == XmlPullParser.TEXT && name != null) {
					// Text counts only while an element is open, so whitespace between a closing
					// tag and the next opening tag is dropped, and a repeated element name keeps
					// its last text.
					values.put(name, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return values.containsKey("ERR_CODE");
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
