/*
 * Returns a new StringJoiner on each call. A null delimiter, prefix or suffix makes it throw
 * NullPointerException.
 */
package util;

import java.util.StringJoiner;

public final class JoinerFactory {
    public static StringJoiner newJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        return new java.util.StringJoiner(delimiter, prefix, suffix);
    }
}
