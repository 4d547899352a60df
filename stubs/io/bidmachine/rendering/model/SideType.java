// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): the SideType enum, used only as a
// type by the project's code (no constant of it is named there, so this stand-in declares none).
package io.bidmachine.rendering.model;

public enum SideType {
}
