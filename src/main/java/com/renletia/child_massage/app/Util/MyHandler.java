/*
 * SAX handler that turns each app element into an AppData object and collects the objects in a
 * list. The list is created in startDocument, so getAppList returns null until parsing begins.
 * While an app element is open, character data accumulates in buf. Closing a name, description,
 * img or link element trims that text into the matching field and empties buf. Closing app appends
 * the object and sets data back to null.
 */
package com.renletia.child_massage.app.Util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyHandler extends DefaultHandler 
{
	private List<AppData> list = null;
	private StringBuffer buf = new StringBuffer();
	private AppData data;
	
	public List<AppData> getAppList()
	{
		return list;
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		list = new ArrayList<AppData>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (localName.equals("app"))
		{
			data = new AppData();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if(localName.equals("app"))
		{
			list.add(data);
			data = null;
		}	
		else if(localName.equals("name"))
		{
			data.setName(buf.toString().trim());
			buf.setLength(0);
		}
		else if(localName.equals("description"))
		{
			data.setDescription(buf.toString().trim());
			buf.setLength(0);
		}
		else if(localName.equals("img"))
		{
			data.setImg(buf.toString().trim());
			buf.setLength(0);
		}
		else if(localName.equals("link"))
		{
			data.setLink(buf.toString().trim());
			buf.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// Text is only collected while inside an <app> element
		if (data != null)
			buf.append(ch, start, length);
	}
}
