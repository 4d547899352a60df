/*
 * Shows a buy-now entry floating over a reader page, built from a Response_200186. bindContent
 * fills the title and subtitle from buyNowEntrance. A tap opens a ChargeBuyNowDialog that gets the
 * response's buyNowPop data and the stored callback. setPage records the page, and on chapters
 * with a preview it pushes the view down by a top margin taken from the last paragraph. Hiding the
 * view flags that page for refresh.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.databinding.LayoutChargeBuyNowFloatBinding;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.netprotocol.Response_200186;
import com.tormelin.netprotocol.data.BuyNowEntranceVo;

public class BuyNowFloatView extends InflateHolder<Response_200186> implements View.OnClickListener {
    /**
     * Passed to DialogFragmentHelper.show as the tag of the buy-now dialog fragment.
     */
    public static final String TAG_CHARGE_BUY_NOW = "chargeBuyNow";
    /**
     * Read only when the dialog is created, and then handed to the dialog's holder.
     */
    private BuyNowCallback callBack;
    LayoutChargeBuyNowFloatBinding binding;
    /**
     * Kept so onHidden can flag it for refresh. It stays null until setPage is called.
     */
    private PageBitmap page;

    public BuyNowFloatView(AsyncViewStub stub) {
        super(stub);
    }

    /**
     * The data counts as valid only when buyNowEntrance is present. buyNowPop is checked
     * separately in onClick, so the entry can show while a tap on it does nothing.
     */
    @Override
    protected boolean isDataValid(Response_200186 data) {
        return null != data && null != data.buyNowEntrance;
    }

    @Override
    protected void onHidden() {
        // Nothing is flagged if setPage was never called or was given null.
        if (null != page) {
            page.markNeedsRefresh();
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        binding = LayoutChargeBuyNowFloatBinding.bind(view);

        Context context = view.getContext();

        // #ffb67b #fe393a
        GradientDrawable gradientDrawable = DrawableUtils.createGradient(context,
                new int[]{Color.parseColor("#ffb67b"), Color.parseColor("#fe393a")},
                GradientDrawable.Orientation.TL_BR);
        // One 20dp radius is shared by the gradient background and the mask, so their corners
        // match.
        int dpToPxRounded = AndroidUtils.dipToPx(20);
        gradientDrawable.setCornerRadius(dpToPxRounded);

        binding.bg.setBackground(gradientDrawable);
        // A translucent round rect with the same radius as the background, used as a dimming layer
        // over it.
        binding.mask.setBackground(DrawableUtils.createRoundRect(context, Color.parseColor("#66000000"), dpToPxRounded));

        // The whole root is the tap target, not just the title.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Response_200186 data = getData();
        // Without pop data the tap is ignored silently.
        if (null == data || null == data.buyNowPop) {
            return;
        }

        Activity activity = ActivityUtils.getActivity(view);
        // DialogFragmentHelper needs a FragmentActivity, so a tap from any other context is
        // ignored.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        DialogFragmentHelper.show((FragmentActivity) activity, new DialogFragmentHelper.DialogFragmentCreator() {
            @Nullable
            @Override
            public ChargeBuyNowDialog create(@Nullable FragmentActivity activity) {
                // If the helper hands over no activity, no dialog is built and null is returned.
                if (null == activity) {
                    return null;
                }
                ChargeBuyNowDialog dialog = new ChargeBuyNowDialog();
                ChargeBuyNowDialog.ChargeBuyNowHolder holder = new ChargeBuyNowDialog.ChargeBuyNowHolder(activity);
                // data is the response read at tap time; later responses do not change an already
                // created dialog.
                holder.setData(data.buyNowPop);
                holder.setCallBack(callBack);
                dialog.setViewHolder(holder);
                return dialog;
            }
        }, TAG_CHARGE_BUY_NOW);
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();

        // binding is null until initView runs, so before inflation only the base update happens.
        if (null == binding) {
            return;
        }

        final boolean isDayMode = isDayMode();
        // The mask is visible only in night mode, where it dims the gradient.
        binding.mask.setVisibility(isDayMode ? View.INVISIBLE : View.VISIBLE);
        ThemeTagApplier.applyDayMode(binding.getRoot(), isDayMode);
    }

    @Override
    protected void bindContent(View view, Response_200186 data) {
        if (null != binding && null != data) {
            BuyNowEntranceVo buyNowEntrance = data.buyNowEntrance;
            if (null != buyNowEntrance) {
                binding.title.setText(buyNowEntrance.entranceTitle);
                binding.subTitle.setText(buyNowEntrance.entranceSubTitle);
            }
        }
    }

    public void setPage(PageBitmap page) {
        this.page = page;
        if (null != page) {
            // On a preview page, place the float view relative to the last paragraph
            View rootView = isInflated() ? binding.getRoot() : getContentView();
            BookChapterInfo chapterInfo = page.chapterInfo;
            if (null != chapterInfo && chapterInfo.hasPreview()) {
                int additionHeight = 0;
                try {
                    if (null != page.getParagraphs()) {
                        BaseParagraph lastP = page.getParagraphs().getLast();
                        // Example: with a last paragraph 500 px tall and 38dp equal to 114 px, the
                        // top margin becomes 386 px.
                        int height = (int) (lastP.getTotalHeight() - AndroidUtils.dipToPx(38));
                        additionHeight = height;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // With layout params that have no margins, nothing moves. On pages without a
                // preview the margin keeps its earlier value.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = additionHeight;
                }
            }
        }
    }

    public void setCallBack(BuyNowCallback callBack) {
        this.callBack = callBack;
    }
}
