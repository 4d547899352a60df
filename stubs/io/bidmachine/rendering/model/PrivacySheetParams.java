// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): what the privacy sheet of an ad shows
// (used only as a type by the project's code).
package io.bidmachine.rendering.model;

public class PrivacySheetParams {
}
