/*
 * A constants holder with no members, whose private constructor blocks instantiation.
 */
package app.ads.gamdynamic;

public final class GamDynamicConstants {
    private GamDynamicConstants() {
    }
}
