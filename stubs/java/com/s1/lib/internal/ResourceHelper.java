/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: a plug-in's strings and
 * pictures kept in the assets, not in res/. Strings come from values.xml files
 * (<string name="..">..</string>), drawables from the registered folders, first found wins.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceHelper {
	private final Context context;
	private final List<String> drawableDirs = new ArrayList<String>();
	private final List<String> stringFiles = new ArrayList<String>();
	private final Map<String, String> strings = new HashMap<String, String>();

	public ResourceHelper(Context context) {
		this.context = context;
	}

	public void addResourceDirs(String root, String[] dirs) {
		for (String dir : dirs) {
			drawableDirs.add(root + "/" + dir + "/");
		}
	}

	public void addResourceFiles(String root, String type, String[] files) {
		for (String file : files) {
			stringFiles.add(root + "/" + file);
		}
	}

	/** Reads the registered string files. */
	public void load() {
		for (String file : stringFiles) {
			try {
				InputStream in = context.getAssets().open(file);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				String name = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
						name = parser.getAttributeValue(null, "name");
					} else if (event == XmlPullParser.TEXT && name != null) {
						strings.put(name, parser.getText());
						name = null;
					}
				}
				in.close();
			} catch (java.io.FileNotFoundException e) {
				// no strings of this kind
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getString(String name) {
		return strings.get(name);
	}

	/** The picture of that file name, or null. */
	public Drawable getDrawable(String name) {
		for (String dir : drawableDirs) {
			try {
				InputStream in = context.getAssets().open(dir + name);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return new BitmapDrawable(context.getResources(), bitmap);
			} catch (Exception e) {
				// not in this folder
			}
		}
		return null;
	}
}
