/*
 * Builds, styles and binds the content of the chapter discount popup, and tracks whether the popup
 * is suppressed for the current day. initView creates the binding, draws the gradient card, tinted
 * close icon, highlight strip, shadowed button and night mask, and routes both buttons to onClick.
 * onBindData fills the texts, toggles the mask by day or night mode, sends an exposure report and
 * starts a five-second auto close. The daily state is kept in the "setting" preferences under key
 * "ChapterDiscountInfoDialog". shouldShowToday reads that entry and markShownToday writes it, and
 * the write happens only when the exposure response reports over-exposure. Closing always goes
 * through the inherited closeListener.
 */
package com.tormelin.bookread.text.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.PopPriceDiscountVo;
import com.tormelin.beandata.read.Response200184;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.DialogChapterDiscountInfoBinding;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ViewBackgroundUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityStateChecker;
import com.tormelin.frame.inflate.ViewHolderBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;
import app.preferences.PrefsHolder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DiscountInfoViewHolder extends ViewHolderBase<PopPriceDiscountVo> implements View.OnClickListener {

    /**
     * Host activity, kept so onBindData can ask it for day or night mode.
     */
    private FragmentActivity activity;

    /**
     * May be null; the exposure report then sends 0 for both book and chapter ids.
     */
    private BookChapterInfo chapterInfo;

    /**
     * Set in initView; until then onBindData does nothing.
     */
    private DialogChapterDiscountInfoBinding binding;

    public DiscountInfoViewHolder(FragmentActivity activity) {
        super(activity, R.layout.dialog_chapter_discount_info);
        this.activity = activity;
    }

    /**
     * Returns true when nothing is stored. Otherwise it returns false only if the stored value
     * begins with today's yyyy-MM-dd date: a value of "<today>_true" hides the popup, while a date
     * from an earlier day shows it again.
     */
    public static boolean shouldShowToday() {
        String value = PrefsHolder.INSTANCE.getPreferences("setting").getString("ChapterDiscountInfoDialog", "");

        if (TextUtils.isEmpty(value))
            return true;

        // A prefix match is used, so the "_true" suffix written by markShownToday does not affect
        // the result.
        return !value.startsWith(getTodayDate());
    }

    // closes the dialog automatically after 5 seconds
    private void scheduleAutoClose() {
        // A weak reference lets the holder be collected during the five-second delay; if it has
        // been collected, the task does nothing.
        final WeakReference<DiscountInfoViewHolder> weakRef = new WeakReference<>(this);

        UiTasks.postDelayed(new Runnable() {
            @Override
            public void run() {
                DiscountInfoViewHolder ref = weakRef.get();
                // Without a close listener the timer has no effect.
                if (ref != null && ref.closeListener != null) {
                    ref.closeListener.onClose();
                }
            }
        }, 5 * 1000);
    }

    /**
     * Computes the date in a fixed UTC-5 zone whatever the device zone is. With a device at UTC+8,
     * def is +8h and us is -5h. The instant becomes now-13h, and the formatter adds +8h back,
     * giving UTC-5 wall time. Raw offsets ignore daylight saving. If anything throws, the local
     * date is returned instead.
     */
    public static String getTodayDate() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long now = Calendar.getInstance().getTime().getTime();
            long def = TimeZone.getDefault().getRawOffset();
            long us = TimeZone.getTimeZone("GMT-5").getRawOffset();
            // SimpleDateFormat formats in the default zone, so subtracting def cancels that zone
            // and adding us applies UTC-5.
            return fmt.format(now - def + us);
        } catch (Exception ex) {
            // ignore
        }
        return fmt.format(Calendar.getInstance().getTime());
    }

    private void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Stores "<date>_true". shouldShowToday compares only the date prefix, so this hides the popup
     * until the UTC-5 date changes.
     */
    public static void markShownToday() {
        String today = getTodayDate();
        PrefsHolder.INSTANCE.putString("setting", "ChapterDiscountInfoDialog", today + "_" + true);
    }

    private void reportExposure(Context context, boolean isFirst) {

        ApiRequest request = new ApiRequest();
        // Missing chapter info is sent as 0 rather than skipping the request.
        request.addParam("bookId", chapterInfo == null ? 0 : chapterInfo.bookId);
        request.addParam("chapterId", chapterInfo == null ? 0 : chapterInfo.getChapterId());
        request.addParam("type", 1);
        request.addParam("popType", this.data == null ? 0 : this.data.popType);

        // The same code, 200184, names the URL tag, the request code and the response class.
        String url = request.buildUrlForTag(200184);

        // 曝光上报
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseClass(Response200184.class)
                .setUrl(url)
                .setRequestCode(200184)
                .setAsync(true)
                .setCallback(new HttpCallback<BaseData<Response200184>>() {
                    @Override
                    public void onPulled(BaseData<Response200184> response200184BaseData) {
                        // Today is marked only on status 10000 with a non-null body whose
                        // isOverExposure is true. Any other reply leaves the popup eligible to
                        // show again.
                        if (response200184BaseData != null
                                && response200184BaseData.StatusCode == 10000
                                && response200184BaseData.get() != null
                                && response200184BaseData.get().isOverExposure) {
                            markShownToday();
                        }
                    }

                    @Override
                    public void onError(int i, @Nullable Throwable throwable) {

                    }
                })
                .execute();
    }

    @Override
    protected void onBindData(View content, PopPriceDiscountVo data) {

        // Binding is null only before initView has run.
        if (binding == null)
            return;

        // Null data dismisses the popup at once instead of showing empty text.
        if (data == null) {
            close();
            return;
        }
        // The mask is toggled only when the host implements ActivityStateChecker; otherwise it
        // keeps the visibility set in the layout.
        if (activity instanceof ActivityStateChecker) {
            boolean dayMode = ((ActivityStateChecker) activity).isDayMode();
            // The dim overlay is shown whenever the reader is in night mode.
            binding.nightMask.setVisibility(dayMode ? View.GONE : View.VISIBLE);
        }

        binding.titleTv.setText(data.title);
        Context context = getContext();
        binding.subTitleTv.setText(data.subTitle);
        binding.discountTv.setText(data.discountTitle);
        binding.offTv.setText(data.cardSubTitle);
        binding.okBtn.setText(data.btnTitle);

        // Each bind sends one exposure report and starts one auto-close timer.
        reportExposure(context, true);
        scheduleAutoClose();
    }

    public void setChapterInfo(BookChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    @Override
    protected void initView(@NonNull View rv) {
        binding = DialogChapterDiscountInfoBinding.bind(rv);
        Context context = getContext();
        GradientDrawable drawableMainBg = DrawableUtils.createGradient(context,
                new int[]{Color.parseColor("#fff8e8"), Color.parseColor("#ffffff"), Color.parseColor("#fff8ea")},
                GradientDrawable.Orientation.BL_TR
        );
        // The 20dp radius matches the night mask's 20dp radius, so the overlay covers exactly the
        // rounded card.
        drawableMainBg.setCornerRadius(DimenUtils.dipToPx(20.0f));
        binding.getRoot().setBackground(drawableMainBg);

        //关闭按钮
        int red = Color.parseColor("#cb7676");
        Drawable closeBtn = ResourceUtil.getTintedDrawable(red, R.drawable.close_icon_square);
        binding.close.setImageDrawable(closeBtn);

        //标题高亮
        GradientDrawable highLight = DrawableUtils.createGradient(
                context,
                new int[]{
                        Color.parseColor("#99ffffff"),
                        Color.parseColor("#45ffffff"),
                        Color.parseColor("#00ffffff"),
                        Color.parseColor("#00ffffff"),
                        Color.parseColor("#00ffffff"),
                        Color.parseColor("#00ffffff"),
                        Color.parseColor("#00ffffff")
                },
                GradientDrawable.Orientation.TOP_BOTTOM
        );
        // Of the seven top-to-bottom stops only the first two are partly white and the other five
        // are transparent. The highlight therefore fades out within roughly the top third of the
        // view.
        highLight.setCornerRadius(DimenUtils.dipToPx(18.0f));
        binding.highLight.setBackground(highLight);


        //按钮背景
        int[] btnShadowColors = new int[]{
                Color.parseColor("#f52e69"),
                Color.parseColor("#ff2120")
        };
        // The button gets a red gradient fill, a 25dp corner and a pink shadow at 60% alpha. The
        // remaining dp values go to ViewBackgroundUtils as shadow geometry.
        ViewBackgroundUtils.setShadowBackground(
                binding.okBtn,
                btnShadowColors,
                DimenUtils.dipToPx(25.0f),
                ColorUtils.withAlpha(Color.parseColor("#fdb2b4"), 0.6f),
                DimenUtils.dipToPx(6.0f),
                0,
                DimenUtils.dipToPx(6.0f)
        );

        //夜间mask
        GradientDrawable maskBg = DrawableUtils.createRoundRect(
                getContext(),
                Color.parseColor("#66000000"),
                DimenUtils.dipToPx(20.0f)
        );
        binding.nightMask.setBackground(maskBg);


        // Both buttons share onClick and are told apart by view id.
        binding.close.setOnClickListener(this);
        binding.okBtn.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        Context context = v.getContext();
        // The click goes on to close only when ReaderUtils.isRepeatedAction(id, 800) returns true;
        // otherwise the click is only tracked.
        if (!ReaderUtils.isRepeatedAction(id, 800)) {
            // trackViewOnClick is called on every exit path, so each click is recorded exactly
            // once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The OK button with no data does nothing. In every other accepted case both buttons
        // simply close the popup.
        if (id == R.id.ok_btn) {
            if (data == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        close();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
