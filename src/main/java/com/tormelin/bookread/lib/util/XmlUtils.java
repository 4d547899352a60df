/*
 * Reads XML into DOM Documents and writes them back through the platform XmlSerializer. parsePath
 * and parseFile open a stream for parseStream, and any missing input or parse error becomes null.
 * All output goes through writeNode, which recurses from the document element, so only the root
 * element and its contents are written after the prolog. Lookups take a slash-separated path of
 * tag names and descend one child level per segment. unescapeXml decodes the five predefined
 * entities in place.
 */
package com.tormelin.bookread.lib.util;

import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtils {
	/**
	 * Text, CDATA and comment nodes are emitted directly; any other node becomes a tag named after
	 * the node, with its attributes and then its children in document order. Exceptions are logged
	 * and not rethrown, so a failure deep in the tree leaves partial output.
	 */
	private static void writeNode(Node node, XmlSerializer serializer) {
		// text nodes are written as plain text
		try {
			if (node.getNodeType() == Node.TEXT_NODE) {
				serializer.text(node.getNodeValue());
				return;
			}
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				serializer.cdsect(node.getNodeValue());
				return;
			}
			if (node.getNodeType() == Node.COMMENT_NODE) {
				serializer.comment(node.getNodeValue());
				return;
			}
			serializer.startTag("", node.getNodeName());
			String value = node.getNodeValue();
			if (value != null)
				serializer.text(value);

			// Attributes must be written while the start tag is still open, so this loop has to
			// run before any child is serialized.
			NamedNodeMap attrs = node.getAttributes();
			int n = attrs.getLength();
			for (int i = 0; i < n; ++i) {
				Node attr = attrs.item(i);
				serializer.attribute("", attr.getNodeName(), attr.getNodeValue());
			}

			NodeList childs = node.getChildNodes();
			n = childs.getLength();
			// Recursion depth equals the nesting depth of the element tree.
			for (int i = 0; i < n; ++i) {
				Node child = childs.item(i);
				writeNode(child, serializer);
			}
			serializer.endTag("", node.getNodeName());
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}

	/**
	 * The prolog declares UTF-8 and standalone. Serializer setup errors are rethrown unchecked,
	 * while errors inside writeNode are only logged.
	 */
	public static String documentToString(Document document) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			Element doc = document.getDocumentElement();
			writeNode(doc, serializer);
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Document parseFile(File file) {
		// A missing file returns null without logging; a parse failure also returns null, but
		// after logging.
		if (file == null || !file.exists())
			return null;
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			return XmlUtils.parseStream(in);
		} catch (Exception e) {
			DebugLog.error(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {
					DebugLog.verbose(e1);
				}
			}
		}
		return null;
	}

	public static Document parseStream(InputStream in) {
		if (in == null)
			return null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Any exception, including malformed XML, is logged and mapped to null, so callers
			// must null-check the result.
			return builder.parse(in);
		} catch (Exception e) {
			DebugLog.error(e);
		}
		return null;
	}

	public static Document parsePath(String path) {
		if (!TextUtils.isEmpty(path))
			return XmlUtils.parseFile(new File(path));
		return null;
	}

	/**
	 * Each segment picks the first child element with that tag, and the search descends only
	 * through that match. For "a/b", if the first <a> has no <b> the result is null, even when a
	 * later <a> has one.
	 */
	public static Element findElement(Element root, String path) {
		if (root == null)
			return null;

		String[] names = path.split("/");
		for (int i = 0; i < names.length; ++i) {
			String name = names[i];
			Element next_root = null;
			NodeList children = root.getChildNodes();
			int n = children.getLength();
			for (int j = 0; j < n; ++j) {
				Node child = children.item(j);
				if (!(child instanceof Element)) {
					continue;
				}
				Element child_elem = (Element) child;
				if (!child_elem.getTagName().equals(name)) {
					continue;
				}

				if (i == names.length - 1) {
					return child_elem;
				} else {
					next_root = child_elem;
					break;
				}
			}

			root = next_root;
			if (root == null)
				return null;
		}

		// Reached only when the path splits into no segments, as "/" does.
		return null;
	}

	/**
	 * Joins only direct Text children (CDATA sections are Text too) and trims the result. Text
	 * inside nested elements is ignored, and null input gives null.
	 */
	public static String getElementText(Element elem) {
		if (elem == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		NodeList children = elem.getChildNodes();
		int n = children.getLength();
		for (int i = 0; i < n; ++i) {
			Node child = children.item(i);
			if (child instanceof Text) {
				Text text_node = (Text) child;
				sb.append(text_node.getNodeValue());
			} else {
				DebugLog.verbose(child.getClass().getName());
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Null whenever any path segment is not found.
	 */
	public static String getTextAtPath(Element root, String path) {
		Element elem = findElement(root, path);
		return getElementText(elem);
	}

	/**
	 * Earlier segments descend through the first match, as in findElement. The last segment
	 * collects every matching sibling under that one parent, so "a/b" returns all <b> children of
	 * the first <a>.
	 */
	public static List<Element> findElements(Element root, String path) {
		List<Element> result = new ArrayList<Element>();
		if (root == null)
			return result;

		String[] names = path.split("/");
		for (int i = 0; i < names.length; ++i) {
			String name = names[i];
			Element next_root = null;
			NodeList children = root.getChildNodes();
			int n = children.getLength();
			for (int j = 0; j < n; ++j) {
				Node child = children.item(j);
				if (!(child instanceof Element)) {
					continue;
				}
				Element child_elem = (Element) child;
				if (!child_elem.getTagName().equals(name)) {
					continue;
				}

				if (i == names.length - 1) {
					result.add(child_elem);
					next_root = child_elem;
				} else {
					next_root = child_elem;
					break;
				}
			}

			root = next_root;
			// Results are only added at the last segment, so a missing earlier segment returns an
			// empty list.
			if (root == null) {
				break;
			}
		}

		return result;
	}

	/**
	 * Rewrites the buffer in place. An ampersand produced by decoding is never decoded again, so
	 * "&amp;lt;" becomes "&lt;" and not "<".
	 */
	public static void unescapeXml(StringBuffer xml) {
		int from_pos = -1;
		while (true) {
			// Starts searching after the previous match, so replaced text is not scanned again.
			from_pos = xml.indexOf("&", from_pos + 1);
			int to_pos = xml.indexOf(";", from_pos);
			// If no semicolon follows this ampersand, no later entity can be complete either, so
			// the scan stops.
			if (from_pos == -1 || to_pos == -1)
				return;
			// Entities longer than "&quot;" are skipped without change.
			if (to_pos - from_pos > 6)
				continue;
			char c = xml.charAt(from_pos + 1);
			switch (c) {
			case 'g':
				if (xml.charAt(from_pos + 2) == 't' && xml.charAt(from_pos + 3) == ';')
					xml.replace(from_pos, to_pos + 1, ">");
				break;
			case 'l':
				if (xml.charAt(from_pos + 2) == 't' && xml.charAt(from_pos + 3) == ';')
					xml.replace(from_pos, to_pos + 1, "<");
				break;
			case 'a':
				if (xml.charAt(from_pos + 2) == 'm' && xml.charAt(from_pos + 3) == 'p' && xml.charAt(from_pos + 4) == ';') {
					xml.replace(from_pos, to_pos + 1, "&");
				} else if (xml.charAt(from_pos + 2) == 'p' && xml.charAt(from_pos + 3) == 'o' && xml.charAt(from_pos + 4) == 's') {
					xml.replace(from_pos, to_pos + 1, "'");
				}
				break;
			case 'q':
				if (xml.charAt(from_pos + 2) == 'u' && xml.charAt(from_pos + 3) == 'o' && xml.charAt(from_pos + 4) == 't')
					xml.replace(from_pos, to_pos + 1, "\"");
				break;
			}
		}
	}

	/**
	 * writeDocument closes this writer. Failure to open the file is only logged, and the caller is
	 * not told.
	 */
	public static void writeToFile(Document doc, File file) {
		try {
			BufferedWriter buffer = new BufferedWriter(new FileWriter(file));
			XmlUtils.writeDocument(doc, buffer);
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}

	private static void writeDocument(final Document doc, Writer writer) {
		XmlSerializer serializer = null;
		BufferedWriter buffer = null;
		try {
			serializer = Xml.newSerializer();
			buffer = new BufferedWriter(writer);
			serializer.setOutput(buffer);

			serializer.startDocument("UTF-8", true);
			Element root = doc.getDocumentElement();
			XmlUtils.writeNode(root, serializer);
			serializer.endDocument();
			// The flush must come before the finally block closes the writer, so buffered output
			// reaches the file.
			buffer.flush();

		} catch (Exception e) {
			DebugLog.error(e);

		} finally {
			// close the given writer if the buffered one could not be created
			Writer closing = buffer != null ? buffer : writer;
			if (closing != null) {
				try {
					closing.close();
				} catch (Exception e1) {
					DebugLog.verbose(e1);
				}
			}
		}
	}

	/**
	 * Same as writeToFile but opens the file by path, and likewise reports no failure to the
	 * caller.
	 */
	public static void writeToPath(Document doc, String path) {
		try {
			BufferedWriter buffer = new BufferedWriter(new FileWriter(path));
			XmlUtils.writeDocument(doc, buffer);
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}
}
