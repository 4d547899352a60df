// Stand-in for the Adjust SDK v4 (com.adjust.sdk:adjust-android, not served by Maven Central): log
// levels.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
