/*
 * Immutable pair of ints set in the constructor; without equals or hashCode, two pairs with equal
 * values are distinct keys.
 */
package datatypes;

/**
 * Helper data class for pairing two ints
 *
 */
public final class IntPair {
    private final int first;
    private final int second;

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
