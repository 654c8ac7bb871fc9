/*
 * Turns an XML category feed into a list of Commodities by pull parsing. A category start tag
 * begins a bean, the child tags id, name, enabled, badge_id and badge_txt fill it, and the
 * category end tag appends it.
 */
package com.renletia.child_massage.app.Shopping;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommoditiesPaseAdapter implements IXMLPaser<Commodities> {
	private static final String TAG = "CommoditiesPaseAdapter";

	@Override
	public List<Commodities> onClassPase(InputStream in) {
		// Null input, which the net loader returns on failure, gives an empty list rather than
		// null.
		if (in == null) {
			return new ArrayList<Commodities>();
		}
		Commodities bean = null;
		XmlPullParser parser = Xml.newPullParser();
		// The list stays null if setInput throws before any event, and null is then returned. A
		// later parse error returns the categories collected so far.
		List<Commodities> list = null;
		try {
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Commodities>();
					break;
				case XmlPullParser.START_TAG:
					if ("category".equals(parser.getName())) {
						bean = new Commodities();
					}
					if ("id".equals(parser.getName())) {
						// nextText reads up to this element's end tag, so the following next()
						// moves past it.
						bean.setId(parser.nextText());
					}
					if ("name".equals(parser.getName())) {
						bean.setName(parser.nextText());
					}
					if("enabled".equals(parser.getName())){
						bean.setEnabled(parser.nextText());
					}
					if("badge_id".equals(parser.getName())){
						bean.setBadgeId(parser.nextText());
					}
					if("badge_txt".equals(parser.getName())){
						bean.setBadgeText(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("category".equals(parser.getName())) {
						list.add(bean);
						bean = null;
					}
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "", e);
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
		return list;
	}

}
