/*
 * Content given as an xml string, kept exactly as passed in.
 */
package ad.params

class XmlSource(val xml: String) : Content
