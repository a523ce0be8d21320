package com.evtanor.secondhandsinks.utility;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the version file (update.xml): each element under the root, such as versionName, downurl,
 * explain and runpageurl1, becomes an entry of its name and text.
 */
public class ParseXmlService {

	public static HashMap<String, String> parseXml(InputSource source) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
		HashMap<String, String> map = new HashMap<String, String>();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				map.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return map;
	}
}
