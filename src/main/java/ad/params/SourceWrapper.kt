/*
 * Wraps a ContentSource, such as a name source or an image frame.
 */
package ad.params

class SourceWrapper(val source: ContentSource)
