/*
 * Read-only view of a purchasable item: its price, plan and item ids, and two title formats.
 */
package localprice;

public interface ItemSource {
    int getPrice();

    String getPlanId();

    String getItemId();

    String getTitleFormat();

    String getBriefTitleFormat();
}
