/*
 * Base activity that builds its content view and a ViewBinding in onCreate, then runs four setup
 * hooks in a fixed order. A binding from createViewBinding comes first. Otherwise the content view
 * comes from createContentView or from inflating getLayoutId, and the binding is made by calling
 * the static bind(View) of the ViewBinding class found among the subclass's generic superclass
 * arguments. ViewModels come from one ViewModelProvider scoped to this activity and made on first
 * use, and several method names are aliases for that same lookup.
 */
package com.tormelin.commonlib.common;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带 ViewBinding 与 ViewModel 的页面基类：onCreate 中建立内容视图与 binding，再依次调用
 * initView、initViews、setupListeners、initData
 */
public abstract class BaseViewModelActivity<VB extends ViewBinding> extends BaseActivity {

    protected VB binding;
    /**
     * Set to the same object as binding in onCreate, so both names refer to one binding.
     */
    protected VB viewBinding;

    private ViewModelProvider viewModelProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VB inflated = createViewBinding();
        // A non-null binding wins: its root becomes the content view and createContentView is
        // never called.
        View contentView = inflated != null ? inflated.getRoot() : createContentView();
        // Only reached when neither a binding nor createContentView gave a view; a layout id of 0
        // means there is no layout to inflate.
        if (contentView == null && getLayoutId() != 0) {
            contentView = getLayoutInflater().inflate(getLayoutId(), null);
        }
        if (contentView != null) {
            setContentView(contentView);
            // A binding that createContentView already made (around a wrapped layout) stays.
            binding = inflated != null ? inflated : binding != null ? binding : createBinding(contentView);
            viewBinding = binding;
        }
        // The hooks run even when no content view was set, always in this order, so initData runs
        // after views are set up.
        initView();
        initViews();
        setupListeners();
        initData();
    }

    /**
     * @return 0 时由 createContentView 提供内容
     */
    public int getLayoutId() {
        return 0;
    }

    public View createContentView() {
        return null;
    }

    /**
     * 子类用 XxxBinding.inflate 建立 binding 时覆盖，非 null 时其根视图即内容视图
     */
    protected VB createViewBinding() {
        return createBinding();
    }

    protected VB createBinding() {
        return null;
    }

    /**
     * 默认调用泛型参数 binding 类的静态 bind(View)
     */
    @SuppressWarnings("unchecked")
    protected VB createBinding(View view) {
        // Returns null when no ViewBinding type argument is found or when bind fails; the failure
        // is logged, not thrown, so the activity carries on with a null binding.
        Class<?> bindingClass = findBindingClass(getClass());
        if (bindingClass == null) {
            return null;
        }
        try {
            Method bind = bindingClass.getMethod("bind", View.class);
            return (VB) bind.invoke(null, view);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Walks up the class chain. For example, MainActivity extends
     * BaseViewModelActivity<ActivityMainBinding> gives the parameterized superclass
     * BaseViewModelActivity<ActivityMainBinding>, and ActivityMainBinding is returned.
     */
    static Class<?> findBindingClass(Class<?> clazz) {
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Only a concrete Class argument counts, so a type variable such as VB in an
                    // intermediate generic subclass is skipped and the search moves up.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public void initView() {
    }

    public void initViews() {
    }

    /**
     * Package-private, so only subclasses in this package can override it.
     */
    void setupListeners() {
    }

    protected void initData() {
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // The provider is made on first use, after onCreate has attached the activity.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        // The provider returns the same instance for a class within this activity's store, so
        // repeated calls share one ViewModel.
        return viewModelProvider.get(modelClass);
    }

    public <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    public <T extends ViewModel> T obtainViewModel(Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    public <T extends ViewModel> T itrAutoViewModel(Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    public VB getBinding() {
        return binding;
    }
}
