/*
 * Reads an error reply from a pull parser in one pass and copies the text of any Code, Message,
 * RequestId and HostId element into an ErrorInfo. Tags are matched by name wherever they are
 * nested, so a repeated tag overwrites the earlier value.
 */
package com.cloud.download.oss.parser;

import android.util.Xml;

import com.cloud.download.oss.model.ErrorInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the error document of a failed request:
 * &lt;Error&gt;&lt;Code/&gt;&lt;Message/&gt;&lt;RequestId/&gt;&lt;HostId/&gt;&lt;/Error&gt;.
 */
public final class ErrorParser {

	public static ErrorInfo parse(InputStream in) throws Exception {
		ErrorInfo info = new ErrorInfo();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Every event up to the end of the document is visited; nextText moves the parser to
			// the matching end tag.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("Code".equals(name)) {
					info.code = parser.nextText();
				} else if ("Message".equals(name)) {
					info.message = parser.nextText();
				} else if ("RequestId".equals(name)) {
					info.requestId = parser.nextText();
				} else if ("HostId".equals(name)) {
					info.hostId = parser.nextText();
				}
			}
		} finally {
			// The stream is closed even when parsing throws, so callers must not read from it
			// afterwards.
			in.close();
		}
		return info;
	}
}
