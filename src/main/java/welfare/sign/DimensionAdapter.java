package welfare.sign;

/**
 * Converts between float and int; each int method names its rounding.
 */
public interface DimensionAdapter {
    int toIntRounded(float value);

    int toIntCeil(float value);

    float toFloat(int value);

    int toIntFloor(float value);
}
