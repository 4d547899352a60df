/*
 * Shows a popup that lists purchased card records. createContentView inflates the dialog layout.
 * The holder's bindViews finds the recycler view and attaches a new BundleRecordAdapter to it.
 * showBuyCards then hands a response's buyCards list to that adapter. Both getDimAlpha and
 * getAnimationStyle return 0.
 */
package com.tormelin.reader.bundle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.beandata.response.Response_3708;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.view.MaxHeightRecyclerView;
import com.tormelin.reader.R;

public class BundleDialog extends AbsPopupWindow<BundleDialog.BundleDialogHolder> {

    public BundleDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDimAlpha() {
        return 0;
    }

    /**
     * The view holder must already be bound, since its adapter is created in bindViews.
     */
    public void showBuyCards(Response_3708.NewResponse3708 response3708) {
        BundleDialogHolder.getAdapter(getViewHolder()).setDataList(response3708.buyCards);
    }

    @Override
    protected BundleDialogHolder createViewHolder() {
        return new BundleDialogHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_dialog_user_bundle, null);
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    public static class BundleDialogHolder implements AbsPopupWindow.ViewBinder {

        public MaxHeightRecyclerView recyclerView;

        private BundleRecordAdapter adapter;
        @Override
        public void bindViews(View v) {
            // The adapter is created here, so getAdapter returns null before bindViews runs.
            recyclerView = v.findViewById(R.id.recycler_view);
            adapter = new BundleRecordAdapter(v.getContext());
            recyclerView.setAdapter(adapter);
        }

        /**
         * Static accessor that lets the enclosing dialog reach the private adapter. It returns
         * whatever bindViews stored, without any check.
         */
        static BundleRecordAdapter getAdapter(BundleDialogHolder holder) {
            return holder.adapter;
        }
    }
}
