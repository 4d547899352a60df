package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;

/** Typing a name offers whole addresses; picking one writes it into the field; the close button closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SwiperBindEmailActivityTest {

    @Test
    public void pickingASuggestionFillsTheAddress() throws Exception {
        // ApplicationReader.onCreate posts a guard that re-enters Looper.loop(), which never returns under Robolectric.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        SwiperBindEmailActivity bind = Robolectric.buildActivity(SwiperBindEmailActivity.class).setup().get();
        EditText mail = bind.findViewById(R.id.mail_ed);
        RecyclerView tips = bind.findViewById(R.id.email_tip);
        mail.setText("reader");
        // Suggestions refresh 500 ms after the last edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View first = await(() -> tips.getChildAt(0));

        first.performClick();
        assertEquals("reader@gmail.com", mail.getText().toString());
        assertEquals(View.GONE, tips.getVisibility());

        bind.findViewById(R.id.close).performClick();
        assertTrue(bind.isFinishing());
    }
}
