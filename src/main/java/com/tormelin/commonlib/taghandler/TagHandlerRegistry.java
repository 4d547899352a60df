/*
 * Maps lower-cased tag names to BaseTagHandler objects and serves as Html's tag handler. On its
 * first call, handleTag swaps the XMLReader's content handler for an Interceptor that forwards
 * every SAX event to the original handler. The exception is the start and end of registered tags,
 * which go to their handler with the element's attributes and with the Editable saved from the
 * last handleTag call. Tags that reach handleTag directly get empty attributes.
 */
package com.tormelin.commonlib.taghandler;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Html.TagHandler that sends registered tags to their BaseTagHandler.
 *
 * Html handles some tags itself (img among them) and only passes unknown tags to a TagHandler.
 * So on the first tag it sees (the "html" wrapper the parser reports first) the registry puts
 * itself in front of the parser's ContentHandler: registered tags then reach their handler with
 * the element's real attributes, and every other event goes on to Html's own converter.
 */
public class TagHandlerRegistry implements Html.TagHandler {

    /**
     * Keys are lower-cased with Locale.ROOT on both put and lookup, so matching ignores case; for
     * example, register("Font", h) also serves FONT.
     */
    private final Map<String, BaseTagHandler> handlers = new HashMap<>();
    /**
     * Set by handleTag; until it is set, the Interceptor passes even registered tags on to the
     * original handler.
     */
    private Editable output;

    public TagHandlerRegistry register(String tag, BaseTagHandler handler) {
        if (tag != null) {
            // A null handler removes the tag and a null tag is ignored; either way this is
            // returned for chaining.
            if (handler == null) {
                handlers.remove(tag.toLowerCase(Locale.ROOT));
            } else {
                handlers.put(tag.toLowerCase(Locale.ROOT), handler);
            }
        }
        return this;
    }

    public void unregister(String tag) {
        register(tag, null);
    }

    public BaseTagHandler getHandler(String tag) {
        return tag == null ? null : handlers.get(tag.toLowerCase(Locale.ROOT));
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        this.output = output;
        if (xmlReader != null) {
            ContentHandler original = xmlReader.getContentHandler();
            // The instanceof check keeps later calls from wrapping the Interceptor again, so one
            // layer is installed per reader.
            if (original != null && !(original instanceof Interceptor)) {
                xmlReader.setContentHandler(new Interceptor(original));
            }
        }
        // Unknown tags that Html passes here directly (tags Html does not know itself).
        BaseTagHandler handler = getHandler(tag);
        if (handler == null) {
            return;
        }
        if (opening) {
            // This direct path has no access to the element's attributes, so the handler gets an
            // empty AttributesImpl.
            handler.handleStart(output, new org.xml.sax.helpers.AttributesImpl());
        } else {
            handler.handleEnd(output);
        }
    }

    private final class Interceptor implements ContentHandler {
        private final ContentHandler target;

        Interceptor(ContentHandler target) {
            this.target = target;
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            target.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            target.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            target.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            target.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            target.endPrefixMapping(prefix);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            // Matches on localName; a registered tag is consumed here, so the original handler,
            // and through it Html, never sees it.
            BaseTagHandler handler = getHandler(localName);
            if (handler != null && output != null) {
                handler.handleStart(output, atts);
                return;
            }
            target.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            BaseTagHandler handler = getHandler(localName);
            if (handler != null && output != null) {
                handler.handleEnd(output);
                return;
            }
            target.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text and all other events pass through unchanged, so Html's converter still builds
            // the spans for everything else.
            target.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            target.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            this.target.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            target.skippedEntity(name);
        }
    }
}
