// Stand-in for FreeReflection's me.weishu.reflection.Reflection (not served by Maven Central):
// there is no hidden-API restriction to lift on the host, so unseal reports success (0).
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {

    private Reflection() {
    }

    public static int unseal(Context context) {
        return 0;
    }
}
