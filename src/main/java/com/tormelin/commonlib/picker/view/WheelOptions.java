/*
 * Drives a picker of up to three WheelView columns, which it finds by fixed ids in the supplied
 * view. Data arrives either as three independent lists through setNonLinkageItems, or as a tree
 * through setLinkageItems, where column 2's list depends on column 1's position and column 3's
 * list depends on both. In the linked mode a column-1 selection rebuilds column 2 and then calls
 * the column-2 listener directly, so column 3 is rebuilt in the same pass and the external
 * OptionsSelectChangeListener receives all three indices. Set the change listener and the linkage
 * flag before the item setters, because those setters read both when they attach wheel listeners.
 */
package com.tormelin.commonlib.picker.view;

import android.graphics.Typeface;
import android.view.View;

import com.tormelin.commonlib.R;
import com.contrarywind.view.WheelView;

import app.ui.wheel.ItemSelectedListener;

import picker.OptionsSelectChangeListener;

import wheel.ListWheelAdapter;

import java.util.List;

public class WheelOptions<T> {
    // 选项1
    private WheelView option1Wheel;
    // 选项2
    private WheelView option2Wheel;
    // 选项3
    private WheelView option3Wheel;
    private View view;
    /**
     * Only setLinkageItems assigns these three tree fields; setNonLinkageItems leaves them
     * unchanged. getCurrentItems, applyLinkageSelection and both cascade listeners read them later
     * to find the sublists.
     */
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    // true 联动切换时选中项重置为0
    // false 保留当前选中位置（不超出数据范围）
    private boolean isRestoreItem;
    // 是否联动
    private boolean linkage = true;
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;
    private WheelView.DividerType dividerType;
    private float lineSpacingMultiplier;
    /**
     * The item setters check this when they decide which wheel listeners to attach. The cascade
     * listeners read it again each time they fire.
     */
    private OptionsSelectChangeListener optionsSelectChangeListener;
    /**
     * Built by setLinkageItems and attached to column 1 only when linkage is on.
     */
    private ItemSelectedListener options1Listener;
    /**
     * Besides being attached to column 2, options1Listener calls this directly after it refills
     * column 2, so column 3 follows column-1 changes.
     */
    private ItemSelectedListener options2Listener;

    /**
     * Expects the view to contain wheels with the ids options1, options2 and options3.
     */
    public WheelOptions(View view, boolean isRestoreItem) {
        super();
        this.isRestoreItem = isRestoreItem;
        this.view = view;
        option1Wheel = view.findViewById(R.id.options1);
        option2Wheel = view.findViewById(R.id.options2);
        option3Wheel = view.findViewById(R.id.options3);
    }

    private void applyTextColorCenter() {
        option1Wheel.setTextColorCenter(textColorCenter);
        option2Wheel.setTextColorCenter(textColorCenter);
        option3Wheel.setTextColorCenter(textColorCenter);
    }

    private void applyTextColorOut() {
        option1Wheel.setTextColorOut(textColorOut);
        option2Wheel.setTextColorOut(textColorOut);
        option3Wheel.setTextColorOut(textColorOut);
    }

    /**
     * The column 2 and 3 adapters are replaced with the sublists on the path before any position
     * is set, so every index must be valid at its level. For example, (1,2,0) shows
     * options2Items.get(1) and options3Items.get(1).get(2). A level whose tree field is null is
     * skipped entirely.
     */
    private void applyLinkageSelection(int opt1Select, int opt2Select, int opt3Select) {
        if (options1Items != null) {
            option1Wheel.setCurrentItem(opt1Select);
        }
        if (options2Items != null) {
            option2Wheel.setAdapter(new ListWheelAdapter<>(options2Items.get(opt1Select)));
            option2Wheel.setCurrentItem(opt2Select);
        }
        if (options3Items != null) {
            option3Wheel.setAdapter(new ListWheelAdapter<>(options3Items.get(opt1Select).get(opt2Select)));
            option3Wheel.setCurrentItem(opt3Select);
        }
    }

    private void applyDividerColor() {
        option1Wheel.setDividerColor(dividerColor);
        option2Wheel.setDividerColor(dividerColor);
        option3Wheel.setDividerColor(dividerColor);
    }

