/*
 * Turns XML response text into ad objects with an XmlPullParser, walking events to the end of the
 * document and reading values by position inside known elements. Most values are decoded with
 * Uri.decode. An IOException or XmlPullParserException makes either method return null rather than
 * a partial result.
 */
package net.jalnedor.appdriver.sdk;

import android.net.Uri;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseParser {
	
	/**
	 * Takes the first and second attributes of a Notification element, by index rather than name,
	 * as label and URL, then the text of a following point element as the sub-label. Later
	 * Notification elements overwrite earlier values, and with none the result is an empty AdInfo.
	 */
	public static AdInfo parseNotification(String response) {
		XmlPullParserFactory xmlFactoryObject;
		AdInfo ad = new AdInfo();
		try {
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlFactoryObject.newPullParser();

			parser.setInput(new StringReader(response));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Notification")) {
						ad.setLabel(Uri.decode(parser.getAttributeValue(0)));
						ad.setUrl(Uri.decode(parser.getAttributeValue(1)));
						// nextTag skips whitespace to the next start or end tag and throws
						// XmlPullParserException if other content comes first.
						parser.nextTag();
						if (parser.getName().equals("point")) {
							ad.setSubLabel(Uri.decode(parser.nextText()));
						}
					}
				}
				eventType = parser.next();
			}
		} catch (IOException | XmlPullParserException e) {
			ad = null;
		}
		return ad;
	}

	/**
	 * Returns null for null input. Otherwise the count goes up by one for each app element whose
	 * appName child is found.
	 */
	public static AdDataSet parseAppInfo(String response) {
		XmlPullParserFactory xmlFactoryObject;
		AdDataSet ad = null;
		if (response != null) {
			ad = new AdDataSet();
			try {
				xmlFactoryObject = XmlPullParserFactory.newInstance();
				XmlPullParser parser = xmlFactoryObject.newPullParser();
				parser.setInput(new StringReader(response));
				int eventType = parser.getEventType();
				ad.setCount(0);
				// each <app> element lists its child tags in a fixed order
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (parser.getName().equals("app")) {
							// Children are read in a fixed order: each nextTag moves to the next
							// tag, and a name that does not match just skips that setter.
							parser.nextTag();
							if (parser.getName().equals("appName")) {
								ad.setAppName(Uri.decode(parser.nextText()));
								ad.setCount(ad.getCount() + 1);
							}
							parser.nextTag();
							if (parser.getName().equals("appSubInfo")) {
								ad.setAppSubInfo(Uri.decode((parser.nextText())));
							}
							parser.nextTag();
							if (parser.getName().equals("iconURL")) {
								ad.setIconUrl(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("pakName")) {
								ad.setPackageName(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("campaignID")) {
								ad.setCampaignId(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("campaignType")) {
								ad.setCampaignType(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("advertisement")) {
								ad.setAdvertisement(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("appStatus")) {
								ad.setAppStatus(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("appDetialImg")) {
								ad.setDetailImage(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("appPoint")) {
								ad.setAppPoint(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("confirmPoint")) {
								ad.setConfirmPoint(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("getConditions")) {
								// getConditions and appDetial keep their raw text; unlike the
								// other fields they are not passed through Uri.decode.
								ad.setConditions(parser.nextText());
							}
							parser.nextTag();
							if (parser.getName().equals("appDetial")) {
								ad.setAppDetail(parser.nextText());
							}
							parser.nextTag();
							if (parser.getName().equals("appDownLoadURL")) {
								ad.setDownloadUrl(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("appSize")) {
								ad.setAppSize(Uri.decode(parser.nextText()));
							}
							parser.nextTag();
							if (parser.getName().equals("mediaCurrency")) {
								// mediaCurrency goes into the static AdStrings field, not the data
								// set, so the last app parsed sets it for everyone.
								AdStrings.mediaCurrency = (Uri.decode(parser.nextText()));
							}
						}
					}
					eventType = parser.next();
				}

			} catch (IOException | XmlPullParserException e) {
				ad = null;
			}
		}
		return ad;
	}

}
