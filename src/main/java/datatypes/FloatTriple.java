/*
 * Immutable holder of three floats, fixed at construction and read through getters; equality falls
 * back to object identity because equals is not overridden.
 */
package datatypes;

public final class FloatTriple {
    private final float first;
    private final float second;
    private final float third;

    public FloatTriple(float first, float second, float third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final float getThird() {
        return this.third;
    }

    public final float getFirst() {
        return this.first;
    }

    public final float getSecond() {
        return this.second;
    }

}
