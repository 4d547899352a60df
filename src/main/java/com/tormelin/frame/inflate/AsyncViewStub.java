/*
 * A View that is gone, measures to 0×0 and draws nothing, holding only a layout resource id until
 * inflate runs. inflate inflates that layout against the parent, takes the stub's child index,
 * removes the stub and adds the new root there. inflatedView remembers the result so repeated
 * calls return it, and inflateAsync only defers inflate to a later main-thread message through
 * post.
 */
package com.tormelin.frame.inflate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局占位视图：不占空间、不绘制，inflate 时用 android:layout 指定的布局替换自己（保留 id 与
 * 布局参数）
 */
public class AsyncViewStub extends View {

    private int layoutResource;
    private View inflatedView;

    public AsyncViewStub(Context context) {
        this(context, (AttributeSet) null);
    }

    public AsyncViewStub(Context context, int layoutResource) {
        this(context, (AttributeSet) null);
        // Set after the delegated constructor, which leaves it 0 because attrs is null there.
        this.layoutResource = layoutResource;
    }

    public AsyncViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout});
            // 0 when android:layout is missing, which makes inflate throw later.
            layoutResource = a.getResourceId(0, 0);
            a.recycle();
        }
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public int getLayoutResource() {
        return layoutResource;
    }

    public void setLayoutResource(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    public boolean isInflated() {
        return inflatedView != null;
    }

    public View getInflatedView() {
        return inflatedView;
    }

    /**
     * 把布局加入父视图并替换占位；只能执行一次，再次调用返回已加载的视图
     */
    public View inflate() {
        if (inflatedView != null) {
            return inflatedView;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            throw new IllegalStateException("AsyncViewStub must have a non-null ViewGroup parent");
        }
        if (layoutResource == 0) {
            throw new IllegalArgumentException("AsyncViewStub must have a valid layoutResource");
        }
        // The parent supplies layout params but the view is not attached yet (false), so it can be
        // added at the stub's index below.
        View view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        // Read before removal; afterwards the stub is no longer a child and the index would be -1.
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        // The stub's id overrides any id set in the layout, so a lookup by the stub's id then
        // finds the new root.
        if (getId() != NO_ID) {
            view.setId(getId());
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // The stub's own params win over those the inflater built from the layout root; without
        // them the root keeps the inflater's params.
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        inflatedView = view;
        return view;
    }

    /**
     * 在主线程消息循环中加载，完成后回调
     */
    public void inflateAsync(final OnInflateListener listener) {
        // inflate runs inside the posted task, so its exceptions are thrown on the main thread,
        // not from inflateAsync, and the stub must still have a parent then.
        post(new Runnable() {
            @Override
            public void run() {
                View view = inflate();
                // Two inflateAsync calls post two tasks; the second gets the cached view and calls
                // its listener again.
                if (listener != null) {
                    listener.onInflate(AsyncViewStub.this, view);
                }
            }
        });
    }

    public interface OnInflateListener {
        void onInflate(AsyncViewStub stub, View inflated);
    }
}
