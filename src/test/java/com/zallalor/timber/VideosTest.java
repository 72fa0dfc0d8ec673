/*
 * Checks the per-video actions in the Movies folder list: tapping a row to play it, and the row
 * menu's share, edit, lock, rename and delete. Before each test two videos are seeded, clip.mp4 at
 * 65 s and other.mp4, and the folder is opened. mediaStoreRows counts all video entries so that
 * tests can see whether the media store followed a file change.
 */
package com.zallalor.timber;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zallalor.timber.activities.SeekbarActivity;
import com.zallalor.timber.activities.VideoActiity;
import com.zallalor.timber.activities.VideoPlayerActivity;

import free.online.hd.media.offline.song.ultra.star.com.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTestBase {

    private File clip;
    private VideoActiity videos;
    private RecyclerView list;

    @Before
    public void openMovies() throws Exception {
        // clip is the file on disk that the tests delete, recreate and check.
        clip = video("Movies/clip.mp4", 65000);
        video("Movies/other.mp4", 1000);
        videos = openFolder(startMain(), "Movies");
        list = (RecyclerView) videos.findViewById(R.id.video_list);
    }

    private View clipRow() {
        return row(list, R.id.txtvdotitle, "clip.mp4");
    }

    private void pickOnClip(int itemId) {
        // img_dot2 is the menu button on a video row.
        pick(clipRow().findViewById(R.id.img_dot2), itemId);
    }

    private static int mediaStoreRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // The query has no filter, so the result is the total number of seeded videos that remain.
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private static void confirm() {
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void tappingAVideoPlaysItWithItsName() {
        clipRow().performClick();
        VideoPlayerActivity player = next(videos, VideoPlayerActivity.class);
        assertEquals("clip.mp4", player.getSupportActionBar().getTitle());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(clip.getPath(), video.getVideoPath());
        // The path reaches the VideoView, and playback has been started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void shareSendsAContentUriOfTheProvider() {
        pickOnClip(R.id.video_share_menu);
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI from the app's own provider authority rather than a file
        // path, and the clip's path sits at its end.
        assertEquals("free.online.hd.media.offline.song.ultra.star.com.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Movies/clip.mp4"));
    }

    @Test
    public void editOpensTheConfiguredSeekBar() {
        pickOnClip(R.id.video_edit_menu);
        SeekbarActivity edit = next(videos, SeekbarActivity.class);
        SeekBar bar = (SeekBar) edit.findViewById(R.id.bubble_seekbar);
        // The seek bar's thumb is tinted with the accent color.
        assertEquals(ContextCompat.getColor(edit, R.color.colorAccent), bar.getThumbTintList().getDefaultColor());
    }

    @Test
    public void lockMovesTheFileIntoMyplayerAndDropsTheRow() {
        pickOnClip(R.id.lock_video);
        // Lock asks for confirmation first.
        confirm();
        assertEquals("Video is locked", toast());
        assertFalse(clip.exists());
        // Locking moves the file into myplayer under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "myplayer/clip.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // The row and the media store entry both go, each count dropping from 2 to 1.
        assertEquals(1, mediaStoreRows());
    }

    @Test
    public void lockFailsWhenTheFileIsGoneOrItsNameIsTaken() throws Exception {
        clip.delete();
        pickOnClip(R.id.lock_video);
        confirm();
        assertEquals("Failed to lock video", toast());
        // On failure both rows stay.
        assertEquals(2, list.getAdapter().getItemCount());

        clip.createNewFile();
        File locked = new File(Environment.getExternalStorageDirectory(), "myplayer/clip.mp4");
        locked.getParentFile().mkdir();
        // A one-byte file already holds the target name; the lock fails, and its length of 1 shows
        // it was not overwritten.
        Files.write(locked.toPath(), new byte[]{1});
        pickOnClip(R.id.lock_video);
        confirm();
        assertEquals("Failed to lock video", toast());
        assertTrue(clip.exists());
        assertEquals(1, locked.length());
    }

    @Test
    public void renameKeepsTheExtension() {
        pickOnClip(R.id.video_rename_menu);
        // The field is prefilled without the extension; a name with slashes fails and the file
        // stays.
        renameTo("clip", "no/such/dir");
        assertEquals("Failed to rename file", toast());
        assertTrue(clip.exists());

        pickOnClip(R.id.video_rename_menu);
        // other would become other.mp4, which already exists, so this rename fails too.
        renameTo("clip", "other");
        assertEquals("Failed to rename file", toast());
        assertTrue(clip.exists());

        pickOnClip(R.id.video_rename_menu);
        renameTo("clip", "trip");
        // trip gets the kept .mp4 extension.
        assertEquals("File Renamed", toast());
        assertFalse(clip.exists());
        File trip = new File(clip.getParentFile(), "trip.mp4");
        assertTrue(trip.exists());

        // The row and the media store follow the file
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.DATA + "=?", new String[]{trip.getPath()}, null);
        // Exactly one media store entry now holds the new path.
        assertEquals(1, cursor.getCount());
        cursor.close();
        row(list, R.id.txtvdotitle, "trip.mp4").performClick();
        // Tapping the row plays the renamed file's path.
        assertEquals(trip.getPath(), shadowOf((VideoView) next(videos, VideoPlayerActivity.class).findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void deleteRemovesTheRowAndTheMediaStoreEntry() {
        pickOnClip(R.id.video_delete_menu);
        confirm();
        assertEquals("Video Deleted", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        // The count drops at once; idle lets the list lay out before its first child is read.
        idle();
        assertEquals("other.mp4", text(list.getChildAt(0), R.id.txtvdotitle));
        // The media store entry and the file are gone too.
        assertEquals(1, mediaStoreRows());
        assertFalse(clip.exists());
    }
}
