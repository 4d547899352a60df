/*
 * Content given by a url string, kept exactly as passed in.
 */
package ad.params

class UrlSource(val url: String) : Content
