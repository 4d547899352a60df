// Stand-in for the in-house com.cd.hacker ApplicationHack (no registry serves it): the real class
// rewires the framework's content-provider start-up through hidden APIs; on the host the framework
// installs the manifest's providers itself, so these calls do no hooking.
package com.cd.hacker;

import android.app.Application;
import android.content.Context;

public final class ApplicationHack {

    private ApplicationHack() {
    }

    public static void hookProviders() {
    }

    public static void removeInitializationProvider() {
    }

    public static void installProviders(Context context) {
    }

    public static void initAppInitializer(Application application) {
    }
}
