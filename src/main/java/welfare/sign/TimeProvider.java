package welfare.sign;

/**
 * Supplies the time the welfare page counts down against.
 */
public interface TimeProvider {
    long getServerTime();
}
