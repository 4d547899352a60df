package com.tormelin.extend

import java.io.InputStream
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document

/** Parses XML response bodies (RequestType.DOCUMENT) into DOM documents. */
object DocumentParser {

    /**
     * Parses the whole stream as one XML document; the stream is read to its end but not closed.
     * Malformed XML throws.
     */
    @JvmStatic
    fun parseDocument(inputStream: InputStream): Document {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = false
        factory.isExpandEntityReferences = false
        try {
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true)
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            factory.isXIncludeAware = false
        } catch (e: Exception) {
            // Android's own parser knows none of these features and never loads external entities.
        }
        return factory.newDocumentBuilder().parse(inputStream)
    }
}
