/*
 * Runs a gift-sending screen for one book. It reads a book id from the launching intent, then
 * shows a gift grid, a looping list of recent sends, and coin and point balances, all fed by
 * LiveData on a GiftViewModel. Picking a gift writes it to the view model's selectedGift, whose
 * observer updates the grid and the send button. Sending either runs the gift's button action,
 * whose handler sends through GiftSendTask, or asks the view model directly. A successful
 * view-model response downloads and decodes the gift's SVGA effect into a popup, or shows a plain
 * result, then refreshes the data. Async callbacks hold the activity weakly and reach it through
 * static helpers, doing nothing once it is finishing.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.analytics.AdAnalytics;
import com.tormelin.beandata.gift.Response400102;
import com.tormelin.beandata.gift.ResponseGift400101;
import com.tormelin.beandata.gift.ResponseRecord400101;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ScrollLinearLayoutManager;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.local.price.button.GiftPriceItem;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.reader.gift.GiftContentAdapter;
import com.tormelin.reader.gift.GiftEffectDownloader;
import com.tormelin.reader.gift.GiftEffectLoader;
import com.tormelin.reader.gift.GiftMessageAdapter;
import com.tormelin.reader.gift.GiftSendTask;
import com.tormelin.reader.gift.GiftSuccessPopup;
import com.tormelin.reader.ndaction.ToWebNdAction;
import com.tormelin.reader.viewmodel.DataCallback;
import com.tormelin.reader.viewmodel.GiftViewModel;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import file.io.FileUtils;
import app.imageload.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActGiftSendLayoutBinding;

public class GiftSendActivity extends BaseViewModelActivity<ActGiftSendLayoutBinding>  {
    /**
     * Intent extra key that start() fills. initView finishes at once when it is missing or empty,
     * and doSendGift reads it again to hand to GiftSendTask.
     */
    private static String EXTRA_BOOK_ID="book_id";

    /**
     * Holds the gift grid and its selection. onSendButtonClicked sends only the first selected
     * item.
     */
    GiftContentAdapter contentAdapter;
    GiftMessageAdapter messageAdapter;
    /**
     * Created lazily from the gift_effect_stub ViewStub on the first effect or result, then
     * reused. A back press dismisses it and onDestroy stops its animation.
     */
    private GiftSuccessPopup giftEffectView;

    /**
     * Shared by the sent list and the message adapter. scrollRunnable reads its first visible
     * position to detect a completed loop.
     */
    ScrollLinearLayoutManager layoutManager;
    /**
     * Created once in initView and used by playGiftEffect to decode downloaded effect files.
     */
    SVGAParser svgaParser;

    private image.ImageLoaderApi config;
    /**
     * Alias of binding, set first in initView. scrollRunnable checks it for null before touching
     * views.
     */
    private ActGiftSendLayoutBinding layoutBinding;

    /**
     * Starts the screen with only the book id; no request code is used, so nothing is returned to
     * the caller.
     */
    public static void start(Activity activity,String bookId){
        Intent intent=new Intent(activity,GiftSendActivity.class);
        intent.putExtra(EXTRA_BOOK_ID,bookId);
        activity.startActivity(intent);
    }

    /**
     * Passing 0 for both animations shows the screen without a transition; finish does the same on
     * exit.
     */
    protected void onInitWindow() {
        overridePendingTransition(0,0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_gift_send_layout;
    }

    @Override
    public void initView() {
        // Must come first, because every listener, observer and the scroll loop below reach views
        // through layoutBinding.
        layoutBinding = binding;
        onInitWindow();
        config = ImageLoader.getInstance();
        String stringExtra = getIntent().getStringExtra(EXTRA_BOOK_ID);

        // Without a book id the screen closes before any parser, listener or observer is set up.
        if(TextUtils.isEmpty(stringExtra)){
            finish();
            return;
        }

        // The null check means a repeated initView keeps the existing parser rather than building
        // a second one.
        if(svgaParser==null){
            svgaParser=new SVGAParser(this);
        }

        layoutBinding.close.setOnClickListener(view->onCloseClicked(view));

        layoutBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When ClickUtils.canClick refuses this view id within the 1500 interval, the tap
                // is still reported to tracking but does not send.
                if(!ClickUtils.canClick(view.getId(),1500)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onSendButtonClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The first four of the eight radii are 25dp and the last four 0. In GradientDrawable's
        // corner order this rounds only the top two corners of the white bottom panel.
        GradientDrawable drawable = DrawableUtils.getRoundDrawable(this,Color.parseColor("#ffffff"),new float[]{
                DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),
                0,0,0,0
        });
        ViewStyleHelper.setBackground(layoutBinding.bottomBg,drawable);

        // Same top-only corners, filled with a vertical gradient from pale pink at the top to
        // white, for the strip above the panel.
        GradientDrawable drawTop = DrawableUtils.getGradientRoundDrawable(this,new int[]{Color.parseColor("#fee8e8"),Color.parseColor("#ffffff")},
                GradientDrawable.Orientation.TOP_BOTTOM,new float[]{
                DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),DimenUtils.dipToPx(25),
                0,0,0,0
        });

        ViewStyleHelper.setBackground(layoutBinding.bottomTopBg,drawTop);

        // The adapter is also given the layout manager. Touch is disabled on the list, so only
        // scrollRunnable moves it.
        messageAdapter=new GiftMessageAdapter(this);
        layoutBinding.sendedList.setAdapter(messageAdapter);
        layoutManager=new ScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        layoutBinding.sendedList.setLayoutManager(layoutManager);
        layoutBinding.sendedList.setCanTouch(false);
        messageAdapter.setMessageLayoutManager(layoutManager);

        contentAdapter=new GiftContentAdapter(this);
        // Each grid item carries its gift under the R.id.gift_item_list tag. A click only writes
        // that gift to selectedGift; the observer below does the visual update. Views without such
        // a tag are ignored.
        contentAdapter.setItemClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.gift_item_list);
                if(tag instanceof ResponseGift400101) {
                    GiftViewModel viewModel = getViewModel(GiftViewModel.class);
                    viewModel.selectedGift.setValue((ResponseGift400101)tag);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        layoutBinding.giftPager.setAdapter(contentAdapter);

        // The wait indicator shown here is hidden by the giftList observer when the first list
        // arrives.
        GiftViewModel viewModel = getViewModel(GiftViewModel.class);
        showWait();
        viewModel.setBookId(stringExtra);
        viewModel.refresh();

        // Runs on every selection. The button shows either a formatted price or the gift's own
        // title, depending on btnTitleIsPrice. The gift's action string is stored in the button
        // tag and reported as an exposure.
        viewModel.selectedGift.observe(this, new Observer<ResponseGift400101>() {
            @Override
            public void onChanged(ResponseGift400101 responseGift400101) {
                contentAdapter.setSelectedItem(responseGift400101);
                contentAdapter.notifyDataSetChanged();
                if(responseGift400101.btnTitleIsPrice){
                    String hint = PriceTextUtils.formatPriceAble(new GiftPriceItem(responseGift400101));
                    layoutBinding.sendBtn.setText(hint);
                }else {
                    layoutBinding.sendBtn.setText(responseGift400101.btnTitle);
                }

                layoutBinding.sendBtn.setTag(responseGift400101.btnNdaction);
                AdAnalytics.reportNdActionExposure(layoutBinding.getRoot(),responseGift400101.btnNdaction);
            }
        });

        viewModel.giftList.observe(this, new Observer<ArrayList<ResponseGift400101>>() {
            @Override
            public void onChanged(ArrayList<ResponseGift400101> responseGift400101s) {
                hideWait();
                // Each row is a third of the screen width plus 30dp. Example: at 1080 px wide and
                // density 3 that is 360 + 90 = 450 px. Seven or more gifts give 990 px, two rows
                // plus part of a third; six or fewer give exactly 900 px.
                int itemHeight= getResources().getDisplayMetrics().widthPixels/3+ DimenUtils.dipToPx(30);
                if(responseGift400101s.size()>6){
                    layoutBinding.giftPager.getLayoutParams().height= (int)(itemHeight*2.2F);
                }else {
                    layoutBinding.giftPager.getLayoutParams().height= itemHeight*2;
                }
                contentAdapter.setDataArray(responseGift400101s,false);

                // Starts fetching effects for every listed gift so that a later send finds them
                // ready sooner.
                notifyPreloadGiftEffects(GiftSendActivity.this,responseGift400101s);
            }
        });

        viewModel.recordList.observe(this, new Observer<ArrayList<ResponseRecord400101>>() {
            @Override
            public void onChanged(ArrayList<ResponseRecord400101> responseRecord400101s) {
                if(responseRecord400101s!=null){
                    int size = responseRecord400101s.size();

                    // Fewer than three records show no fading edge and do not loop. Three or more
                    // get a 60dp fade and looping.
                    if(size<3){
                        layoutBinding.sendedList.setFadingEdgeLength(DimenUtils.dipToPx(0));
                        messageAdapter.setLoopEnabled(false);
                    }else {
                        layoutBinding.sendedList.setFadingEdgeLength(DimenUtils.dipToPx(60));
                        messageAdapter.setLoopEnabled(true);
                    }
                    messageAdapter.setDataList(responseRecord400101s);

                    // With looping on, the list starts at index size. scrollRunnable jumps back to
                    // that same index after each full cycle.
                    if(size>=3){
                        layoutBinding.sendedList.scrollToPosition(size);
                    }else {
                        layoutBinding.sendedList.scrollToPosition(0);
                    }

                    // Runs the scroll step at once. Only with more than three records is a second
                    // start queued after 2000 ms, in addition to the 3000 ms repeats the runnable
                    // schedules itself.
                    UiTasks.postAtFront(scrollRunnable);
                    if(size>3) {
                        UiTasks.postDelayedGlobal(scrollRunnable, 2000);
                    }
                }
            }
        });

        viewModel.coinBalance.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer coinBalance) {
                // A null balance leaves the previous text in place.
                if(coinBalance==null){
                    return;
                }
                layoutBinding.balanceCoinNum.setText(String.valueOf(coinBalance));
            }
        });

        viewModel.pointBalance.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer pointBalance) {
                // A null balance leaves the previous text in place.
                if(pointBalance==null){
                    return;
                }
                layoutBinding.balancePointNum.setText(String.valueOf(pointBalance));
            }
        });
    }


    @Override
    public void finish() {
        // Calling overridePendingTransition after super.finish suppresses the exit animation as
        // well.
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected boolean handleBackPressed() {
        // The back press is consumed only when the effect popup was visible and got dismissed.
        // Otherwise the base class handles it.
        if(giftEffectView!=null && giftEffectView.dismissIfVisible()){
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the web action started with ToWebNdAction's request code refreshes gifts,
        // records and balances, which that action may have changed.
        if(ToWebNdAction.REQUEST_CODE==requestCode){
            GiftViewModel viewModel = getViewModel(GiftViewModel.class);
            viewModel.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any effect still playing, so it does not keep animating on a torn-down screen.
        if(giftEffectView!=null){
            giftEffectView.stopAnimation();
        }
        // This run finds the activity finishing and returns without re-posting, which ends the
        // scroll loop.
        UiTasks.postAtFront(scrollRunnable);
        super.onDestroy();
    }

    /**
     * These static helpers let callbacks that recovered the activity from a WeakReference call its
     * private methods, without the callback keeping a strong reference to it.
     */
    static void triggerSendButton(GiftSendActivity instance) {
        instance.onSendButtonClicked();
    }

    static void onGiftEffectReady(GiftSendActivity instance, Response400102 responseGift400102, String url, String path) {
        instance.playGiftEffect(responseGift400102, url, path);
    }

    static void sendGiftNow(GiftSendActivity instance, ResponseGift400101 responseGift400101) {
        instance.doSendGift(responseGift400101);
    }

    static void notifyGiftRequestFailed(GiftSendActivity instance, long time) {
        instance.onGiftRequestFailed(time);
    }

    static void notifyGiftRequestSucceeded(GiftSendActivity instance, Response400102 responseGift400102, long time) {
        instance.onGiftRequestSucceeded(responseGift400102, time);
    }

    static void notifyPreloadGiftEffects(GiftSendActivity instance, ArrayList responseGift400101s) {
        instance.preloadGiftEffects(responseGift400101s);
    }

    static void notifyShowGiftEffect(GiftSendActivity instance, Drawable drawable, Response400102 responseGift400102) {
        instance.showGiftEffect(drawable, responseGift400102);
    }

    static void notifyShowGiftResult(GiftSendActivity instance, Response400102 responseGift400102) {
        instance.showGiftResult(responseGift400102);
    }

    /**
     * The wait indicator gets a 5000 ms delayed hide, so it clears even if GiftSendTask never
     * reports back. The book id is read from the intent again rather than kept in a field.
     */
    private void doSendGift(ResponseGift400101 responseGift400101) {
        showWait();
        delayHideWait(5000l);

        GiftSendTask asyncTask=new GiftSendTask(this,responseGift400101,getIntent().getStringExtra(EXTRA_BOOK_ID));
        asyncTask.execute();

    }

    /**
     * A failed request only removes the wait indicator; no message is shown here.
     */
    private void onGiftRequestFailed(long time) {
        hideWait();
    }

    private void onGiftRequestSucceeded(Response400102 responseGift400102, long time) {
        hideWait();
        handleGiftResponse(responseGift400102);
    }

    /**
     * Plays the effect or result for the response, then refreshes so that balances and the record
     * list include this send.
     */
    public void handleGiftResponse(Response400102 responseGift400102) {
        downloadGiftEffect(responseGift400102);

        GiftViewModel viewModel = getViewModel(GiftViewModel.class);
        viewModel.refresh();
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSendButtonClicked() {
        // Nothing happens until a gift is selected. With several selected items, only the first is
        // sent.
        if( contentAdapter.getSelectedItems()==null||contentAdapter.getSelectedItems().isEmpty()){
            return;
        }
        ResponseGift400101 responseGift400101 = contentAdapter.getSelectedItems().get(0);
        if(responseGift400101 !=null){
            // A gift with a button action runs that action first. Its handler sends through
            // GiftSendTask only when the returned message's what equals 10000. A gift without one
            // is sent straight through the view model.
            if (!TextUtils.isEmpty(responseGift400101.btnNdaction)) {
                // The handler may fire after the screen is gone, so it holds the activity weakly
                // and drops messages once it is finishing.
                WeakReference<Activity> activityRef = new WeakReference(this);
                executeNdAction(responseGift400101.btnNdaction, new NdActionHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Activity activity=activityRef.get();
                        if(CommonUtils.isActivityFinishing(activity)){
                            return;
                        }
                        if (msg.what == 10000) {
                           sendGiftNow((GiftSendActivity) activity,responseGift400101);
                        }
                    }
                });
            } else {
                showWait();
                requestGiftSend(responseGift400101);
            }
        }
    }

    private void preloadGiftEffects(ArrayList<ResponseGift400101> responseGift400101s){
        if(responseGift400101s!=null){
            // The try surrounds the whole loop, so one failing preload is logged and also stops
            // preloads for the gifts after it.
            try {
                for (ResponseGift400101 responseGift400101 : responseGift400101s) {
                    if(!TextUtils.isEmpty(responseGift400101.giftEffect)) {
                        GiftEffectDownloader.getInstance().preload(responseGift400101.giftEffect);
                    }
                }
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }
    }

    private void requestGiftSend(ResponseGift400101 responseGift400101){
        // The start time travels to both callbacks and on to the result handlers.
        long time=System.currentTimeMillis();
        // The view-model callback may outlive the screen, so it keeps only a weak reference and
        // exits quietly once the activity is finishing.
        WeakReference<Activity> activityRef = new WeakReference(this);
        GiftViewModel viewModel = getViewModel(GiftViewModel.class);
        viewModel.sendGift(responseGift400101.giftId, new DataCallback<Response400102>() {
            @Override
            public void onSuccess(Response400102 responseGift400102) {
                Activity activity=activityRef.get();
                if(CommonUtils.isActivityFinishing(activity)){
                    return ;
                }
                notifyGiftRequestSucceeded((GiftSendActivity) activity, responseGift400102, time);
            }

            @Override
            public void onError(String errorMessage) {
                Activity activity=activityRef.get();
                if(CommonUtils.isActivityFinishing(activity)){
                    return ;
                }
                notifyGiftRequestFailed((GiftSendActivity) activity, time);
            }
        });
    }


    private void showGiftEffect(Drawable drawable,Response400102 responseGift400102){
        // A decode can finish after the screen closes, and inflating the stub then would touch a
        // dead window.
        if(isDestroyed()||isFinishing()){
            return;
        }
        if(giftEffectView==null){
            giftEffectView=new GiftSuccessPopup((ViewStub) findViewById(R.id.gift_effect_stub));
        }
        // The popup plays the decoded animation together with the response data.
        giftEffectView.playSvga(drawable,responseGift400102);

    }

    private void playGiftEffect(Response400102 responseGift400102,String url,String path){
        try {
            // A path naming a file that no longer exists falls back to the plain result. An empty
            // path skips this check and reaches FileInputStream, whose exception is caught below
            // and logged.
            if(!TextUtils.isEmpty(path)&&!new File(path).exists()){
                showGiftResult(responseGift400102);
                return;
            }

            WeakReference<Activity> activityRef=new WeakReference(this);
            // Decoding is asynchronous. The completion re-checks the activity through a weak
            // reference before building a drawable.
            svgaParser.decodeFromInputStream(new FileInputStream(path),SVGACache.INSTANCE.buildCacheKey(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    Activity activity=activityRef.get();
                    if(CommonUtils.isActivityFinishing(activity)){
                        // No drawable will use the decoded entity, so it is cleared here to
                        // release what it holds.
                        if(videoItem!=null) {
                            videoItem.clear();
                        }
                        return;
                    }

                    // Wraps the decoded entity so the popup can animate it.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    notifyShowGiftEffect((GiftSendActivity) activity, drawable, responseGift400102);
                }

                @Override
                public void onError() {
                    // A cached file that fails to parse is removed so it can be downloaded again
                    if(!TextUtils.isEmpty(path)&&new File(path).exists()){
                        FileUtils.deleteFileByPath(path);
                    }

                    // After the bad file is removed, the user still sees the plain result instead
                    // of nothing.
                    Activity activity=activityRef.get();
                    if(CommonUtils.isActivityFinishing(activity)){
                        return ;
                    }
                    notifyShowGiftResult((GiftSendActivity) activity,responseGift400102);
                }

            },true,null,String.valueOf(url.hashCode()));


        }catch (Throwable throwable){
            // Any exception, including an unreadable file, is only logged; neither effect nor
            // result is shown on this path.
            Logger.logException(throwable);

        }
    }

    private void showGiftResult(Response400102 responseGift400102){
        // Shares the lazily created popup with showGiftEffect. bindData shows the response without
        // an animation.
        if(giftEffectView==null){
            giftEffectView=new GiftSuccessPopup((ViewStub) findViewById(R.id.gift_effect_stub));
        }
        giftEffectView.bindData(responseGift400102);
    }


    private void downloadGiftEffect(Response400102 responseGift400102){
        // A null response shows nothing. A response without an effect URL goes straight to the
        // plain result.
        if(responseGift400102==null){
            return;
        }
        if(TextUtils.isEmpty(responseGift400102.giftEffect)){
            showGiftResult(responseGift400102);
            return ;
        }

        WeakReference<Activity> activityRef = new WeakReference(this);
        // The downloader reports the URL and local file path. These go through a weak reference to
        // playGiftEffect, which decodes the file.
        GiftEffectDownloader.getInstance().download(responseGift400102.giftEffect,new GiftEffectLoader.LoadListener() {
            @Override
            public void onLoaded(String url, String path) {
                Activity activity=activityRef.get();
                if(CommonUtils.isActivityFinishing(activity)) {
                    return ;
                }
                onGiftEffectReady((GiftSendActivity) activity, responseGift400102, url, path);
            }

        });

    }



    // Auto-scrolls the sent-gift list; once the first visible item wraps a full cycle it jumps back once
    Runnable scrollRunnable=new Runnable() {
        // Blocks two jumps in a row. After a jump, the immediate re-run sees the same cycle
        // position, so it scrolls instead and re-arms the flag.
        private boolean canScroll=true;
        @Override
        public void run() {
            // Runs posted before teardown become no-ops, so the loop stops re-posting itself.
            if(isFinishing()||isDestroyed()){
                return;
            }

            if(layoutManager==null|| layoutBinding==null){
                return;
            }

            int position=layoutManager.findFirstVisibleItemPosition();
            // Position 0 is excluded so the first pass does not jump, and -1 (an empty list shows
            // no row) so the modulo never divides by zero. With 5 records, reaching position 5 or
            // 10 means a full cycle has gone by, and the list is moved back to index 5.
            if(position>0&&position%messageAdapter.getItems().size()==0&&canScroll){
                canScroll=false;
                // Jumps back one cycle and re-runs at once. Example with 5 records: reaching
                // position 10 jumps to 5, and the re-run scrolls on from there.
                layoutBinding.sendedList.scrollToPosition(messageAdapter.getItems().size());
                layoutBinding.sendedList.removeCallbacks(scrollRunnable);
                layoutBinding.sendedList.postDelayed(scrollRunnable, 0);
                return;
            }
            canScroll=true;

            // Each step scrolls 40dp over 1500 ms and schedules the next step 3000 ms later. The
            // list's earlier pending run is removed first, so the list keeps at most one queued.
            layoutBinding.sendedList.smoothScrollBy(0, DimenUtils.dipToPx(40),null,1500);
            layoutBinding.sendedList.removeCallbacks(scrollRunnable);
            layoutBinding.sendedList.postDelayed(scrollRunnable,3000);
            return ;
        }
    };



}
