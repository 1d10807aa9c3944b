// Stand-in helper for WiEngine's plist reading: a res/raw XML plist's top dict as nested maps of strings.
package com.wiyun.engine.utils;

import android.util.Xml;

import com.wiyun.engine.nodes.Director;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class Plist {
	public static Map<String, Object> load(int rawResId) {
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(rawResId)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			while (p.next() != XmlPullParser.START_TAG || !p.getName().equals("dict"))
				if (p.getEventType() == XmlPullParser.END_DOCUMENT)
					throw new IOException("no dict in plist");
			return dict(p);
		} catch (IOException | XmlPullParserException e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, Object> dict(XmlPullParser p) throws IOException, XmlPullParserException {
		Map<String, Object> m = new LinkedHashMap<>();
		String key = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String tag = p.getName();
			if (tag.equals("key"))
				key = p.nextText();
			else if (tag.equals("dict"))
				m.put(key, dict(p));
			else {
				String text = p.nextText();
				m.put(key, tag.equals("true") || tag.equals("false") ? tag : text);
			}
		}
		return m;
	}
}
