/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.tormelin.reader.welfare;

public class EmptyWelfarePlaceholder {
}
