/*
 * Lenient number parsing that returns a caller-supplied default (0 when omitted) instead of
 * throwing on null, empty or malformed text. Decimal parsing uses the JDK parse methods. Octal and
 * hex go through parseRadix, which strips a radix prefix, parses with BigInteger and narrows to
 * the requested type. Also offers an inclusive random int and a digits-only check.
 */
package app.util.parse;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberParser {
    public static int randomInt(int min, int max) {
        // Both ends are inclusive: min 3, max 5 gives nextInt(3), i.e. 0..2, shifted to 3..5; max
        // below min makes the bound non-positive and Random throws.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public static Pattern digitsPattern = Pattern.compile("[0-9]+");

    /**
     * 校验String是否全为数字
     */
    public static boolean isNumeric(String str) {
        // Only ASCII digits with nothing else match, so "-5", "1.5" and " 7" return false, as do
        // null and "".
        if (!TextUtils.isEmpty(str)) {
            Matcher digitsPatternMatcher = digitsPattern.matcher(str);
            return digitsPatternMatcher.matches();
        }

        return false;
    }

    public static double parseDouble(String pDouble) {
        return parseDouble(pDouble, 0.0);
    }

    public static double parseDouble(String pDouble, double pDefDouble) {
        if (!TextUtils.isEmpty(pDouble)) {
            try {
                return Double.parseDouble(pDouble);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return pDefDouble;
    }

    public static double toDouble(Object o) {
        if (o == null) {
            return 0;
        }

        // A Double is returned as is; every other type goes through toFloat, so a String is parsed
        // at float precision.
        if (o instanceof Double) {
            return (Double) o;
        }

        return toFloat(o);
    }

    public static float toFloat(Object o) {
        if (o == null) {
            return 0;
        }

        // A Long is widened to float, which can drop low digits for values above 2^24 (16777216).
        if (o instanceof Long) {
            return (Long) o;
        }

        if (o instanceof Integer) {
            return (Integer) o;
        }

        if (o instanceof String) {
            return parseFloat((String) o);
        }

        // Any other type, including Float and Double, yields 0.
        return 0;
    }

    public static float parseFloat(String pFloat) {
        return parseFloat(pFloat, 0.f);
    }

    public static float parseFloat(String pFloat, float pDefFloat) {
        if (!TextUtils.isEmpty(pFloat)) {
            try {
                return Float.parseFloat(pFloat);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return pDefFloat;
    }

    public static int parseInt(String pInt) {
        return parseInt(pInt, 0);
    }

    public static int parseInt(String pInt, int pDefInt) {
        if (!TextUtils.isEmpty(pInt)) {
            try {
                return Integer.parseInt(pInt);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return pDefInt;
    }

    public static int parseOctalInt(String pInt) {
        return parseOctalInt(pInt, 0);
    }

    public static int parseOctalInt(String pInt, int pDefInt) {
        return parseRadix(pInt, pDefInt, 8).intValue();
    }

    public static int parseHexInt(String pInt) {
        return parseHexInt(pInt, 0);
    }

    public static int parseHexInt(String pInt, int pDefInt) {
        return parseRadix(pInt, pDefInt, 16).intValue();
    }

    public static long parseLong(String pLong, long pDefLong) {
        if (!TextUtils.isEmpty(pLong)) {
            try {
                return Long.parseLong(pLong);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return pDefLong;
    }

    public static long parseOctalLong(String pLong) {
        return parseOctalLong(pLong, 0);
    }

    public static long parseOctalLong(String pLong, long pDefLong) {
        return parseRadix(pLong, pDefLong, 8).longValue();
    }

    public static long parseHexLong(String pLong) {
        return parseHexLong(pLong, 0);
    }

    public static long parseHexLong(String pLong, long pDefLong) {
        return parseRadix(pLong, pDefLong, 16).longValue();
    }

    public static short parseOctalShort(String pShort) {
        return parseOctalShort(pShort, (short) 0);
    }

    public static short parseOctalShort(String pShort, short pDefShort) {
        return parseRadix(pShort, pDefShort, 8).shortValue();
    }

    public static short parseHexShort(String pShort) {
        return parseHexShort(pShort, (short) 0);
    }

    public static short parseHexShort(String pShort, short pDecShort) {
        return parseRadix(pShort, pDecShort, 16).shortValue();
    }

    /**
     * A null default throws NumberFormatException; other failures, including a bad radix, null
     * text or digits invalid for the radix, return the default.
     */
    private static Number parseRadix(String pString, Number pDefValue, int pRadix) {
        if (pDefValue == null) {
            throw new NumberFormatException();
        }

        // Radix 8 and 16, the only ones the callers pass, fall inside the accepted range.
        if (pRadix <= 2 || pRadix >= 36) {
            return pDefValue;
        }

        if (pString == null) {
            return pDefValue;
        }

        try {
            // Hex drops a leading "0x" or "0X": "0x1F" becomes "1F", parsed as 31. Octal drops one
            // leading zero: "017" becomes "17", parsed as 15; a lone "0" is kept so it is not
            // emptied.
            if (pRadix == 16 && (pString.startsWith("0x") || pString.startsWith("0X"))) {
                pString = pString.substring(2);
            } else if ((pRadix == 8 && pString.startsWith("0") && pString.length() > 1)) {
                pString = pString.substring(1);
            }

            // Callers narrow with intValue, longValue or shortValue, which keep only the low bits:
            // hex "ffffffff" is 4294967295 here but parseHexInt returns -1.
            return new BigInteger(pString, pRadix);
        } catch (Exception e) {
            e.getMessage();
        }

        return pDefValue;
    }
}
