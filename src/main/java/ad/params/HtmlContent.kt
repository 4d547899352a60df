/*
 * Content variant whose only data is one HTML string.
 */
package ad.params

class HtmlContent(val html: String) : Content
