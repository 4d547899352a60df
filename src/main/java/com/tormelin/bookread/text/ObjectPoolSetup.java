/*
 * Registers the factories for the reader's pooled objects and empties those pools once the reader
 * screen is gone. registerPools sets up a pool of screen-sized ARGB_8888 bitmaps, a PageBitmap
 * pool, a TextDrawInfo pool and a context-bound pool that inflates pay views. schedulePoolClear
 * runs the clear task right away and again after five seconds, and each run does nothing while a
 * TextViewerActivity is tracked.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.databinding.LayoutChapterPayBinding;
import com.tormelin.bookread.text.readfile.PayParaView;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageDrawer;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ActivityTracker;
import com.tormelin.common.data.ContextObjectPoolCenter;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPool;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.frame.UiTasks;

public class ObjectPoolSetup {

    private static Runnable clearPoolsTask = new Runnable() {
        @Override
        public void run() {
            // 在阅读界面时保存Bitmap对象池
            if (ActivityTracker.getInstance().findActivity(TextViewerActivity.class) != null) {
                return; // skip
            }
            // Pooled bitmaps are recycled as they are removed, rather than only dropped.
            ObjectPoolCenter.getInstance(Bitmap.class).clear(new ObjectPool.ClearJob<Bitmap>() {
                @Override
                public void doClear(Bitmap data) {
                    BitmapUtils.recycleBitmap(data);
                }
            });

            ObjectPoolCenter.getInstance(PageBitmap.class).clear(new ObjectPool.ClearJob<PageBitmap>() {
                @Override
                public void doClear(PageBitmap data) {
                    if (data != null) {
                        data.release();
                    }
                }
            });

            // TextDrawInfo holds no bitmap, so a plain clear is enough.
            ObjectPoolCenter.getInstance(PageDrawer.TextDrawInfo.class).clear();
        }
    };

    // 对象池释放
    public static void schedulePoolClear() {
        // The task runs twice: at the front of the UI queue, and again after 5000 ms, when the
        // activity check is repeated.
        UiTasks.postAtFront(clearPoolsTask);
        UiTasks.postDelayedGlobal(clearPoolsTask, 5000L);
    }

    // 注册对象池的创建接口
    public static void registerPools() {
        ObjectPoolCenter.register(Bitmap.class, new ObjectFactory<Bitmap>() {
            @Override
            public Bitmap create() {
                // Sized to the screen at creation time, so every pooled bitmap matches the screen
                // size when it is made.
                int[] sizes = ReaderUtils.getScreenSize();
                return Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888);
            }
        }, 1, true);
        ObjectPoolCenter.register(PageBitmap.class, new ObjectPool(new ObjectFactory<PageBitmap>() {
            @Override
            public PageBitmap create() {
                int[] sizes = ReaderUtils.getScreenSize();
                return new PageBitmap(sizes[0], sizes[1], sizes[1]);
            }
        }, 10));
        ObjectPoolCenter.register(PageDrawer.TextDrawInfo.class, new ObjectFactory<PageDrawer.TextDrawInfo>() {
            @Override
            public PageDrawer.TextDrawInfo create() {
                return new PageDrawer.TextDrawInfo();
            }
        }, 100);
        // The pay section's view is its layout, so its page-style stubs are there when it binds.
        ContextObjectPoolCenter.register(PayParaView.class, new ObjectFactory<PayParaView>() {
            @Override
            public PayParaView create() {
                // No view can be inflated without a context, so this variant returns null; the
                // context variant returns the root of the inflated pay layout.
                return null;
            }

            @Override
            public PayParaView create(Context context) {
                return LayoutChapterPayBinding.inflate(LayoutInflater.from(context)).getRoot();
            }
        });
    }

}
