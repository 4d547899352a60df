// Stand-in for BarragePhoto's DataSource (com.orient.tea.barragephoto, JitPack only, not served by
// Maven Central): one barrage item; its type is passed to the adapter as the view type.
package com.orient.tea.barragephoto.model;

public interface DataSource {
    int getType();
}
