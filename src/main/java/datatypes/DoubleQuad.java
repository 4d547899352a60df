/*
 * Immutable holder of four doubles, fixed in the constructor and read back through one getter
 * each; equals and hashCode are not overridden, so two instances holding the same values compare
 * by identity.
 */
package datatypes;

public final class DoubleQuad {
    private final double first;
    private final double second;
    private final double third;
    private final double fourth;

    public DoubleQuad(double first, double second, double third, double fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final double getFourth() {
        return this.fourth;
    }

    public final double getThird() {
        return this.third;
    }

    public final double getFirst() {
        return this.first;
    }

    public final double getSecond() {
        return this.second;
    }

}
