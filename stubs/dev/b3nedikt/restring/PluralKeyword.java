// Stand-in for Restring (dev.b3nedikt.restring:restring, not served by Maven Central): the plural
// categories.
package dev.b3nedikt.restring;

public enum PluralKeyword {
    ZERO, ONE, TWO, FEW, MANY, OTHER
}
