// Stand-in for SVGAPlayer's SVGARect (com.github.yyued:SVGAPlayer-Android, JitPack only, not served
// by Maven Central): the view box size of an animation.
package com.opensource.svgaplayer.utils;

public class SVGARect {

    private final double width;
    private final double height;

    public SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
