package net.jalnedor.appdriver.sdk;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdResponseParser {

	/**
	 * Reads &lt;result&gt;&lt;status&gt;1&lt;/status&gt;&lt;point&gt;50&lt;/point&gt;&lt;/result&gt;: status "1" means
	 * success, and a point element is one grant of that many points. A response that does not
	 * parse counts as no success.
	 */
	public static AdResponse parse(String response) {
		AdResponse result = new AdResponse();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(response));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("status")) {
						// Each status element overwrites the one before, so the last status in the
						// document decides success.
						result.setSuccess(parser.nextText().trim().equals("1"));
					} else if (parser.getName().equals("point")) {
						// A later point element replaces the earlier point; count stays 1 either
						// way.
						result.setValue(Integer.parseInt(parser.nextText().trim()));
					}
				}
				eventType = parser.next();
			}
		} catch (IOException | XmlPullParserException | NumberFormatException e) {
			// Only success is cleared: a point read before the failure keeps its point and count.
			result.setSuccess(false);
		}
		return result;
	}
}
