// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue
// (com.google.firebase:firebase-config, not served by Maven Central): one config value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
