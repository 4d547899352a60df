package app.ui.wheel;

/**
 * 当项目被选中时触发
 *
 */
public interface ItemSelectedListener {

    /**
     * Item项被选中后回调
     *
     * @param index item下标
     */
    void onItemSelected(int index);
}
