/*
 * Gives the UI tests their shared steps: each test registers the media store provider first, seeds
 * videos with video, launches MainActivity, and moves from screen to screen with next, which takes
 * the intent the last activity started and builds its target. The row, pick, renameTo, dialog and
 * toast helpers find list rows by their text, work popup menus and dialogs, and read the latest
 * toast. Every step that clicks ends with idle, so work posted to the main looper has run before
 * the test checks anything.
 */
package com.zallalor.timber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.timber.activities.MainActivity;
import com.zallalor.timber.activities.VideoActiity;
import com.zallalor.timber.stubs.MediaStoreProvider;

import free.online.hd.media.offline.song.ultra.star.com.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app from its launcher, as a user would, over the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void registerMediaStore() {
        // Runs before each test, so the activities' queries reach the registered provider.
        MediaStoreProvider.register();
    }

    protected static File video(String path, long durationMillis) throws IOException {
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), path, durationMillis);
        // Relative paths such as Movies/a.mp4 resolve under external storage, the same place the
        // app reads them from.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving the clock, so delayed posts
        // wait for idleFor.
        shadowOf(getMainLooper()).idle();
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that from last started, checking that it is of the given type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // followed only once; if none was started, the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the intent hands its extras to the new activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The row of a list whose view textId shows text. */
    protected static View row(RecyclerView list, int textId, String text) {
        // Only rows laid out as children are searched, so rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), textId))) {
                return list.getChildAt(i);
            }
        }
        fail("No row shows " + text);
        // Unreachable because fail throws; the compiler still needs a return.
        return null;
    }

    protected static String text(View parent, int textId) {
        return ((TextView) parent.findViewById(textId)).getText().toString();
    }

    protected static RecyclerView folderList(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.video_folder_recycler_view);
    }

    protected static VideoActiity openFolder(MainActivity main, String name) {
        row(folderList(main), R.id.lblfoldername, name).performClick();
        idle();
        return next(main, VideoActiity.class);
    }

    /** Opens a row's menu with its menu button and picks an item. */
    protected static void pick(View menuButton, int itemId) {
        menuButton.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Answers the open rename dialog, whose field shows prefilled, with name. */
    protected static void renameTo(String prefilled, String name) {
        AlertDialog dialog = (AlertDialog) dialog();
        // The text field is the first child of the dialog's custom view container.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(prefilled, input.getText().toString());
        input.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
