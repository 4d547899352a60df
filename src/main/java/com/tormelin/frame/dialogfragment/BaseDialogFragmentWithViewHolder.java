/*
 * A dialog fragment whose content view and lifecycle are delegated to a view holder. The holder
 * comes from the activity passed to the constructor or from setViewHolder, is attached in
 * onCreate, and receives resume, pause, hide and view-destroyed calls. Data from setData goes
 * straight to the holder. The holder reference is dropped in onDestroy, and a fragment restored
 * from saved state without a holder dismisses itself since it has nothing to show.
 */
package com.tormelin.frame.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.frame.inflate.ViewHolderBase;

/**
 * 使用 ViewHolder 提供内容 View 的 DialogFragment。内容 View 由
 * {@link #createContentView(LayoutInflater)} 从 {@link #createViewHolder(FragmentActivity)}
 * 创建的 ViewHolder 获取
 */
public abstract class BaseDialogFragmentWithViewHolder<D, H extends ViewHolderBase<D>> extends BaseDialogFragment implements ViewHolderBase.ViewHolderListener {

    @Nullable
    private H viewHolder;

    public BaseDialogFragmentWithViewHolder() {
        // The no-argument constructor leaves the holder null, so it must come from setViewHolder
        // or the content falls back to the superclass view.
        this(null);
    }

    public BaseDialogFragmentWithViewHolder(FragmentActivity activity) {
        super();
        if (activity != null) {
            // createViewHolder runs inside the superclass constructor, before subclass fields are
            // initialized, so overrides should rely only on the activity argument.
            this.viewHolder = createViewHolder(activity);
        }
    }

    /**
     * 设置数据
     */
    public void setData(D data) {
        InflateHolder holder = this.viewHolder;
        if (holder != null) {
            holder.bindData(data);
        }
    }

    protected H createViewHolder(@NonNull FragmentActivity activity) {
        return null;
    }

    @Nullable
    protected H getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(H type) {
        this.viewHolder = type;
    }

    @Override
    public void onClose() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && viewHolder == null) {
            //异常恢复重建时 ViewHolder 不存在，无法显示 Fragment
            dismissAllowingStateLoss();
        }

        H holder = viewHolder;
        if (holder != null) {
            holder.attach(this);
        }
    }

    @Override
    public void onDestroy() {
        viewHolder = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        InflateHolder holder = viewHolder;
        if (holder != null) {
            holder.onViewDestroyed();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();

        InflateHolder holder = viewHolder;
        if (holder != null) {
            holder.onPause();
        }
    }

    @Override
    public void onResume() {
        // The holder is resumed before super.onResume, mirroring onPause, where it is paused after
        // super.
        InflateHolder holder = viewHolder;
        if (holder != null) {
            holder.onResume();
        }
        super.onResume();
    }

    @Override
    protected final View createContentView(@NonNull LayoutInflater inflater) {
        // A holder view takes precedence; a missing holder or view falls back to the superclass
        // content view.
        View view = viewHolder == null ? null : viewHolder.getView();
        if (view != null) {
            return view;
        }
        return super.createContentView(inflater);
    }

    @Override
    protected final void onFirstShown(boolean firstShown) {
        if (!firstShown) {
            InflateHolder holder = viewHolder;
            if (holder != null) {
                // The holder's onHide is called only when firstShown is false.
                holder.onHide();
            }
        }
    }

    @Override
    public final int getLayoutRes() {
        // The layout is zero and initViews is empty because the view comes from the holder through
        // createContentView.
        return 0;
    }

    @Override
    public final void initViews(View container) {
    }
}
