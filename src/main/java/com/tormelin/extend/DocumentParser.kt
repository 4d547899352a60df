package com.tormelin.extend

import java.io.InputStream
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
        return factory.newDocumentBuilder().parse(inputStream)
    }
}
