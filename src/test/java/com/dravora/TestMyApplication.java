package com.dravora;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Robolectric runs this in place of MyApplication (its "Test" prefix convention). Robolectric reads only the
 * application class from src/main/AndroidManifest.xml, so this hands the manifest's application meta-data to
 * the package manager, as Android does, before MyApplication starts the analytics agent.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		Bundle metaData = new Bundle();
		try {
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("meta-data");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String value = item.getAttribute("android:value");
				if (value.matches("\\d+")) {
					metaData.putInt(item.getAttribute("android:name"), Integer.parseInt(value));
				} else if (value.equals("true") || value.equals("false")) {
					metaData.putBoolean(item.getAttribute("android:name"), Boolean.parseBoolean(value));
				} else {
					metaData.putString(item.getAttribute("android:name"), value);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = metaData;
		super.onCreate();
	}
}
