/*
 * Lets the user pick an app language from a server-supplied list and, on confirmation, downloads
 * that language's resources before switching to it. The view model loads the list, and its
 * observer passes it to showLanguages, which drops null and unsupported entries and preselects the
 * saved language. Row clicks change the adapter's selection, and refreshSureButton dims the
 * confirm button while that selection equals the saved language. The confirm click runs a chain of
 * early exits, then calls LangResourceLoader. Only a successful string download stores the new id
 * and broadcasts the change, which ends in onLanguageChange restarting MainActivity.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.language.Response_1301;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.changelanguage.LanguageChangeNotifier;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.LanguageIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.desk.WidgetHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.reader.adapter.ChangeLanguageAdapter;
import com.tormelin.reader.utils.LangResourceLoader;
import com.tormelin.reader.viewmodel.ChangeLanguageViewModel;

import app.config3.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivityChangeLanguageLayoutBinding;

public class ChangeLanguageActivity extends BaseViewModelActivity<ActivityChangeLanguageLayoutBinding> {

    private ChangeLanguageAdapter adapter;
    /**
     * Set in onCreate and read once in the first onResume to measure how long the page took to
     * open.
     */
    private long createTime = 0;

    /**
     * Uses a plain startActivity, so no result is returned to the caller.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,ChangeLanguageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_language_layout;
    }

    @Override
    public void initViews() {
        // Horizontal two-colour gradient with a 20 dp corner radius and a transparent, zero-width
        // stroke; the helper keeps the button's existing padding when it swaps the background.
        GradientDrawable d = DrawableUtils.createRoundGradient(
                this,
                new int[]{Color.parseColor("#f52e69"), Color.parseColor("#ff2122")}, GradientDrawable.Orientation.LEFT_RIGHT,
                Color.TRANSPARENT, 0, DimenUtils.dipToPx(20));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.sure, d);

        binding.sureGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's (single) selected item is the chosen language; refreshSureButton
                // reads the same entry.
                List<Response_1301.LangInfo> sel = adapter.getSelectedItems();
                if(sel != null && !sel.isEmpty()){
                    // Only the first selected entry is used; with nothing selected the click does
                    // nothing.
                    int selectLangId = sel.get(0).langId;
                    //安全校验：不支持的语言不允许提交
                    if(!LanguageIds.isValidLangId(selectLangId)){
                        return;
                    }
                    // The saved language falls back to AppConfig.languageId when none is stored,
                    // so a fresh install compares against the in-memory default.
                    int languageId = LocaleUtil.getSavedLanguage(v.getContext(), AppConfig.languageId);
                    //语言已确定并一致，直接返回
                    if(languageId == selectLangId){
                        return;
                    }

                    // Checked before showWait so that no wait dialog is left open when there is no
                    // network.
                    boolean isNeworkAvailble = NetworkChecker.isNetworkAvailable(v.getContext());
                    if(!isNeworkAvailble){
                        ToastUtil.showResIdDefault(R.string.model_no_network);
                        return;
                    }else {
                        showWait();

                        LangResourceLoader.pullLang(v.getContext(), new LangResourceLoader.ProgressListener(){

                            @Override
                            public void onStart() {

                            }

                            // Only strResult decides whether the switch happens; if the strings
                            // fail, nothing is saved and the current language stays.
                            @Override
                            public void onResult(boolean strResult, boolean picResult){
                                if(strResult){
                                    // The in-memory id is updated before the preference and the
                                    // broadcast, so listeners that read AppConfig see the new
                                    // language.
                                    AppConfig.languageId = selectLangId;
                                    LocaleUtil.saveLanguage(v.getContext(), selectLangId);
                                    // 重置APP语言变更时间
                                    if(AppPrefs.enabled){
                                        AppPrefs.getEditor()
                                                .putLong("LAST_LANGUAGE_CHANGE_TIME", System.currentTimeMillis());
                                        // 缓存失效
                                        PreviewCache.saveCacheTime();
                                    }

                                    // Listeners, this activity's onLanguageChange among them,
                                    // react here; the toast and navigation follow from that
                                    // handler.
                                    LanguageChangeNotifier.notifyLanguageChanged();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Runs after onResult whatever the outcome, so the wait dialog is
                                // dismissed on both success and failure.
                                hideWait();
                            }
                        }, selectLangId);
                    }
                }
            }
        });

        adapter = new ChangeLanguageAdapter(this);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows carry their LangInfo under this tag key; any other tag, including null, is
                // ignored.
                Object object = v.getTag(R.id.style_click_wrapper);
                if(object instanceof Response_1301.LangInfo){
                    adapter.setSelectItem((Response_1301.LangInfo)object);
                    adapter.notifyDataSetChanged();
                    refreshSureButton();
                }
            }
        });
        binding.languageList.setAdapter(adapter);

        // The load can start before observe is called, because LiveData hands its latest value to
        // an observer once it becomes active.
        getViewModel(ChangeLanguageViewModel.class).loadLanguage();

        getViewModel(ChangeLanguageViewModel.class).getLanguageResult().observe(this, new Observer<Response_1301>() {
            @Override
            public void onChanged(Response_1301 been) {
                if(been != null){
                    showLanguages(been);
                }
            }
        });
    }

    /**
     * Example: with a saved id of 3 and a list of [null, 3, an unsupported id], the list becomes
     * [3], entry 3 is preselected and the button is dimmed. If no entry matches the saved id,
     * nothing is selected and the button's alpha is left as it was.
     */
    public void showLanguages(Response_1301 bean){
        int languageId = LocaleUtil.getSavedLanguage(this, AppConfig.languageId);
        ArrayList<Response_1301.LangInfo> data = new ArrayList<>();

        if(bean.langInfoList != null) {
            for (Response_1301.LangInfo item : bean.langInfoList) {
                if (item == null) continue;

                //添加限制语言判断，不支持的语言直接跳过
                if (!LanguageIds.isValidLangId(item.langId)) {
                    continue;
                }
                data.add(item);
            }
        }

        // The items are set before the selection so that setSelectItem can find the item among the
        // adapter's data.
        adapter.setItems(data, null);
        for(Response_1301.LangInfo item :data){
            if(item.langId == languageId) {
                adapter.setSelectItem(item);
                break;
            }
        }
        refreshSureButton();
    }

    /**
     * Alpha 0.5 marks a selection that equals the current language, the same case in which the
     * confirm click returns without doing anything; otherwise alpha is 1.
     */
    private void refreshSureButton(){
        int languageId = LocaleUtil.getSavedLanguage(this, AppConfig.languageId);
        AbsRecycleViewAdapter adapter = this.adapter;
        if (adapter != null) {
            List<Response_1301.LangInfo> data = adapter.getSelectedItems();
            if(data != null && !data.isEmpty()){
                Response_1301.LangInfo info = data.get(0);
                binding.sureGroup.setAlpha(info.langId == languageId ? 0.5F : 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the timing includes the base class's creation work.
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    /**
     * Cached local prices are cleared and widgets refreshed before the restart, so text produced
     * under the old language is not reused. Setting the shelf flag first makes MainActivity open
     * on the bookshelf tab.
     */
    @Override
    public void onLanguageChange() {
        // 需要清除之前缓存的本地化金额
        LocalPriceHelper.INSTANCE.clearCache();

        // 刷新Widget,否则后面依赖APPCONFIG的地方会重新生效
        // refresh widget,  this change not recreate widget component context
        WidgetHelper.INSTANCE.refreshWidgets(getApplicationContext());

        // 语言切换提示
        ToastUtil.showResIdDefault(R.string.language_change_tip);
        // 切换到书架tab
        PreferenceStore.getInstance().setShowShelf(true);
        // Posted and skipped if this activity has already gone, so no start is attempted from a
        // dead context.
        UiTasks.postIfActivityAlive(this, new Runnable() {
            @Override
            public void run() {
                MainActivity.startMainActivityClearTop(ChangeLanguageActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpLoadTime is inherited; it ensures the open time is reported once per instance, not
        // on every resume.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            //上传埋点数据：页面打开耗时
            long loadTime = System.currentTimeMillis() - createTime;
            AnalyticsFacade.reportTiming(20000011L, 7, loadTime);
        }
    }
}
