/*
 * Shows the device's video folders in a list, each with how many videos it holds directly.
 * loadFolders reads the video table from MediaStore, keeps each video's parent directory once in
 * folderPaths and a Video per row in videos. It then runs one counting query per directory and
 * hands the resulting Folder list to a new FolderAdapter. It needs recyclerView and
 * swipeRefreshLayout, so onCreateView sets both before calling it. onPrepareOptionsMenu hides the
 * shuffle action while this fragment takes part in the menu.
 */
package com.zallalor.timber.video;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.timber.PreferenceStore;
import com.zallalor.timber.adapters.FolderAdapter;
import com.zallalor.timber.models.Folder;
import com.zallalor.timber.models.Video;
import com.zallalor.timber.helpers.TimeFormatter;
import com.zallalor.timber.widgets.FastScroller;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class VideoFolderFragment extends Fragment {

    private static final String TAG = VideoFolderFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private Context context;
    PreferenceStore playerPrefs;
    SwipeRefreshLayout swipeRefreshLayout;
    private FolderAdapter adapter;
    /**
     * A set, so a directory holding many videos yields one folder; its iteration order, not
     * sorted, decides the order of folders in the list.
     */
    private HashSet<String> folderPaths = new HashSet<>();
    ArrayList<String> folderNames = new ArrayList<>();
    ArrayList<Folder> folders = new ArrayList<>();
    ArrayList<Video> videos = new ArrayList<>();
    ArrayList<Video> extraVideos = new ArrayList<>();

    public VideoFolderFragment() {
        // Required empty public constructor
    }

    public void loadFolders() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File directory = new File(path);
        // The scan loop below runs once per entry in this directory. If the directory is empty, or
        // can't be listed (null, as without the storage permission), nothing is queried and no
        // folders are found.
        File[] files = directory.listFiles();
        Cursor cursor = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Columns are found below by name through getColumnIndex, so the order of this array does
        // not matter.
        String[] projection = {

                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.ALBUM

        };

        // A null selection makes the query return every row of the external video table.
        String selection = null;

        if(!TextUtils.isEmpty(null)){
            selection = MediaStore.Video.Media.TITLE + " != ''";
            selection = selection + " AND " + null;
        }

        // Everything found by an earlier call, such as for a view made again, is dropped first.
        folderNames.clear();
        folderPaths.clear();
        folders.clear();
        videos.clear();

        // Collect every video and the set of folders that contain videos
        for (int i = 0; files != null && i < files.length; i++) {
            // No sort order is passed, so rows arrive in the provider's default order; the cursor
            // is closed at the end of each pass.
            cursor = getContext().getContentResolver().query(uri, projection, selection, null, null);
            int id;
            int data, fileName, duration;

            id = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            fileName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            if (cursor.getCount() > 0) {


                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        do {
                            // DATA is the video's absolute path, so "/x/Movies/a.mp4" adds
                            // "/x/Movies" as a folder.
                            File file = new File(cursor.getString(data));
                            folderPaths.add(file.getParent());
                            String title = cursor.getString(fileName);
                            // The title loses only its last extension: "clip.final.mp4" has its
                            // last dot at 10, giving "clip.final"; "clip" has no dot, so the split
                            // is at its length and the title is kept whole.
                            int splitIndex = title.lastIndexOf(".") == -1 ? title.length() : title.lastIndexOf(".");
                            // MediaStore gives the duration in milliseconds; TimeFormatter turns
                            // it into the text stored on the Video.
                            videos.add(new Video(title.substring(0, splitIndex),
                                    TimeFormatter.formatDuration(cursor.getLong(duration)),
                                    cursor.getString(data), cursor.getLong(id)));

                        } while (cursor.moveToNext());


                    }
                }
                // The storage-root entry's name is recorded only when the query returned at least
                // one row.
                folderNames.add(files[i].getName());

            }
            cursor.close();

        }


        // Count the videos in each folder
        for (String folderPath : folderPaths) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{
                    MediaStore.Video.Media.DATA
            };

            // Only the folder's own videos: none in its subfolders, or in sibling folders that
            // share its name as a prefix, such as "/x/Movies2/v.mp4" for "/x/Movies".
            selection = MediaStore.Video.Media.DATA + " like? and " + MediaStore.Video.Media.DATA + " not like?";
            // For "/x/Movies", "/x/Movies/a.mp4" matches the first pattern, while
            // "/x/Movies/sub/b.mp4" also matches the second and is excluded.
            String[] selectionArgs = new String[]{folderPath + "/%", folderPath + "/%/%"};
            File file = new File(folderPath);

            cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // The row count becomes the folder's count as text, so three matching videos give "3".
            Folder f = new Folder(cursor.getCount() + "", file.getName(), file.toString());
            folders.add(f);
            cursor.close();
        }

        // A new adapter is made on each call, and it is handed swipeRefreshLayout.
        adapter = new FolderAdapter(getContext(), folders, swipeRefreshLayout);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the fragment to receive onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        // Kept so onCreateView can build PreferenceStore with it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_folder, container, false);
        // Uses the context saved in onCreate.
        playerPrefs = new PreferenceStore("player", context);
        recyclerView = (RecyclerView) root.findViewById(R.id.video_folder_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        FastScroller fastScroller = (FastScroller) root.findViewById(R.id.fastscroller2);
        // The scroller is tied to the list before loadFolders sets its adapter.
        fastScroller.setRecyclerView(recyclerView);
        // The queries run before the view is returned, so the list is already filled when it is
        // first shown.
        loadFolders();
        return root;
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu){
        MenuItem shuffleItem = menu.findItem(R.id.action_shuffle);
        // The item comes from the host's menu and may be absent, hence the null check; it is
        // hidden only while this fragment adds to the menu.
        if (shuffleItem != null)
            shuffleItem.setVisible(false);
    }
}
