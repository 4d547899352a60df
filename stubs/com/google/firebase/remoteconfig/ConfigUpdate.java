// Stand-in for Firebase Remote Config's ConfigUpdate (com.google.firebase:firebase-config, not
// served by Maven Central): a pushed config update (none is ever pushed here).
package com.google.firebase.remoteconfig;

public class ConfigUpdate {
}
