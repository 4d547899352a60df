package welfare.sign;

/**
 * Host-side dimension conversions: px and dp, dimension resources, auto-sized values.
 */
public interface DimensionAdapter {
    int pxToDip(float px);

    int dipToPx(float dip);

    float getDimen(int id);

    int autoSize(float value);
}
