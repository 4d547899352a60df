/*
 * A RecyclerView holder that finds each child view by id once, keeps it in a cache, and offers
 * chainable setters for text, images, visibility, click listeners, tags and size, all of which use
 * that cached lookup. Image URLs are passed to GlideLoader together with a default resource. The
 * static create method inflates a layout into a new holder. A needDivider flag is stored only for
 * callers to read. The setters without a suffix only forward to the matching "2" methods, so any
 * change in behaviour belongs in those.
 */
package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.reader.glideimageload.GlideLoader;

/**
 * 带View缓存和辅助方法的ViewHolder
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child view found under rootView. It is filled lazily by getViewById
     * and kept for the holder's lifetime, so a recycled holder does not search its view tree
     * again.
     */
    private SparseArray<View> viewCache;
    private boolean needDivider = true;       //是否需要显示分割线
    private View rootView;                    //子条目布局

    public BaseHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        viewCache = new SparseArray<View>();
    }

    public static <T extends BaseHolder> T create(int layoutId, ViewGroup parent){
        View v = null;
        // Inflating with attachToRoot false applies the parent's layout params while leaving
        // RecyclerView in charge of adding the view. If inflation yields null, a bare View is used
        // instead.
        if(null == (v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))){
            v = new View(parent.getContext());
        }
        // This always builds a plain BaseHolder, and the cast to T is unchecked.
        return (T) new BaseHolder(v);
    }

    public Context getContext(){
        return rootView.getContext();
    }

    public View getRootView() {
        return rootView;
    }

    public TextView findTextView(int viewId){
        return getViewById(viewId);
    }

    /**
     * 效率较低，尽量要使用getViewById取代
     */
    public View findViewByName(String name){
        // The name is first turned into an id by a resources lookup on a string, then passed to
        // the cached lookup. An unknown name gives id 0.
        return getViewById(getIdByName(name));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // A null entry triggers another findViewById, whether the id is absent from the cache or
        // was cached as null. As a result, an id that is missing from the layout is searched again
        // on every call.
        View v = viewCache.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        // The cast is unchecked, so asking for the wrong view type shows up as a
        // ClassCastException where the caller assigns the result.
        return (T) v;
    }

    public int getIdByName(String name){
        Context context = rootView.getContext();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public boolean isNeedDivider() {
        return needDivider;
    }

    public BaseHolder setImageResource2(int imagViewId, int imageId){
        ImageView imageView = getViewById(imagViewId);
        imageView.setImageResource(imageId);
        return this;
    }

    public BaseHolder loadImageWithDefault(int ImageViewId, int defaultRes, String url){
        // The url, defaultRes and the cached ImageView are handed to GlideLoader. loadImage
        // reaches this method with defaultRes set to 0.
        GlideLoader.getInstance().pullForImageView(url, defaultRes, (ImageView)getViewById(ImageViewId));
        return this;
    }

    public BaseHolder setImageBitmap2(int imagViewId, Bitmap bitmap){
        ImageView imageView = getViewById(imagViewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public BaseHolder loadImage(int ImageViewId, String url){
        loadImageWithDefault(ImageViewId, 0, url);
        return this;
    }

    public void setSize(int viewId, int width, int height) {
        View view = getViewById(viewId);
        ViewGroup.LayoutParams vlp = view.getLayoutParams();

        // A view with no layout params is left unchanged; this usually means it has not yet been
        // added to a parent.
        if(null != vlp){
            vlp.width = width;
            vlp.height = height;
            view.requestLayout();
        }
    }

    public void setLayoutParams(int viewId, ViewGroup.LayoutParams lp) {
        View view = getViewById(viewId);
        ViewGroup.LayoutParams vlp = view.getLayoutParams();

        // Only width and height are copied into existing params, which keeps margins and the other
        // fields of the current params type. The params are replaced wholesale only when the view
        // has none.
        if(null != vlp){
            vlp.width = lp.width;
            vlp.height = lp.height;
            view.requestLayout();
        }else {
            view.setLayoutParams(lp);
        }
    }

    public void setNeedDivider(boolean needDivider) {
        this.needDivider = needDivider;
    }

    public BaseHolder setOnClickListener2(int viewId, View.OnClickListener onClickListener) {
        View view = getViewById(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    public BaseHolder setTag2(int viewId, int key, Object tag) {
        View view = getViewById(viewId);
        view.setTag(key, tag);
        return this;
    }

    public BaseHolder setTextResource(int viewId, int textId){
        TextView textView = getViewById(viewId);
        textView.setText(textId);
        return this;
    }

    public BaseHolder setText2(int viewId, CharSequence msg) {
        TextView view = getViewById(viewId);
        view.setText(msg);
        return this;
    }

    public BaseHolder setVisibility2(int viewId, int vis){
        View view = getViewById(viewId);
        view.setVisibility(vis);
        return this;
    }

    // The names callers use; each does the same as its "2" form above.

    public BaseHolder setImageResource(int imageViewId, int imageId) {
        return setImageResource2(imageViewId, imageId);
    }

    public BaseHolder setImageBitmap(int imageViewId, Bitmap bitmap) {
        return setImageBitmap2(imageViewId, bitmap);
    }

    public BaseHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        return setOnClickListener2(viewId, onClickListener);
    }

    /** Sets a keyed tag on the view with the given id. */
    public BaseHolder setTagValue(int viewId, int key, Object tag) {
        return setTag2(viewId, key, tag);
    }

    public BaseHolder setText(int viewId, CharSequence msg) {
        return setText2(viewId, msg);
    }

    public BaseHolder setText(int viewId, int textId) {
        return setTextResource(viewId, textId);
    }

    public BaseHolder setVisibility(int viewId, int visibility) {
        return setVisibility2(viewId, visibility);
    }
}
