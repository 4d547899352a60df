// Stand-in for Tencent MMKV's MMKVLogLevel (see MMKV.java in this folder): the log levels callers
// pass.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
