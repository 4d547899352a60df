// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner, not served by
// Maven Central): gives the page layout and makes a Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
