/*
 * Shows a narrow dialog whose text reports the day count held in a BuyChapterFromAd record, with a
 * single button that closes it. showChapterExpire is the entry point: it hands
 * DialogFragmentHelper a factory that builds an ExpireContentHolder, gives it the data, and
 * attaches it to a new ChapterExpireDialog. The holder styles its views once at inflation from the
 * reader's day or night setting. It fills in the text in bindData only after inflation has
 * produced the binding.
 */
package com.tormelin.bookread.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ChapterExpireLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.frame.inflate.ViewHolderBase;

/**
 * 免广告试读章节即将到期，到期时间为N天
 */
public class ChapterExpireDialog extends BaseDialogFragmentWithViewHolder<GetBuyChaptersInfoResponse.BuyChapterFromAd, ChapterExpireDialog.ExpireContentHolder> {

    /**
     * Returns without showing anything when the activity is reported invalid or data is null, so
     * the factory below can rely on non-null data.
     */
    public static void showChapterExpire(FragmentActivity activity, GetBuyChaptersInfoResponse.BuyChapterFromAd data, String tag) {
        if (CommonUtils.isInvalidActivity(activity) || data == null) {
            return;
        }

        DialogFragmentHelper.show(activity, fragmentActivity -> {

            // The factory may be handed a null activity; it then returns null instead of building
            // a holder that has no activity.
            if (fragmentActivity == null) {
                return null;
            }

            ExpireContentHolder expireContentHolder = new ExpireContentHolder(fragmentActivity);
            // The data goes to the holder before the dialog exists; the dialog itself only
            // receives the holder.
            expireContentHolder.setData(data);

            BaseDialogFragmentWithViewHolder<GetBuyChaptersInfoResponse.BuyChapterFromAd, ExpireContentHolder> chapterExpireDialog = new ChapterExpireDialog();
            chapterExpireDialog.setViewHolder(expireContentHolder);
            return chapterExpireDialog;
        }, tag);
    }

    public static class ExpireContentHolder extends ViewHolderBase<GetBuyChaptersInfoResponse.BuyChapterFromAd> {

        private View rootView;
        private ChapterExpireLayoutBinding binding;
        private FragmentActivity activity;

        public ExpireContentHolder(FragmentActivity activity) {
            super(activity, R.layout.chapter_expire_layout);
            this.activity = activity;
        }

        @Override
        protected void onViewInflated(@NonNull View view) {
            binding = ChapterExpireLayoutBinding.bind(view);
            // Day mode is read once here, so every color below reflects the setting at inflation
            // time; nothing in this class restyles an open dialog when the mode changes.
            boolean isDayMode = ReadSettings.getInstance().isDayMode();
            WindowDecorHelper.setBackgroundKeepPadding(view, DrawableUtils.createRoundRect(getContext(), Color.parseColor(isDayMode ? "#ffffff" : "#3b3b3b"), DimenUtils.dipToPx(8.0F)));
            int titleTextColor = Color.parseColor(isDayMode ? "#333333" : "#deffffff");
            binding.title.setTextColor(titleTextColor);
            int btnTextColor = Color.parseColor(isDayMode ? "#ffffff" : "#deffffff");
            binding.btn.setTextColor(btnTextColor);
            binding.btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception thrown by dismiss is logged instead of escaping the click
                        // handler.
                        try {
                            dismiss();
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            );
            // One pair of gradient stops per mode, drawn left to right on the button with a 20dp
            // corner radius.
            int[] gradientColorDay = {Color.parseColor("#f52e69"), Color.parseColor("#ff2120")};
            int[] gradientColorNight = {Color.parseColor("#931c3e"), Color.parseColor("#991413")};
            GradientDrawable gradient = DrawableUtils.createRoundGradient(getContext(), isDayMode ? gradientColorDay : gradientColorNight, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipToPx(20.0F));
            WindowDecorHelper.setBackgroundKeepPadding(binding.btn, gradient);
            int contentColor = Color.parseColor(isDayMode ? "#666666" : "#61ffffff");
            binding.content.setTextColor(contentColor);
        }

        @Override
        protected void bindData(View content, GetBuyChaptersInfoResponse.BuyChapterFromAd data) {
            // bindData can run before onViewInflated has set binding; it then returns and leaves
            // the text unset, just as it does for null data.
            if (data == null || binding == null) {
                return;
            }
            // An unlockType of 0 selects chapter_expire_win_4 and any other value selects
            // chapter_expire_win_2; both are formatted with the day count as text, so
            // unlockExpireDays 3 is passed as "3".
            String contentText = StringFormatter.format(data.unlockType == 0 ? R.string.chapter_expire_win_4 : R.string.chapter_expire_win_2,
                    String.valueOf(data.unlockExpireDays));
            binding.content.setText(contentText);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configures the base dialog to use a 0.85 width ratio instead of full width, and not to
        // show as a bottom sheet.
        setFullWidth(false);
        setWidthRatio(0.85f);
        setBottomSheet(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
