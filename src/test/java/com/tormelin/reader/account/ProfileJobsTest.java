/*
 * Drives the Me tab's profile screens from end to end. Each test starts from meTab() and moves
 * from screen to screen with tap and follow. It then checks what the screens show and what
 * UserActions.user() holds afterwards. Only the photo test uses the private helpers. photoChoice
 * waits for a newly shown popup. pickAndCrop feeds a one-colour PNG through the album result and
 * the crop screen back to the profile. middleColour and near compare a view's drawn centre pixel
 * with the expected colour, within a tolerance.
 */
package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.dialogText;
import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.seen;
import static com.tormelin.reader.account.AccountSteps.shows;
import static com.tormelin.reader.account.AccountSteps.text;
import static com.tormelin.reader.account.AccountSteps.toastShows;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.canhub.cropper.BitmapUtils;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import reader.changdu.com.reader.R;
import server.UserActions;

/** The profile from the Me tab: the photo, nickname and gender on the personal screen, the bound email. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AccountSteps {

    @Test
    public void nicknameAndGenderChangeOnTheServerAndShowBack() throws Exception {
        MainActivity main = meTab();
        shows(main.findViewById(R.id.name), "Reader");
        tap(main.findViewById(R.id.header));
        Activity person = follow(main);
        // The account starts out with the female gender string, which the later men tap must
        // change.
        shows(person.findViewById(R.id.gender), person.getString(R.string.ob_famale));
        // The photo shows, in its place, before any is uploaded.
        seen(person.findViewById(R.id.header));

        // Nickname round trip: an empty save is refused with a toast, and a filled one is stored,
        // finishes the screen and updates both the personal screen and the Me tab.
        tap(person.findViewById(R.id.nike_name_rl));
        Activity nickname = follow(person);
        // Its title bar spans the screen: the title shows its word between the back arrow and Save.
        seen(nickname.findViewById(R.id.topBarTitle));
        // Save alone ends the bar: no empty button beside it.
        assertFalse(nickname.findViewById(R.id.right_view2).isShown());
        EditText field = nickname.findViewById(R.id.nike_name);
        assertEquals("Reader", field.getText().toString());
        // Clearing the field first makes the next Save hit the empty-nickname check rather than
        // submit "Reader" again.
        tap(nickname.findViewById(R.id.remove));
        tap(text(nickname, nickname.getString(R.string.nav_save)));
        toastShows(nickname.getString(R.string.empty_nick_name));
        type(field, "Wren");
        tap(text(nickname, nickname.getString(R.string.nav_save)));
        toastShows(nickname.getString(R.string.submit_successs));
        // A successful save finishes the nickname screen, so the checks below read the screens
        // underneath it.
        assertTrue(nickname.isFinishing());
        assertEquals("Wren", UserActions.user().getString("nickName"));
        shows(person.findViewById(R.id.nike_name), "Wren");
        // The Me tab's own name view shows the new nickname as well as the personal screen.
        shows(main.findViewById(R.id.name), "Wren");

        // Gender: tapping the men row selects its mark and clears the women one, and leaving with
        // the back arrow leaves sex 1 on the account.
        tap(person.findViewById(R.id.gender_rl));
        Activity gender = follow(person);
        seen(gender.findViewById(R.id.topBarTitle));
        tap(gender.findViewById(R.id.gender_men_ll));
        assertTrue(gender.findViewById(R.id.men_sel).isSelected());
        assertFalse(gender.findViewById(R.id.women_sel).isSelected());
        tap(gender.findViewById(R.id.common_back));
        assertTrue(gender.isFinishing());
        shows(person.findViewById(R.id.gender), person.getString(R.string.ob_male));
        // Sex 1 goes with the male label asserted just above.
        assertEquals(1, UserActions.user().getIntValue("sex"));
    }

    @Test
    public void boundEmailChangesOnTheServerAndShowsBack() throws Exception {
        MainActivity main = meTab();
        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.bind_email)));
        Activity bind = follow(main);
        EditText email = bind.findViewById(R.id.email_edit);
        // A new account has no email bound, so the field starts empty.
        assertEquals("", email.getText().toString());

        // With no @ the address is refused by a dialog, and the account's eMail stays the empty
        // string.
        type(email, "wren.reader.example");
        tap(text(bind, bind.getString(R.string.nav_submit)));
        dialogText("Invalid email address");
        assertEquals("", UserActions.user().getString("eMail"));

        type(email, "wren@reader.example");
        tap(text(bind, bind.getString(R.string.nav_submit)));
        dialogText("Email wren@reader.example is bound to your account");
        assertEquals("wren@reader.example", UserActions.user().getString("eMail"));

        // Back on the Me tab (another tab and this one again), the screen reads the account afresh.
        bind.finish();
        StartApp.idle(1600);
        tap(main.findViewById(R.id.store_tab));
        tap(main.findViewById(R.id.user_tab));
        StartApp.idle(500);
        // The screen is opened again from the Me tab, so the field is filled from the account
        // rather than from what was typed earlier.
        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.bind_email)));
        Activity again = follow(main);
        EditText shown = again.findViewById(R.id.email_edit);
        // The supplier returns null until the field holds the bound address, so the wait ends only
        // once it is shown.
        waitFor(() -> "wren@reader.example".contentEquals(shown.getText()) ? true : null);
        // Once an address is bound, the field can no longer be edited.
        assertFalse(shown.isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.header));
        Activity person = follow(main);
        // The empty loop drains every activity-for-result started so far. The assertNull below and
        // each later wait then see only what the photo choice itself starts.
        while (shadowOf(person).getNextStartedActivityForResult() != null) {
            // the screens started so far (this one among them)
        }

        // The choice's items carry their words; Cancel changes nothing.
        PopupWindow choice = photoChoice(person);
        assertEquals("Take photo", ((TextView) seen(choice.getContentView().findViewById(R.id.takePhotoText))).getText().toString());
        assertEquals("Album", ((TextView) seen(choice.getContentView().findViewById(R.id.albumText))).getText().toString());
        TextView cancel = (TextView) seen(choice.getContentView().findViewById(R.id.cancelText));
        assertEquals("Cancel", cancel.getText().toString());
        tap(cancel);
        assertFalse(choice.isShowing());
        // Cancel starts no camera or picker and uploads nothing, so the avatar is still null.
        assertNull(shadowOf(person).getNextStartedActivityForResult());
        assertNull(UserActions.user().getString("avatar"));

        // The host's GPU: the crop screen asks it (through EGL, which has no natives under Robolectric) how large a
        // picture it may show, and keeps the answer.
        ReflectionHelpers.setStaticField(BitmapUtils.class, "mMaxTextureSize", 4096);

        // Take photo asks the host's camera (the camera allowed); the user comes back without a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(photoChoice(person).getContentView().findViewById(R.id.takePhotoText));
        // Waits for the camera intent, then answers it with RESULT_CANCELED and no data; the album
        // picks below must still work after this.
        ShadowActivity.IntentForResult camera = waitFor(() -> shadowOf(person).getNextStartedActivityForResult());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        // Color.rgb packs full alpha, so green is 0xFF1EA046, which as an int is -14770106.
        // pickAndCrop then writes it as picked--14770106.png.
        int green = Color.rgb(30, 160, 70);
        pickAndCrop(person, green);
        // The avatar key turning non-null shows that the upload reached the account before the
        // drawn colour is checked.
        waitFor(() -> UserActions.user().getString("avatar"));
        // Polls until the personal screen's header centre is drawn close to green; middleColour's
        // null on a zero-size view keeps the wait going.
        waitFor(() -> near(green, middleColour(person.findViewById(R.id.header))) ? true : null);
        // On the Me tab the colour is read from the header's first child.
        View meHeader = ((ViewGroup) main.findViewById(R.id.header)).getChildAt(0);
        waitFor(() -> near(green, middleColour(meHeader)) ? true : null);

        // A second picture replaces the first.
        String first = UserActions.user().getString("avatar");
        int blue = Color.rgb(40, 80, 200);
        pickAndCrop(person, blue);
        // The wait inverts its test: it returns null while the avatar is still the first one, and
        // ends once the value changes.
        waitFor(() -> first.equals(UserActions.user().getString("avatar")) ? null : true);
        waitFor(() -> near(blue, middleColour(person.findViewById(R.id.header))) ? true : null);
        waitFor(() -> near(blue, middleColour(meHeader)) ? true : null);
    }

    /** The user taps "Profile photo" and the choice pops up. */
    private static PopupWindow photoChoice(Activity person) throws Exception {
        // The popup shown before the tap is kept so that the wait below accepts only a different
        // popup object that is showing.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(person.findViewById(R.id.panel_head));
        return waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != before && popup.isShowing() ? popup : null;
        });
    }

    /**
     * Album: the host's picker hands back a picture of one colour, the crop screen opens and its crop control is
     * tapped, its result goes back to the profile.
     */
    private static void pickAndCrop(Activity person, int colour) throws Exception {
        // Each call opens a fresh photo choice and taps Album, which must start an
        // ACTION_GET_CONTENT request for a result.
        tap(photoChoice(person).getContentView().findViewById(R.id.albumText));
        ShadowActivity.IntentForResult pick = waitFor(() -> shadowOf(person).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 120×90 picture filled with one colour, so any centre pixel of the cropped and scaled
        // result should still carry that colour.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        // The colour goes into the file name, so the green and blue picks write separate files in
        // the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + colour + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is delivered as RESULT_OK, with the file's Uri as the data.
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = waitFor(() -> shadowOf(person).getNextStartedActivityForResult());
        // The profile's crop request is not run by itself, so the test starts the crop activity
        // from that same intent.
        Activity cropper = StartApp.start(crop.intent);
        // The crop menu item is looked up again and again until it exists, and is then tapped.
        tap(waitFor(() -> cropper.findViewById(com.canhub.cropper.R.id.crop_image_menu_crop)));
        waitFor(() -> cropper.isFinishing() ? true : null);
        // The cropper's own result code and intent are handed to the profile as the answer to its
        // crop request, which drives the upload.
        shadowOf(person).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The colour at the middle of the view as drawn. */
    private static Integer middleColour(View view) {
        // Bitmap.createBitmap throws on a zero width or height. Returning null instead lets near()
        // answer false, so a view not yet laid out just keeps the wait polling.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Each channel must differ by less than 12 and alpha is ignored. For example, a drawn
     * (35,155,70) is near green (30,160,70), since the differences are 5, 5 and 0, while
     * (30,175,70) is not.
     */
    private static boolean near(int colour, Integer shown) {
        return shown != null && Math.abs(Color.red(colour) - Color.red(shown)) < 12
                && Math.abs(Color.green(colour) - Color.green(shown)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(shown)) < 12;
    }
}