    private void applyDividerType() {
        option1Wheel.setDividerType(dividerType);
        option2Wheel.setDividerType(dividerType);
        option3Wheel.setDividerType(dividerType);
    }

    private void applyLineSpacing() {
        option1Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        option2Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        option3Wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    public void setTextSize(int textSize) {
        option1Wheel.setTextSize(textSize);
        option2Wheel.setTextSize(textSize);
        option3Wheel.setTextSize(textSize);
    }

    /**
     * Unlike the other style setters, each wheel gets its own horizontal offset.
     */
    public void setTextXOffset(int x_offset_one, int x_offset_two, int x_offset_three) {
        option1Wheel.setTextXOffset(x_offset_one);
        option2Wheel.setTextXOffset(x_offset_two);
        option3Wheel.setTextXOffset(x_offset_three);
    }

    public void setTypeface(Typeface font) {
        option1Wheel.setTypeface(font);
        option2Wheel.setTypeface(font);
        option3Wheel.setTypeface(font);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Positions come from the wheels, but a column-2 or column-3 position past the end of its
     * sublist is reported as 0. For example, if column 1 is at 2, options2Items.get(2) has 3 items
     * and the wheel reports 5, index 1 becomes 0. The adjusted column-2 index is then used to pick
     * column 3's sublist.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = option1Wheel.getCurrentItem();
        if (options2Items != null && options2Items.size() > 0) {
            // 位置超出数据大小时取0
            currentItems[1] = option2Wheel.getCurrentItem() > (options2Items.get(currentItems[0]).size() - 1) ?
                    0 : option2Wheel.getCurrentItem();
        } else {
            // Without a tree, the raw wheel position is returned unchecked.
            currentItems[1] = option2Wheel.getCurrentItem();
        }
        if (options3Items != null && options3Items.size() > 0) {
            currentItems[2] = option3Wheel.getCurrentItem() > (options3Items.get(currentItems[0]).get(currentItems[1]).size() - 1) ?
                    0 : option3Wheel.getCurrentItem();
        } else {
            currentItems[2] = option3Wheel.getCurrentItem();
        }
        return currentItems;
    }

    public View getView() {
        return view;
    }

    public void setCenterLabel(boolean isCenterLabel) {
        option1Wheel.isCenterLabel(isCenterLabel);
        option2Wheel.isCenterLabel(isCenterLabel);
        option3Wheel.isCenterLabel(isCenterLabel);
    }

    /**
     * With linkage on, the adapters are rebuilt from the tree fields, so nothing is set for levels
     * those fields do not hold. With linkage off, only the three positions are moved.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (linkage) {
            applyLinkageSelection(option1, option2, option3);
        } else {
            option1Wheel.setCurrentItem(option1);
            option2Wheel.setCurrentItem(option2);
            option3Wheel.setCurrentItem(option3);
        }
    }

    public void setCyclic(boolean cyclic) {
        option1Wheel.setCyclic(cyclic);
        option2Wheel.setCyclic(cyclic);
        option3Wheel.setCyclic(cyclic);
    }

    /**
     * Each column gets its own cyclic flag, unlike setCyclic.
     */
    public void setCyclicEach(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        option1Wheel.setCyclic(cyclic1);
        option2Wheel.setCyclic(cyclic2);
        option3Wheel.setCyclic(cyclic3);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    /**
     * A null label leaves that wheel's existing label in place.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            option1Wheel.setLabel(label1);
        if (label2 != null)
            option2Wheel.setLabel(label2);
        if (label3 != null)
            option3Wheel.setLabel(label3);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    /**
     * 设置是否联动
     */
    public void setLinkageEnabled(boolean linkage) {
        // Only read when setLinkageItems attaches listeners and when setCurrentItems runs.
        // Listeners that are already attached stay as they are.
        this.linkage = linkage;
    }

    /**
     * Column 1 is reset to position 0. Columns 2 and 3 re-apply their existing positions to the
     * new adapters. A null list keeps that wheel's previous adapter but hides the wheel. Each
     * attached listener reports its own index together with the other wheels' current positions.
     */
    public void setNonLinkageItems(List<T> options1Items,
                                   List<T> options2Items,
                                   List<T> options3Items) {
        // 选项1
        option1Wheel.setAdapter(new ListWheelAdapter<>(options1Items));// 设置显示数据
        option1Wheel.setCurrentItem(0);// 初始化时显示的数据
        // 选项2
        if (options2Items != null) {
            option2Wheel.setAdapter(new ListWheelAdapter<>(options2Items));
        }
        // Re-applies the wheel's previous position to the new adapter instead of resetting it to
        // 0.
        option2Wheel.setCurrentItem(option2Wheel.getCurrentItem());
        // 选项3
        if (options3Items != null) {
            option3Wheel.setAdapter(new ListWheelAdapter<>(options3Items));
        }
        option3Wheel.setCurrentItem(option3Wheel.getCurrentItem());

        option1Wheel.setIsOptions(true);
        option2Wheel.setIsOptions(true);
        option3Wheel.setIsOptions(true);

        // Listeners are attached only if the change listener is already set. Setting it after this
        // call leaves these wheels silent.
        if (optionsSelectChangeListener != null) {
            option1Wheel.setOnItemSelectedListener(new ItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    optionsSelectChangeListener.onOptionsSelectChanged(index,
                            option2Wheel.getCurrentItem(),
                            option3Wheel.getCurrentItem());
                }
            });
        }

        //没有数据的选项隐藏
        if (options2Items == null) {
            option2Wheel.setVisibility(View.GONE);
        } else {
            option2Wheel.setVisibility(View.VISIBLE);
            if (optionsSelectChangeListener != null) {
                option2Wheel.setOnItemSelectedListener(new ItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(),
                                index,
                                option3Wheel.getCurrentItem());
                    }
                });
            }
        }

        if (options3Items == null) {
            option3Wheel.setVisibility(View.GONE);
        } else {
            option3Wheel.setVisibility(View.VISIBLE);
            if (optionsSelectChangeListener != null) {
                option3Wheel.setOnItemSelectedListener(new ItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(),
                                option2Wheel.getCurrentItem(),
                                index);
                    }
                });
            }
        }
    }

    public void setOptionsSelectChangeListener(OptionsSelectChangeListener optionsSelectChangeListener) {
        this.optionsSelectChangeListener = optionsSelectChangeListener;
    }

    /**
     * Starts at the path (0,0,0), so options2Items needs at least one entry, and options3Items
     * needs an entry at [0][0].
     */
    public void setLinkageItems(List<T> options1Items,
                                List<List<T>> options2Items,
                                List<List<List<T>>> options3Items) {
        // Kept so the listeners and getCurrentItems can look up sublists after this call returns.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;

        // 选项1
        option1Wheel.setAdapter(new ListWheelAdapter<>(options1Items));// 设置显示数据
        option1Wheel.setCurrentItem(0);// 初始化时显示的数据

        // 选项2
        if (options2Items != null) {
            option2Wheel.setAdapter(new ListWheelAdapter<>(options2Items.get(0))); // 设置显示数据
        }
        option2Wheel.setCurrentItem(option2Wheel.getCurrentItem());
        // 选项3
        if (options3Items != null) {
            // Column 3 initially shows the leaf list under the first column-1 entry and the first
            // column-2 entry.
            option3Wheel.setAdapter(new ListWheelAdapter<>(options3Items.get(0).get(0)));
        }
        option3Wheel.setCurrentItem(option3Wheel.getCurrentItem());

        option1Wheel.setIsOptions(true);
        option2Wheel.setIsOptions(true);
        option3Wheel.setIsOptions(true);

        //没有数据的选项隐藏
        if (this.options2Items == null) {
            option2Wheel.setVisibility(View.GONE);
        } else {
            option2Wheel.setVisibility(View.VISIBLE);
        }
        if (this.options3Items == null) {
            option3Wheel.setVisibility(View.GONE);
        } else {
            option3Wheel.setVisibility(View.VISIBLE);
        }

        //联动监听器
        options1Listener = new ItemSelectedListener() {

            // Column-1 cascade: refill column 2 for the new index, then either hand off to the
            // column-2 logic or report directly.
            @Override
            public void onItemSelected(int index) {
                // Without column-2 data, the report is (column 1, 0, 0).
                if (WheelOptions.this.options2Items == null) {
                    if (optionsSelectChangeListener != null) {
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(), 0, 0);
                    }
                } else {
                    // isRestoreItem true always resets to 0. Otherwise the current column-2
                    // position is kept but capped at the new sublist's last index: current 4 with
                    // a new sublist of size 3 becomes 2. An empty sublist yields -1.
                    int opt2Select = 0;
                    if (!isRestoreItem) {
                        opt2Select = option2Wheel.getCurrentItem(); //不重新加载新数据则为0或记忆位置
                        if (opt2Select >= WheelOptions.this.options2Items.get(index).size() - 1) {
                            opt2Select = WheelOptions.this.options2Items.get(index).size() - 1;
                        }
                    }
                    // The adapter is swapped before setCurrentItem so the position applies to the
                    // new list.
                    option2Wheel.setAdapter(new ListWheelAdapter<>(WheelOptions.this.options2Items.get(index)));
                    option2Wheel.setCurrentItem(opt2Select);

                    if (WheelOptions.this.options3Items != null) {
                        // Called directly, not through a wheel event, so column 3 is rebuilt and
                        // the change listener is notified from there. options2Listener is assigned
                        // further down in this method, but before any wheel listener is attached.
                        options2Listener.onItemSelected(opt2Select);
                    } else {
                        if (optionsSelectChangeListener != null) {
                            optionsSelectChangeListener.onOptionsSelectChanged(index, opt2Select, 0);
                        }
                    }
                }
            }
        };

        // Column-2 cascade: refills column 3 for the (column 1, column 2) pair and reports all
        // three indices.
        options2Listener = new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.options3Items != null) {
                    // 防止下标越界
                    int currentItem = option1Wheel.getCurrentItem();
                    // Caps the column-1 position to the last index of options3Items.
                    if (currentItem >= WheelOptions.this.options3Items.size() - 1) {
                        currentItem = WheelOptions.this.options3Items.size() - 1;
                    }
                    // Caps the column-2 index to its sublist's last index: index 5 with a sublist
                    // of size 2 becomes 1.
                    if (index >= WheelOptions.this.options2Items.get(currentItem).size() - 1) {
                        index = WheelOptions.this.options2Items.get(currentItem).size() - 1;
                    }
                    int opt3Select = 0;
                    // Same retain-or-reset rule as column 2: keep column 3's position capped at
                    // the new leaf list's last index, or use 0 when isRestoreItem is true.
                    if (!isRestoreItem) {
                        opt3Select =
                                option3Wheel.getCurrentItem() >=
                                        WheelOptions.this.options3Items.get(currentItem)
                                                .get(index).size() - 1 ?
                                        WheelOptions.this.options3Items.get(currentItem)
                                                .get(index).size() - 1 :
                                        option3Wheel.getCurrentItem();
                    }
                    option3Wheel.setAdapter(new ListWheelAdapter<>(
                            WheelOptions.this.options3Items.get(
                                    option1Wheel.getCurrentItem())
                                    .get(index)));
                    option3Wheel.setCurrentItem(opt3Select);
                    if (optionsSelectChangeListener != null) {
                        // Reports the capped column-2 index and the chosen column-3 position.
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(), index, opt3Select);
                    }
                } else {
                    // Without a third level, column 3 is reported as 0.
                    if (optionsSelectChangeListener != null) {
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(), index, 0);
                    }
                }
            }
        };

        // Wheel listeners are attached only when linkage is on at this call. Otherwise the wheels
        // scroll independently and no cascade runs.
        if (options1Items != null) {
            if (linkage) {
                option1Wheel.setOnItemSelectedListener(options1Listener);
            }
        }

        if (options2Items != null) {
            if (linkage) {
                option2Wheel.setOnItemSelectedListener(options2Listener);
            }
        }

        if (options3Items != null) {
            // Column 3 gets a listener only if the change listener has already been set.
            if (linkage && optionsSelectChangeListener != null) {
                option3Wheel.setOnItemSelectedListener(new ItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        optionsSelectChangeListener.onOptionsSelectChanged(option1Wheel.getCurrentItem(),
                                option2Wheel.getCurrentItem(),
                                index);
                    }
                });
            }
        }
    }
}
