// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): the direction an animation moves in.
package io.bidmachine.rendering.model;

public enum AnimationDirectionType {
    Left, Right, Top, Bottom
}
