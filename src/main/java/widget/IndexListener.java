/*
 * Callback that receives the integer index of a selected item.
 */
package widget;

public interface IndexListener {

    public void onIndexSelected(int index);
}
