/*
 * Turns an XML feed read from a stream into a list of Product objects using a pull parser. A goods
 * start tag creates a new product, and the tags that follow fill in its fields by name. The
 * product is appended when goods closes. The timestamp and dataend texts are kept in fields that
 * the getters expose after parsing. On a parse or I/O error the error is logged, and the products
 * finished up to that point are returned.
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

//批量解析数据
public class ProductPaseAdapter implements IXMLPaser<Product> {
	private static final String TAG = "ProductPaseAdapter";

	/**
	 * These keep their values across calls on the same instance, so a feed without these tags
	 * leaves the previous values in place.
	 */
	private String timeStamp;
	private String dataend;

	@Override
	public	List<Product> onClassPase(InputStream instream) {

		// A null stream gives an empty list, never null.
		if (null == instream) {
			return new ArrayList<Product>();
		}

		XmlPullParser pullParser = Xml.newPullParser();
		List<Product> products = new ArrayList<Product>();
		// Holds the goods element being filled; field tags write into whichever product was opened
		// last.
		Product product = null;

		try {
			pullParser.setInput(instream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
			int eventType = pullParser.next();

			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						products = new ArrayList<Product>();
						break;
					case XmlPullParser.START_TAG:
						// Tags are matched by name alone, whatever their nesting. nextText reads
						// the element's text and moves to its end tag, so at most one branch here
						// consumes each element.
						if ("timestamp".equals(pullParser.getName())) {
							timeStamp = pullParser.nextText();
						}

						if ("dataend".equals(pullParser.getName())) {
							dataend = pullParser.nextText();
						}

						if ("goods".equals(pullParser.getName())) {
							product = new Product();
						}

						if ("id".equals(pullParser.getName())) {
							product.setId(pullParser.nextText());
						}

						if ("title".equals(pullParser.getName())) {
							product.setTitle(pullParser.nextText());
						}

						if ("url".equals(pullParser.getName())) {
							product.setProductUrl(pullParser.nextText());
						}

						if ("imgUrl".equals(pullParser.getName())) {
							product.setImageUrl(pullParser.nextText());
						}

						if ("price".equals(pullParser.getName())) {
							product.setPrice(pullParser.nextText());
						}

						if ("shopUrl".equals(pullParser.getName())) {
							product.setShopUrl(pullParser.nextText());
						}

						if ("source".equals(pullParser.getName())) {
							product.setSource(pullParser.nextText());
						}

						if ("commissionRate".equals(pullParser.getName())) {
							product.setCommissionRate(pullParser.nextText());
						}

						if ("special".equals(pullParser.getName())) {
							product.setSpecial(pullParser.nextText());
						}

						if ("like".equals(pullParser.getName())) {
							// An empty or non-numeric like or hate value leaves that count at 0.
							try {
								product.setLike(Integer.valueOf(pullParser.nextText()));
							} catch (NumberFormatException e) {
								Log.e(TAG, "", e);
							}
						}

						if ("hate".equals(pullParser.getName())) {
							try {
								product.setHate(Integer.valueOf(pullParser.nextText()));
							} catch (NumberFormatException e) {
								Log.e(TAG, "", e);
							}
						}

						if ("publish_time".equals(pullParser.getName())) {
							product.setPublishTime(pullParser.nextText());
						}

						if ("goodFlag".equals(pullParser.getName())) {
							product.setGoodFlag(pullParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// The product is added only when its closing tag arrives, so a goods
						// element cut off by a parse error is dropped.
						if ("goods".equals(pullParser.getName())) {
							products.add(product);
							product = null;
						}
						break;
					default:
						break;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "XML解析出错", e);
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
		return products;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getDataend() {
		return dataend;
	}
}
