package com.tormelin.bookread.text;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.PayParaParagraph;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Assert;
import org.robolectric.util.ReflectionHelpers;

import reader.changdu.com.reader.R;

/**
 * The user's way into the reader, shared by the reader's job tests: from MainActivity the bookstore tab, its
 * ranking channel, a book there (its detail screen), "read"; then fingers on the page.
 */
public final class ReaderSteps {

    private ReaderSteps() {
    }

    /** The shown text view with this text (less spaces around it), under the view. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view with this text in any of the app's windows (screens, dialogs, pop-ups), the newest first. */
    public static TextView findShown(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with this id in any of the app's windows, the newest first. */
    public static View shownView(int id) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static List<View> windows() {
        return ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(ReaderSteps.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
    }

    /** The view that takes a tap on this one: itself or the nearest parent with a click listener. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** As ScreenTestHost.await, and the main looper's clock moves on too (the reader's delayed page work). */
    public static <T> T await(Supplier<T> shown) throws InterruptedException {
        return ScreenTestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.get();
        });
    }

    /** The screen draws its frames for half a second, as a device does (a drawer slides open in its draws). */
    public static void frames(Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 25; i++) {
            StartApp.idle(20);
            decor.draw(new Canvas(frame));
        }
    }

    /** From MainActivity: the bookstore tab, its "Ranking" channel, the book of this name: its detail screen. */
    public static BookDetail2Activity openDetail(MainActivity main, String bookName) throws Exception {
        ScreenTestHost.tap(main.findViewById(R.id.store_tab));
        View content = main.findViewById(R.id.activity_content);
        ScreenTestHost.tap(clickable(ScreenTestHost.await(() -> find(content, "Ranking"))));
        View book = clickable(ScreenTestHost.await(() -> find(content, bookName)));
        // The app asks for the notification permission at its start: that screen is the system's, not followed here.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        ScreenTestHost.tap(book);
        BookDetail2Activity detail = (BookDetail2Activity) ScreenTestHost.follow(main);
        ScreenTestHost.await(() -> find(detail.getWindow().getDecorView(), bookName));
        return detail;
    }

    /** The detail screen's read button: the reader, once its page shows. */
    public static TextViewerActivity read(BookDetail2Activity detail) throws Exception {
        View read = detail.findViewById(R.id.read_now_tv);
        await(() -> read.isShown() ? true : null);
        ScreenTestHost.tap(read);
        return shown((TextViewerActivity) ScreenTestHost.follow(detail));
    }

    /** The detail screen's contents, then the chapter of this name: the reader, once its page shows. */
    public static TextViewerActivity readChapter(BookDetail2Activity detail, String chapter) throws Exception {
        ScreenTestHost.tap(detail.findViewById(R.id.content));
        frames(detail);
        View drawer = detail.findViewById(R.id.drawer);
        ScreenTestHost.tap(clickable(ScreenTestHost.await(() -> find(drawer, chapter))));
        return shown((TextViewerActivity) ScreenTestHost.follow(detail));
    }

    /** data.json: 120 coins, paid chapters at 30; four chapters of other books spend them all. */
    public static void spendAllCoins() throws Exception {
        String[][] paid = {{"102", "1023"}, {"102", "1024"}, {"103", "1033"}, {"103", "1034"}};
        for (String[] chapter : paid) {
            ScreenTestHost.server(20002, "BookId", chapter[0], "ChapterId", chapter[1]);
        }
    }

    /** The reader once its page is laid out. */
    public static TextViewerActivity shown(TextViewerActivity reader) throws InterruptedException {
        await(() -> reader.isPageLoaded() ? true : null);
        return reader;
    }

    /** The pay section a page of a chapter not bought shows, or null. */
    public static View payView(PageBitmap page) {
        for (BaseParagraph p : page.getParagraphs()) {
            if (p instanceof PayParaParagraph) {
                return ((PayParaParagraph) p).getContentView();
            }
        }
        return null;
    }

    public static TextDraw page(Activity reader) {
        return find(reader.getWindow().getDecorView(), TextDraw.class);
    }

    /** The page the paged reader draws (its holder on screen), once drawn. */
    public static PageBitmap drawnPage(Activity reader) {
        BitmapHolder shown = (BitmapHolder) ReflectionHelpers.<Object[]>getField(page(reader), "pageBitmaps")[1];
        return shown.ready ? shown.getPage() : null;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the page at (x, y), as fractions of its width and height. */
    public static void tapPage(Activity reader, float x, float y) throws InterruptedException {
        TextDraw page = page(reader);
        touch(page, x * page.getWidth(), y * page.getHeight(), 50);
    }

    /** The page read a moment, then taps on its right, as many as it takes, until the chapter of this index shows. */
    public static void turnToChapter(TextViewerActivity reader, int chapterIndex) throws InterruptedException {
        frames(reader);
        await(() -> {
            if (reader.isPageLoaded() && reader.getCurrentChapter().chapterIndex == chapterIndex) {
                return true;
            }
            try {
                tapPage(reader, 0.9f, 0.5f);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
    }

    /** The menu's Night or Day (a tap above the page's middle): the reader in that mode, its menu still open (the entry now reads the other). */
    public static void dayOrNight(TextViewerActivity reader, String mode) throws Exception {
        tapPage(reader, 0.5f, 0.3f);
        ScreenTestHost.tap(clickable(await(() -> findShown(mode))));
        await(() -> findShown(mode.equals("Night") ? "Day" : "Night"));
        frames(reader);
    }

    /**
     * How the words of a text view read against what is drawn behind them: its window drawn with the words and without
     * them; at each point of the words, their colour laid on what is drawn there without them; the lowest contrast.
     */
    public static double contrast(TextView text) {
        int[] with = drawn(text.getRootView());
        ColorStateList colours = text.getTextColors();
        text.setTextColor(Color.TRANSPARENT);
        int[] behind = drawn(text.getRootView());
        text.setTextColor(colours);
        double lowest = Double.MAX_VALUE;
        for (int i = 0; i < with.length; i++) {
            if (with[i] != behind[i]) {
                lowest = Math.min(lowest, ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), behind[i]), behind[i]));
            }
        }
        return lowest == Double.MAX_VALUE ? 1 : lowest;
    }

    /** The window's pixels as drawn. */
    static int[] drawn(View root) {
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        return pixels;
    }

    /** Every word shown under the view reads at least 3:1 against what is drawn behind it. */
    public static void assertReadable(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            double contrast = contrast((TextView) view);
            Assert.assertTrue(((TextView) view).getText() + " reads " + contrast + ":1", contrast >= 3);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertReadable(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The menu, its settings, the page-turn panel, this option; Back closes the panel. */
    public static void choosePageTurn(TextViewerActivity reader, String option) throws Exception {
        tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
        ScreenTestHost.tap(await(() -> shownView(R.id.title_page_turn)));
        TextView choice = ScreenTestHost.awaitLaidOut(() -> findShown(option) != null && findShown(option).getHeight() > 0 ? findShown(option) : null);
        ScreenTestHost.tap(choice);
        shown(reader);
        back(choice);
        await(() -> choice.isShown() ? null : true);
        // The page is drawn again, as on a device, before the finger comes.
        frames(reader);
    }

    /** The device's Back key, pressed and let go, in the window that shows this view. */
    public static void back(View view) {
        view.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger held on the page at (x, y) until the long press shows. */
    public static void longPressPage(Activity reader, float x, float y) throws InterruptedException {
        TextDraw page = page(reader);
        touch(page, x * page.getWidth(), y * page.getHeight(), 1000);
    }

    /** A finger's drag on the page from (x1, y1) to (x2, y2), as fractions of its width and height, in ten moves. */
    public static void dragPage(Activity reader, float x1, float y1, float x2, float y2) throws InterruptedException {
        TextDraw page = page(reader);
        float w = page.getWidth(), h = page.getHeight();
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        for (int i = 1; i <= 10; i++) {
            StartApp.idle(16);
            page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    (x1 + (x2 - x1) * i / 10) * w, (y1 + (y2 - y1) * i / 10) * h, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
        StartApp.idle(300);
    }

    private static void touch(TextDraw page, float x, float y, long held) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down: the wall clock (the page's own timers) and the looper's clock (its gestures) move on together.
        for (long t = 0; t < held; t += 50) {
            StartApp.idle(50);
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        StartApp.idle(300);
    }
}
