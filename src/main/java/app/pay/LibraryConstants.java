/*
 * Holds two public integer constants, equal to two and three.
 */
package app.pay;

public final class LibraryConstants {

    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;

}
