/*
 * Shows a subscribe module as a vip or svip offer through a ChapterPaySvipHolder built on the svip
 * child view. On bind the module's style picks which DTO is shown and which position number the
 * inner holder gets. The inner holder's action clicks and shown events go to the holder listener
 * with this outer holder. Selection is read live from the adapter through a checker. svipHolder is
 * assigned in the constructor and used without null checks.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

import app.adapter.RecycleHolderListener;

import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;

public class PayInfoSubModuleStoreSVipHolder extends PayInfoSubModuleAdapter.PayInfoSubModuleHolder {

    ChapterPaySvipHolder svipHolder;

    public PayInfoSubModuleStoreSVipHolder(
            View root,
            PageContentView.ViewStateListener updateListener,
            CountdownView.CountdownListener<CustomCountDowView> countDownListener,
            boolean dayModeWork,
            RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> holderListener,
            PayInfoSubModuleAdapter adapter
    ) {
        super(root, updateListener, dayModeWork, holderListener);

        svipHolder = new ChapterPaySvipHolder(root.findViewById(R.id.svip));
        // The checker reads getData() at call time, so it follows whatever module is bound now; a
        // null adapter means not selected.
        svipHolder.setSelectionChecker(() -> isModuleSelected(adapter));
        svipHolder.setCountDownListener(countDownListener);
        // A null holderListener drops both events silently.
        svipHolder.setActionListener(new SvipCountdownItemHolder.SvipActionListener() {
            @Override
            public void onActionClick(SvipCountdownItemHolder h) {
                if (holderListener != null) {
                    holderListener.onItemClick(PayInfoSubModuleStoreSVipHolder.this);
                }
            }

            @Override
            public void onShown(SvipCountdownItemHolder h) {
                if (holderListener != null) {
                    holderListener.onItemExposed(PayInfoSubModuleStoreSVipHolder.this);
                }
            }
        });
    }

    /**
     * Styles 6 and 7 show d.vip and style 1 shows d.svip; any other style, say 3, yields null, so
     * the inner holder is bound with no data. d must be non-null, which bindData checks first.
     */
    private StoreSvipDto getSvipDto(SubscribeModule d) {
        if (d.style == 6 || d.style == 7) {
            return d.vip;
        } else if (d.style == 1) {
            return d.svip;
        } else {
            return null;
        }
    }

    private boolean isModuleSelected(PayInfoSubModuleAdapter adapter) {
        return adapter != null && adapter.isSelected(getData());
    }

    @Override
    public String getTagName() {
        StoreSvipDto dto = svipHolder.getData();
        // The tag comes from the DTO the inner holder is showing; with none bound it is null.
        if (dto == null) {
            return null;
        }
        return dto.rechargeSensorsData;
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // Style 7 gives position 4; every other style, and a null module, gives 5. For example,
        // style 6 shows the vip DTO but still at position 5.
        svipHolder.setPosition(data != null && data.style == 7 ? 4 : 5);
        svipHolder.bindData(data == null ? null : getSvipDto(data));
    }

    @Override
    public int getLayoutType() {
        // The int is the inner holder's remaining time.
        return svipHolder.getLeftTime();
    }

    @Override
    public void onComplete2() {
        svipHolder.onComplete2();
    }

    @Override
    public void refresh() {
        svipHolder.dispatchRefresh();
    }
}
