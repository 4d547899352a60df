package com.tormelin.bookread.text.readfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders coin bundles for a grid that fills row by row, so they read down each column in their
 * original order, the way a horizontal grid shows them.
 */
public class CoinBundleHelper {

    public static <T> void arrange(List<T> items, int columns) {
        int count = items.size();
        if (columns <= 1 || count <= columns) {
            return;
        }
        int rows = (count + columns - 1) / columns;
        List<T> source = new ArrayList<>(items);
        int next = 0;
        int full = count - (rows - 1) * columns;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int index = column * rows + row - Math.max(0, column - full);
                if (row < rows - 1 || column < full) {
                    items.set(next++, source.get(index));
                }
            }
        }
    }
}
