/*
 * Opens the batch chapter purchase popup for a "dobatch" action. It works only inside a
 * ReaderActivity or a BaseViewModelActivity. It shows a wait indicator and asks a
 * BookDetailViewModel to load chapter data for the given book and chapter. It then observes two
 * LiveData streams on the activity. Chapter results create (once) and show the popup and pass it
 * the response. A purchase success writes the chapter id into the status text, which the second
 * observer turns into a message to the handler and a dismissal of the popup. The popup field links
 * these callbacks: it is created on the first result and cleared when status text arrives.
 */
package com.tormelin.reader.ndaction;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.beandata.batchchapter.Response_10112;
import com.tormelin.bookread.ReaderActivity;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.pop.ChapterBatchBuyPopup;
import com.tormelin.reader.viewmodel.BookDetailViewModel;

/**
 * ndaction:dobatch(bookid=|chapterid=|needbookid=|pageSource=),
 */
public class DoBatchNdAction extends NdAction {

    /**
     * Kept across observer callbacks. While non-null it is reused for later chapter results; the
     * status observer dismisses it and sets it back to null.
     */
    private ChapterBatchBuyPopup chapterBatchBuyPop;//批量订阅

    @Override
    public String getActionType() {
        return "dobatch";
    }

    @Override
    protected int shouldUrlLoading(WebView view, final NdActionUrl entity, final NdActionHandler ndActionHandler) {
        String bookid = entity.getParam("bookid");
        String chapterId = entity.getParam("chapterid");
        // "needbookid" is compared ignoring case, so "1" sets intoShelf to true; the flag is not
        // used further in this method.
        boolean intoShelf = "1".equalsIgnoreCase(entity.getParam("needbookid"));
        String pageSource = entity.getParam("pageSource");
        // A missing chapter id falls back to "0" before it is passed to loadChapter and to the
        // popup.
        if (TextUtils.isEmpty(chapterId)){
            chapterId = "0";
        }
        // Any other activity type skips everything, so no wait indicator, load or popup appears.
        // The cast to BaseActivity requires both accepted types to extend it.
        if ((getActivity() instanceof ReaderActivity) || (getActivity() instanceof BaseViewModelActivity)) {
            ((BaseActivity)getActivity()).showWait();
            ReaderActivity activity = null;
            BookDetailViewModel viewModel = null;
            // ReaderActivity supplies a view model keyed by book id. Other FragmentActivity hosts
            // get the activity-scoped default instance from ViewModelProvider.
            if (getActivity() instanceof ReaderActivity){
                activity = (ReaderActivity)getActivity();
                viewModel = activity.getViewModelWithKey(bookid, BookDetailViewModel.class);
            } else if (getActivity() instanceof FragmentActivity){
                viewModel = new ViewModelProvider(((FragmentActivity) getActivity())).get(BookDetailViewModel.class);
            }

            if (null != viewModel){
                // The reset runs before the load, and both run before the observers are attached
                // at the end of this block.
                viewModel.resetLiveData();
                viewModel.loadChapter(bookid, chapterId);
            }
            // Effectively-final copies, because the anonymous observers below cannot capture the
            // reassigned locals.
            BookDetailViewModel finalViewModel = viewModel;
            String finalChapterId = chapterId;
            Observer<Response_10112> responseObserver = new Observer<Response_10112>(){
                @Override
                public void onChanged(Response_10112 response) {
                    // The wait indicator is hidden on every emission, including a null response,
                    // which returns early without a popup.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity)getActivity()).hideWait();
                    }
                    if (null == response){
                        return;
                    }
                    //刷新UI
                    if (null == chapterBatchBuyPop) {
                        if (null != finalViewModel && getActivity() instanceof FragmentActivity){
                            finalViewModel.getChapterResult().removeObservers((FragmentActivity) getActivity());
                        }
                        chapterBatchBuyPop = new ChapterBatchBuyPopup(getActivity(), bookid, finalChapterId){
                            @Override
                            protected void onPopupDismissed() {
                                super.onPopupDismissed();
                                if (DoBatchNdAction.this.getActivity() instanceof  FragmentActivity){
                                    finalViewModel.getChapterResult().removeObservers((FragmentActivity) DoBatchNdAction.this.getActivity());
                                }
                            }
                        };
                    }
                    // The listener is replaced on each emission. onBuySucceeded writes the bought
                    // chapter id into the status text, which in turn triggers statusReplyObserver.
                    chapterBatchBuyPop.setBatchBuyListener(new BatchBuyHelper.BatchBuyListener() {
                        @Override
                        public void onBuyFailed(BatchBuyHelper.BatchBuyInfo batchBuyInfo) {
                            BatchBuyHelper.BatchBuyListener.super.onBuyFailed(batchBuyInfo);
                        }

                        @Override
                        public void onBuySucceeded(BatchBuyHelper.BatchBuyInfo batchBuyInfo,
                                                   String chapterId) {
                            //回调一下当前的信息，由activity进行更新内容
                            if (null != finalViewModel){
                                finalViewModel.setStatusText(chapterId);
                            }
                        }
                    });
                    // The popup is shown only while the activity is alive. The response is bound
                    // after the show call either way.
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        chapterBatchBuyPop.show();
                    }
                    chapterBatchBuyPop.setBatchResponse(response);
                }
            };

            // A non-empty status sends an empty Message to the handler so the host page can react.
            // In every case the popup is then dismissed and the field cleared, so the next action
            // builds a new popup.
            Observer<String> statusReplyObserver = new Observer<String>(){
                @Override
                public void onChanged(String content) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity)getActivity()).hideWait();
                    }
                    if (!TextUtils.isEmpty(content) && ndActionHandler != null) {
                        Message msg = Message.obtain();
                        ndActionHandler.handleMessage(msg);
                    }
                    if (null != chapterBatchBuyPop){
                        chapterBatchBuyPop.dismiss();
                        chapterBatchBuyPop = null;
                    }
                }
            };

            //监听activity的信息内容
            if (null != viewModel && getActivity() instanceof LifecycleOwner) {
                LifecycleOwner owner = (LifecycleOwner) getActivity();
                viewModel.getChapterResult().observe(owner, responseObserver);
                viewModel.getStatusText().observe(owner, statusReplyObserver);
            }
        }

        return 0;
    }
}
