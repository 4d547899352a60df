/*
 * Content source identified only by a plain name string.
 */
package ad.params

class NameSource(val name: String) : ContentSource
