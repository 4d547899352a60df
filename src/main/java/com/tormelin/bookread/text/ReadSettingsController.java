/*
 * Opens the reading-settings dialog and the font-choice panel for a reading activity and handles
 * their callbacks: brightness changes go to the BrightnessRegulator, the font style button swaps
 * the settings dialog for the font panel, and picking a font downloads its file and then reloads
 * the font list. One dialog of each kind is kept, and showing one again dismisses the previous
 * instance. release drops every reference the controller holds.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BrightnessRegulator;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.bookread.setting.read.FontChoicePanel;
import com.tormelin.bookread.setting.read.ReadSettingDialog;
import com.tormelin.bookread.setting.read.SettingSaveTask;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.content.response.GetFontInfoResponse;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import app.config3.ApiRequest;
import file.io.FileUtils;

import java.io.File;

/**
 * 阅读设置面板与字体面板
 */
public class ReadSettingsController {
    private ReadSettingDialog settingsPopup;
    private FontChoicePanel fontPopup;
    private Activity activity;
    private BrightnessRegulator brightnessRegulator;

    public ReadSettingsController(Activity activity, BrightnessRegulator brightnessRegulator) {
        this.activity = activity;
        this.brightnessRegulator = brightnessRegulator;

        LocaleUtil.applyLocale(activity);
    }

    public void loadFontInfo() {
        // Request code 20008 builds the font-list URL and tags the request; failures are ignored,
        // and results are dropped when no font panel is open.
        String api = new ApiRequest().buildUrlForTag(20008);
        HttpHelper.Companion.getInstance().newBuilder().setResponseType(GetFontInfoResponse.class).setRequestCode(20008).setUrl(api).setFlag(true).setCallback(new HttpCallback<BaseData<GetFontInfoResponse>>() {
            @Override
            public void onPulled(BaseData<GetFontInfoResponse> ndData) {
                if (ndData != null && ndData.StatusCode == BaseData.SUCCESS && ndData.get() != null && fontPopup != null) {
                    fontPopup.loadFonts(ndData.get().fonts);
                }
            }

            @Override
            public void onError(int i, @Nullable Throwable throwable) {
            }
        }).request();
    }

    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (settingsPopup != null) {
            settingsPopup = null;
        }
        if (fontPopup != null) {
            fontPopup = null;
        }
        if (brightnessRegulator != null) {
            brightnessRegulator = null;
        }
    }

    /**
     * Reached directly or through the settings dialog's font style button.
     */
    public void showFontPanel() {
        if (this.fontPopup != null) {
            fontPopup.dismiss();
        }
        fontPopup = new FontChoicePanel(activity);
        // Shows the panel only while the activity is alive; the listener is attached after show,
        // and the font list is requested last so its result can fill this panel.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            fontPopup.show();
        }
        fontPopup.setListener(new FontChoicePanel.FontChoiceListener() {
            @Override
            public void onFontSelected(final GetFontInfoResponse.FontInfo fontInfo) {
                // Records the chosen font name through SettingSaveTask before downloading.
                new SettingSaveTask(fontInfo.fontName, "70030000", "2").run();
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.start_download_font) + fontInfo.fontName);
                // Downloads the font with ChapterFetcher into the path FontManager gives for that
                // font name.
                ChapterFetcher chapterFetcher = new ChapterFetcher(fontInfo.downloadUrl, FontManager.getFontFilePath(fontInfo.fontName), "", 0, false, true);
                chapterFetcher.setCallback(new ChapterFetcher.ChapterCallback() {
                    @Override
                    public void onInvalid(String chapterFile, String chapterBrief, int chapterIndex) {
                        super.onInvalid(chapterFile, chapterBrief, chapterIndex);
                        // Removes whatever was written at the font path, so a failed download
                        // leaves no file there.
                        FileUtils.deleteRecursively(new File(FontManager.getFontFilePath(fontInfo.fontName)));
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.font_download_fail));
                    }

                    @Override
                    public void onLoaded(String chapterFile, String chapterBrief, int chapterIndex) {
                        try {
                            // Loading the file as a Typeface checks that it is a usable font: on
                            // success the font list is requested again, and on an exception the
                            // file is deleted and a failure toast is shown.
                            Typeface.createFromFile(chapterFile);
                            loadFontInfo();
                        } catch (Exception e) {
                            FileUtils.deleteRecursively(new File(chapterFile));
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.font_download_fail));
                        }
                    }
                });
                chapterFetcher.load();

            }

            @Override
            public void onChanged() {
                // Reloads the text so the new font takes effect, only when the host is a
                // TextViewerActivity.
                if (activity instanceof TextViewerActivity) {
                    ((TextViewerActivity) activity).reloadText();
                }
            }
        });
        loadFontInfo();
    }

    public void showSettingsPanel() {
        if (settingsPopup != null) {
            settingsPopup.dismiss();
        }
        settingsPopup = new ReadSettingDialog(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            settingsPopup.show();
        }
        // Starts the dialog at the regulator's current progress.
        settingsPopup.setBrightness(brightnessRegulator.getProgress());

        settingsPopup.setSettingListener(new ReadSettingDialog.ReadSettingListener() {
            @Override
            public void onFontStyleClick() {
                // Clearing the field keeps the next showSettingsPanel from dismissing this already
                // dismissed dialog.
                settingsPopup.dismiss();
                settingsPopup = null;
                showFontPanel();
            }

            @Override
            public void onBrightnessChanged(int level) {
                // A manual level is applied and saved, and it switches follow-system off.
                if (brightnessRegulator != null) {
                    brightnessRegulator.setBrightnessLevel(level);
                    brightnessRegulator.saveProgress(level);
                    brightnessRegulator.setFollowSystem(false);
                }
            }

            @Override
            public void onFollowSystemChanged(boolean isSys) {
                if (brightnessRegulator != null) {
                    brightnessRegulator.setFollowSystem(isSys);
                }
                // The display mode is reapplied and the choice saved as 1 or 0.
                if (activity instanceof TextViewerActivity) {
                    ((TextViewerActivity) activity).applyDisplayMode();
                }
                new SettingSaveTask(isSys ? "1" : "0", "70030000", "9").run();
            }
        });
    }
}
