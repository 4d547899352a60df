/*
 * An empty class with no fields or methods.
 */
package com.tormelin.bookread.text.note;

public class TextNotePlaceholder {
}
