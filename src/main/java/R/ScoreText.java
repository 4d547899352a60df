/*
 * Plain holder that pairs a score label string with its value string.
 */
package R;

public class ScoreText {
    public String label;
    public String value;
}
