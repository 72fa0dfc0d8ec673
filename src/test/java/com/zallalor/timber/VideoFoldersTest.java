/*
 * Checks the folder list on MainActivity: one row per folder that holds videos, with its count; an
 * empty list when external storage cannot be listed; pull to refresh; the fast scroller; opening a
 * folder; and the row menu's shuffle, refresh, rename and delete. Rebinds are counted with a data
 * observer, and timed behavior is checked by advancing the main looper's clock.
 */
package com.zallalor.timber;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zallalor.timber.activities.MainActivity;
import com.zallalor.timber.activities.VideoActiity;
import com.zallalor.timber.stubs.MediaStoreProvider;

import free.online.hd.media.offline.song.ultra.star.com.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoFoldersTest extends AppTestBase {

    /** Counts the adapter's rebinds of every row. */
    private static int[] rebinds(RecyclerView list) {
        // A one-element array lets the anonymous observer bump a count that the caller reads
        // later.
        final int[] count = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // onChanged fires on whole-list change notifications, not on item-range ones.
                count[0]++;
            }
        });
        return count;
    }

    @Test
    public void folderListShowsEachFolderWithItsCount() throws Exception {
        video("Movies/a.mp4", 1000);
        video("Movies/b.mp4", 1000);
        video("Download/c.mp4", 1000);
        // The entry without a duration still counts, so Download shows 2, like Movies.
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), "Download/d.mp4", null);
        RecyclerView list = folderList(startMain());
        assertEquals(2, list.getChildCount());
        assertEquals("2 videos", text(row(list, R.id.lblfoldername, "Movies"), R.id.lblvideocount));
        assertEquals("2 videos", text(row(list, R.id.lblfoldername, "Download"), R.id.lblvideocount));
    }

    @Test
    public void folderListIsEmptyWhenStorageCannotBeListed() {
        // Removes the external storage directory so that it cannot be listed.
        Environment.getExternalStorageDirectory().delete();
        assertEquals(0, folderList(startMain()).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshStopsTheSpinnerAfterTwoSecondsAndRebinds() throws Exception {
        video("Movies/a.mp4", 1000);
        MainActivity main = startMain();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        int[] rebinds = rebinds(folderList(main));
        // setRefreshing shows the spinner a pull would show; the listener comes from the private
        // mListener field because the layout offers no getter.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The spinner is still on at 1900 ms and off at 2000 ms, so it stops two seconds after the
        // refresh starts, with exactly one whole-list rebind.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(swipe.isRefreshing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(swipe.isRefreshing());
        assertEquals(1, rebinds[0]);
    }

    @Test
    public void draggingTheFastScrollerMovesTheList() throws Exception {
        for (int i = 0; i < 40; i++) {
            // Forty one-video folders, which become rows 0 to 39.
            video("Folder" + i + "/v.mp4", 1000);
        }
        MainActivity main = startMain();
        View scroller = main.findViewById(R.id.fastscroller2);
        // A down event at y equal to the view's height maps to proportion 1, so the position is 40
        // - 1 = 39.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, scroller.getHeight(), 0));
        // Advancing 100 ms lets the scroll and the layout run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        LinearLayoutManager layout = (LinearLayoutManager) folderList(main).getLayoutManager();
        assertEquals(39, layout.findLastVisibleItemPosition());
    }

    @Test
    public void tappingAFolderOpensItsVideos() throws Exception {
        video("Movies/a.mp4", 754000);
        // 754000 ms shows as 12:34, and 3725000 ms shows as 1:02:05, the hour form.
        video("Movies/b.mkv", 3725000);
        video("Download/c.mp4", 1000);
        VideoActiity videos = openFolder(startMain(), "Movies");
        Intent intent = videos.getIntent();
        assertEquals("Movies", intent.getStringExtra("name"));
        assertTrue(intent.getStringExtra("path").endsWith("/Movies"));
        assertEquals("Movies", videos.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.video_list);
        // Two rows, because the Download video is not in Movies.
        assertEquals(2, list.getChildCount());
        assertEquals("12:34", text(row(list, R.id.txtvdotitle, "a.mp4"), R.id.txtvdoduration));
        assertEquals("1:02:05", text(row(list, R.id.txtvdotitle, "b.mkv"), R.id.txtvdoduration));
    }

    @Test
    public void folderMenuShufflesAndRefreshes() throws Exception {
        video("Movies/a.mp4", 1000);
        RecyclerView list = folderList(startMain());
        View menu = row(list, R.id.lblfoldername, "Movies").findViewById(R.id.img_dot);
        pick(menu, R.id.popup_video_shuffle);
        assertEquals("All Videos Shuffle in Audio", toast());
        int[] rebinds = rebinds(list);
        pick(menu, R.id.refresh);
        // Refresh causes exactly one whole-list rebind.
        assertEquals(1, rebinds[0]);
    }

    @Test
    public void folderMenuRenamesTheFolderOnDisk() throws Exception {
        // The video sits in Movies/Movies, so the only row named Movies is the inner folder, and
        // movies is that inner directory.
        File movies = video("Movies/Movies/a.mp4", 1000).getParentFile();
        MainActivity main = startMain();
        View menu = row(folderList(main), R.id.lblfoldername, "Movies").findViewById(R.id.img_dot);
        pick(menu, R.id.popup_video_rename);
        // A name with slashes fails and leaves the folder in place.
        renameTo("Movies", "no/such/folder");
        assertEquals("Failed to rename folder", toast());
        assertTrue(movies.isDirectory());

        pick(menu, R.id.popup_video_rename);
        renameTo("Movies", "Films");
        assertEquals("Folder Renamed", toast());
        assertFalse(movies.exists());
        // Renaming moves the inner folder and its files within the outer Movies.
        assertTrue(new File(movies.getParentFile(), "Films/a.mp4").exists());

        // The row now stands for the renamed folder
        View films = row(folderList(main), R.id.lblfoldername, "Films");
        films.performClick();
        idle();
        VideoActiity videos = next(main, VideoActiity.class);
        // The row's path and name were updated, so the row opens Movies/Films, lists its video,
        // and prefills Films on a second rename.
        assertTrue(videos.getIntent().getStringExtra("path").endsWith("/Movies/Films"));
        row((RecyclerView) videos.findViewById(R.id.video_list), R.id.txtvdotitle, "a.mp4");
        pick(films.findViewById(R.id.img_dot), R.id.popup_video_rename);
        renameTo("Films", "Clips");
        assertEquals("Folder Renamed", toast());
        assertTrue(new File(movies.getParentFile(), "Clips/a.mp4").exists());
    }

    @Test
    public void folderMenuDeleteAsksAndCancelDismisses() throws Exception {
        File file = video("Movies/a.mp4", 1000);
        View menu = row(folderList(startMain()), R.id.lblfoldername, "Movies").findViewById(R.id.img_dot);
        pick(menu, R.id.popup_video_delete);
        MaterialDialog dialog = (MaterialDialog) dialog();
        assertTrue(dialog.isShowing());
        // The confirmation names the folder; the negative button closes it and deletes nothing.
        assertEquals("Are you sure you want to delete Movies ?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
    }
}
