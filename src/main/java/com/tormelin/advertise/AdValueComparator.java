/*
 * Orders two ad items by the number stored under the value-micros key of their report parameters,
 * parsed to double. A same-object, null or null-parameter pair compares as equal (0); otherwise
 * Double.compare decides, which gives ascending order.
 */
package com.tormelin.advertise;

import app.util.parse.NumberParser;

import java.util.Map;

public class AdValueComparator {
     public static final String VALUE_MICROS_KEY = "valueMicrosSa";

     public static int compare(AdItem lhs, AdItem rhs) {
          if(lhs == rhs)
               return 0;
          if(lhs == null || rhs == null)
               return 0;

          Map<String, Object> m1 = lhs.reportParams;
          Map<String, Object> m2 = rhs.reportParams;
          if(m1 == null || m2 == null)
               return 0;

          // Example: values 1500 and 900 give a positive result, so lhs sorts after rhs.
          return compareValueMicros(m1, m2);
     }

     private static int compareValueMicros(Map<String, Object> m1, Map<String, Object> m2) {
          if(m1 == m2)
               return 0;
          if(m1 == null || m2 == null)
               return 0;

          double valueMicros1 = NumberParser.toDouble(m1.get(VALUE_MICROS_KEY));
          double valueMicros2 = NumberParser.toDouble(m2.get(VALUE_MICROS_KEY));
          return Double.compare(valueMicros1, valueMicros2);
     }
}
