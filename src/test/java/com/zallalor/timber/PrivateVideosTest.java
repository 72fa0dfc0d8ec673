/*
 * Walks through the PIN-guarded private video screens, starting from MainActivity's menu: setting
 * a first PIN and recovery email, unlocking with a saved PIN, the recovery link after failed
 * tries, reading the PIN back by email, changing the PIN, and listing private videos. PINs are
 * typed by pressing keypad buttons, and saved state is seeded and read directly in the preferences
 * file the app uses.
 */
package com.zallalor.timber;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zallalor.timber.activities.Forgetpin;
import com.zallalor.timber.activities.MainActivity;
import com.zallalor.timber.activities.PrivateVideo;
import com.zallalor.timber.activities.SetmailActivity;
import com.zallalor.timber.activities.SetpinActivity;
import com.zallalor.timber.stubs.MediaStoreProvider;

import free.online.hd.media.offline.song.ultra.star.com.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PrivateVideosTest extends AppTestBase {

    /**
     * Indexed by digit value, so DIGITS['7' - '0'] is the 7 button.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private static SharedPreferences store() {
        // The file in which the screens keep the PIN under "pin" and the recovery email under
        // "email_id".
        return RuntimeEnvironment.getApplication().getSharedPreferences("video_player", Context.MODE_PRIVATE);
    }

    private static void savePin() {
        // commit writes synchronously, so the saved PIN is in place before the PIN screen reads
        // it.
        store().edit().putString("pin", "1234").putString("email_id", "me@example.com").commit();
    }

    /** MainActivity's way into the private videos. */
    private static SetpinActivity pinScreen() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_private_videos);
        return next(main, SetpinActivity.class);
    }

    private static void press(Activity pinScreen, String keys) {
        for (char key : keys.toCharArray()) {
            // C presses the clear key and any digit presses its own button; idle after each press
            // lets that key's work finish before the next one.
            pinScreen.findViewById(key == 'C' ? R.id.btnClear : DIGITS[key - '0']).performClick();
            idle();
        }
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, since an activity is not a View.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void firstPinOpensTheEmailScreenShowingIt() {
        SetpinActivity pin = pinScreen();
        // With no saved PIN, four digits complete entry and move on to the email screen.
        press(pin, "1234");
        assertEquals("1234", text(next(pin, SetmailActivity.class), R.id.txtPin));
    }

    @Test
    public void recoveryEmailIsPickedCheckedAndSavedWithThePin() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann@example.com", "com.example"));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("bob@example.com", "com.example"));
        SetpinActivity pin = pinScreen();
        press(pin, "1234");
        SetmailActivity mail = next(pin, SetmailActivity.class);
        mail.findViewById(R.id.btnmail).performClick();
        ListView accounts = ((AlertDialog) dialog()).getListView();
        assertEquals(2, accounts.getAdapter().getCount());
        // Picks the second account, whose name then fills the email field.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        EditText email = (EditText) mail.findViewById(R.id.txtmail);
        assertEquals("bob@example.com", email.getText().toString());

        email.setText("not an email");
        shadowOf(mail).clickMenuItem(R.id.next);
        assertEquals("Invalid Email Address", email.getError().toString());
        // A rejected email leaves nothing saved.
        assertNull(store().getString("pin", null));

        email.setText("bob@example.com");
        shadowOf(mail).clickMenuItem(R.id.next);
        assertEquals("1234", store().getString("pin", null));
        assertEquals("bob@example.com", store().getString("email_id", null));
        // Only a valid email saves the PIN and email together and opens the private list.
        next(mail, PrivateVideo.class);
    }

    @Test
    public void unlockTakesTheRightPinAndOffersRecoveryAfterThreeWrongOnes() {
        savePin();
        SetpinActivity pin = pinScreen();
        View forgot = pin.findViewById(R.id.forgot_pin);
        press(pin, "1111");
        assertEquals("Code is wrong", toast());
        press(pin, "2222");
        // After two wrong tries the recovery link is still hidden; the third try shows it.
        assertEquals(View.GONE, forgot.getVisibility());
        press(pin, "3333");
        assertEquals(View.VISIBLE, forgot.getVisibility());
        // C takes back the last digit, so 1, 2, 9, C, 3, 4 enters 1234 and unlocks.
        press(pin, "129C34");
        next(pin, PrivateVideo.class);
    }

    @Test
    public void forgotPinShowsThePinForTheSavedEmail() {
        savePin();
        SetpinActivity pin = pinScreen();
        // Twelve digits make three wrong four-digit tries, which is enough to show the recovery
        // link.
        press(pin, "111122223333");
        pin.findViewById(R.id.forgot_pin).performClick();
        Forgetpin forgot = next(pin, Forgetpin.class);
        EditText email = (EditText) forgot.findViewById(R.id.txtmail);
        email.setText("other@example.com");
        shadowOf(forgot).clickMenuItem(R.id.retrive);
        assertEquals("Email Id is not correct", toast());
        // A wrong email leaves the PIN hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.show_pin).getVisibility());

        email.setText("me@example.com");
        shadowOf(forgot).clickMenuItem(R.id.retrive);
        assertEquals("Your PIN is : 1234", text(forgot, R.id.show_pin));
        forgot.findViewById(R.id.go_back).performClick();
        next(forgot, MainActivity.class);
    }

    @Test
    public void modifyPinTakesTheCurrentThenTheConfirmedNewPin() {
        savePin();
        SetpinActivity pin = pinScreen();
        press(pin, "1234");
        PrivateVideo privateVideo = next(pin, PrivateVideo.class);
        shadowOf(privateVideo).clickMenuItem(R.id.modify_pin);
        SetpinActivity modify = next(privateVideo, SetpinActivity.class);
        // The prompt follows the three stages: current PIN, new PIN, then confirmation.
        assertEquals("Enter Current Pin", text(modify, R.id.txtPinText));
        press(modify, "9999");
        assertEquals("Code is wrong", toast());
        press(modify, "1234");
        assertEquals("Enter New Pin", text(modify, R.id.txtPinText));
        press(modify, "5678");
        assertEquals("Confirm New Pin", text(modify, R.id.txtPinText));
        press(modify, "5670");
        assertEquals("Pin is not same", toast());
        // After a mismatch the screen stays on confirmation and still holds the new PIN, so
        // retyping 5678 completes the change.
        press(modify, "5678");
        assertEquals("Pin changed", toast());
        assertEquals("5678", store().getString("pin", null));
        next(modify, PrivateVideo.class);
    }

    @Test
    public void privateListShowsTheVideosUnderMyplayer() throws Exception {
        video("myplayer/secret.mp4", 5000);
        // An entry with no duration is still listed and shows 0:00.
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), "myplayer/unknown.mp4", null);
        video("Movies/a.mp4", 1000);
        savePin();
        SetpinActivity pin = pinScreen();
        press(pin, "1234");
        RecyclerView list = (RecyclerView) next(pin, PrivateVideo.class).findViewById(R.id.lstprivatevideolist);
        // Two rows, because only files under myplayer count and the Movies file does not.
        assertEquals(2, list.getChildCount());
        // 5000 ms formats as 0:05.
        assertEquals("0:05", text(row(list, R.id.txtvdotitle, "secret.mp4"), R.id.txtvdoduration));
        assertEquals("0:00", text(row(list, R.id.txtvdotitle, "unknown.mp4"), R.id.txtvdoduration));
    }
}
