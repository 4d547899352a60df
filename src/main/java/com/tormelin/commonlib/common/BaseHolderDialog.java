/*
 * A dialog styled with R.style.Dialog whose constructor gets the content view and a holder from
 * the subclass, binds the holder to the view, then sets the view as content. Both hooks run inside
 * the base constructor, before subclass field initializers.
 */
package com.tormelin.commonlib.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tormelin.commonlib.R;

/**
 * 内容由子类创建的对话框：构造时创建视图与持有者，由持有者绑定视图
 */
public abstract class BaseHolderDialog<VH extends HolderSupport.ViewBinder> extends Dialog {

    private final VH holder;

    public BaseHolderDialog(Context context) {
        super(context, R.style.Dialog);
        View view = createView(context);
        holder = createHolder();
        holder.bindViews(view);
        setContentView(view);
    }

    protected abstract View createView(Context context);

    protected abstract VH createHolder();

    public VH getHolder() {
        return holder;
    }
}
