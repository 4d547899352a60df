// Stand-in for SVGAPlayer's SVGACallback (com.github.yyued:SVGAPlayer-Android, JitPack only, not
// served by Maven Central): playback events of an SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
