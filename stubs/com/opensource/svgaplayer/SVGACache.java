// Stand-in for SVGAPlayer's SVGACache (com.github.yyued:SVGAPlayer-Android, JitPack only, not
// served by Maven Central): the cache key of an animation URL (its MD5, in hex).
package com.opensource.svgaplayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {

    public static final SVGACache INSTANCE = new SVGACache();

    private SVGACache() {
    }

    public String buildCacheKey(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
