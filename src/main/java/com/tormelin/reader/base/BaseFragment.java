/*
 * Base for the app's fragments: onCreateView takes a binding from inflateBinding, or inflates
 * getLayoutId and binds it by reflection. initialize then runs initView, initViews, setupContent
 * and onInitData once per view, from onViewCreated or, for lazy or delayed pages, from the first
 * onResume. Most other members are overridable hooks for the status bar, back press, tracking,
 * visibility and tab removal. The wait indicator is forwarded to the activity when it is an
 * ActivityHost.
 */
package com.tormelin.reader.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带 ViewBinding 的 Fragment 基类：onCreateView 按 getLayoutId 建立视图与 binding，
 * onViewCreated 中调用 initView、initViews；懒加载的页面在第一次可见时才初始化
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements ActivityHost {

    /**
     * Both binding fields are assigned together in onCreateView and always hold the same object.
     */
    public VB binding;
    public VB mBinding;
    protected View rootView;
    protected boolean isViewCreated;
    protected boolean pageLoadReported;
    protected boolean firstShowReported;
    protected boolean timingReported;
    protected boolean hasReported;
    protected long loadTimePosition;
    private long clickPosition;

    /**
     * Guards initialize so it runs once per view; onViewCreated and onDestroyView clear it so that
     * a recreated view is set up again.
     */
    private boolean initialized;
    private boolean destroyed;
    /**
     * Stays -1 until setTabPosition is called, and removeListener is set in that same call.
     */
    private int tabPosition = -1;
    private RemoveListener removeListener;

    /**
     * @return 0 时由子类自行 onCreateView
     */
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both binding fields and rootView are set before returning, so initView and the later
        // hooks can use them.
        VB inflated = inflateBinding(inflater, container, false);
        if (inflated != null) {
            binding = inflated;
            mBinding = binding;
            rootView = binding.getRoot();
            return rootView;
        }
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        // createBinding returns null when no ViewBinding type argument is found or bind fails, so
        // binding can be null on this path.
        binding = createBinding(rootView);
        mBinding = binding;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialized = false;
        isViewCreated = true;
        // Lazy and delayed pages skip setup here and get it at the first onResume; for every other
        // page it runs here, and the later onResume call returns early.
        if (!isLazyLoad() && !isDelayedInit()) {
            initialize();
        }
        if (isTopLevel()) {
            setStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up lazy or delayed pages; later resumes with the same view return at once because
        // initialized is already true.
        initialize();
    }

    private void initialize() {
        if (initialized) {
            return;
        }
        // The flag is set before the hooks run, so a nested call to initialize returns at once;
        // initView runs first so the later hooks and data loading find the views ready.
        initialized = true;
        initView();
        initViews();
        setupContent();
        onInitData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so that the next onViewCreated or onResume sets up the new view.
        initialized = false;
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Lets the pager drop its cached page at tabPosition; nothing is reported when
        // setTabPosition was never called.
        if (removeListener != null) {
            removeListener.onRemove(tabPosition);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 由分页适配器设置所在位置，页面销毁时通过 listener 让适配器移除缓存
     */
    public void setTabPosition(int position, RemoveListener listener) {
        this.tabPosition = position;
        this.removeListener = listener;
    }

    /**
     * 缓存的页面是否需要重新创建
     */
    public boolean needRecreate() {
        return false;
    }

    /**
     * 切换到该页面
     */
    public void onSelected() {
        setStatusBarStyle();
        onPageShow();
    }

    public void onTabSelected() {
    }

    public void onTabUnselected() {
        restoreStatusBar();
    }

    public void onPageShow() {
        onPageShown();
        trackPageExposure();
    }

    public void onPageShown() {
    }

    public void trackPageExposure() {
    }

    public void setStatusBar() {
    }

    public void setStatusBarStyle() {
    }

    public void restoreStatusBar() {
    }

    /**
     * @return 状态栏是否为浅色背景（深色文字）
     */
    public boolean isStatusBarLight() {
        return false;
    }

    /**
     * 宿主页面关闭前询问，返回 false 表示返回键已被页面消费
     */
    public boolean canFinish() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return true;
    }

    public long getTrackPosition() {
        return 0;
    }

    public long getClickPositionId() {
        // A recorded click is used only when positive: recordClickPosition(7) gives 7, while 0 or
        // a negative value falls back to getTrackPosition, which is 0 by default.
        return clickPosition > 0 ? clickPosition : getTrackPosition();
    }

    /**
     * 记下页面内最近一次点击的位置，再次切到该页面时上报它
     */
    public void recordClickPosition(long position) {
        clickPosition = position;
    }

    public long getLoadTime() {
        return 0;
    }

    public long getLoadDuration() {
        return getLoadTime();
    }

    public boolean isDelayedInit() {
        return false;
    }

    /**
     * 为 false 时页面在 setupContent 中自行加载第一页
     */
    protected boolean isAutoLoadEnabled() {
        return true;
    }

    public boolean onTouch(MotionEvent ev) {
        return false;
    }

    protected int getToolbarId() {
        return 0;
    }

    protected int getTitleViewId() {
        return 0;
    }

    protected int getPageContainerId() {
        return 0;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isTrackEnabled() {
        return false;
    }

    public int getSceneType() {
        return 0;
    }

    public int getPageType() {
        return 0;
    }

    public boolean executeNdAction(String actionUrl) {
        // An empty or null url returns false without dispatching; otherwise the result of
        // UrlActionDispatcher.dispatch is returned.
        return !TextUtils.isEmpty(actionUrl) && UrlActionDispatcher.dispatch(getActivity(), null, actionUrl, null);
    }

    public boolean copyToClipboard(String text) {
        // requireContext throws when the fragment is detached; that and any clipboard failure end
        // in false.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void showWait() {
        // Forwards only when the hosting activity is an ActivityHost; when there is no activity
        // the check is false and nothing happens.
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).showWait();
        }
    }

    @Override
    public void hideWait() {
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).hideWait();
        }
    }

    @SuppressWarnings("unchecked")
    protected VB createBinding(View view) {
        // Walks up from the runtime class to the first generic superclass with a ViewBinding class
        // argument and calls that class's static bind(View). For MyFragment extends
        // BaseFragment<MyBinding>, the first step finds MyBinding and returns
        // MyBinding.bind(view); an argument that is a type variable is not a Class, so the search
        // moves on to the next superclass.
        Class<?> clazz = getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            Method bind = ((Class<?>) arg).getMethod("bind", View.class);
                            return (VB) bind.invoke(null, view);
                        } catch (Exception e) {
                            // A missing bind method, or an exception thrown inside bind, is logged
                            // and yields null instead of failing view creation.
                            Logger.logException(e);
                            return null;
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 子类用 XxxBinding.inflate 建立 binding 时覆盖；非 null 时不再按 getLayoutId 加载
     */
    protected VB inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            onShown();
        }
    }

    /**
     * 被 hide 时调用
     */
    protected void onHidden() {
    }

    /**
     * 从 hide 恢复显示时调用
     */
    protected void onShown() {
    }

    /**
     * 为 true 时视图初始化推迟到页面第一次 onResume
     */
    protected boolean isLazyLoad() {
        return false;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupContent() {
    }

    /**
     * 视图初始化之后加载数据
     */
    protected void onInitData() {
    }

    /**
     * 直接挂在页面上的 fragment 为 true，由它设置状态栏；嵌在其他 fragment 中的返回 false
     */
    public boolean isTopLevel() {
        return true;
    }

    public CharSequence getTitle() {
        return "";
    }

    public String getPageId() {
        return "";
    }

    /** Null while the fragment is not attached to its screen (added but not yet shown), as its callers check. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Returns null when the fragment has no host, so callers must handle null; the model found
        // here is scoped to this fragment, unlike getActivityViewModel.
        if (getHost() == null) {
            return null;
        }
        return new ViewModelProvider(this).get(modelClass);
    }

    public <T extends ViewModel> T getActivityViewModel(Class<T> modelClass) {
        // Scoped to the activity, so fragments of one activity share the instance; requireActivity
        // throws when the fragment is detached.
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    public VB getBinding() {
        return binding;
    }

    public interface RemoveListener {
        void onRemove(int index);
    }
}
