/*
 * The starter, not a test (it asserts nothing, and the test run leaves it out): it starts
 * MainActivity under Robolectric with the videos of a text file in the media store stand-in, and
 * prints the rows that the folder list shows. Each line of the file is a path under external
 * storage and a duration in milliseconds. Run it from the project folder:
 *     mvn -q test -Dtest=StartApp -Dvideos=stubs/videos.txt
 */
package com.zallalor.timber.stubs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalor.timber.activities.MainActivity;

import free.online.hd.media.offline.song.ultra.star.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        MediaStoreProvider.register();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("videos", "stubs/videos.txt")))) {
            line = line.trim();
            if (!line.isEmpty()) {
                // Splits at the last space, so a path may hold spaces: "videos/a b.mp4 60000"
                // gives path "videos/a b.mp4" and 60000 ms.
                int split = line.lastIndexOf(' ');
                MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), line.substring(0, split).trim(),
                        Long.parseLong(line.substring(split + 1)));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView folderList = (RecyclerView) activity.findViewById(R.id.video_folder_recycler_view);
        // Only rows the RecyclerView has laid out are children, so folders past the visible area
        // are not printed.
        for (int i = 0; i < folderList.getChildCount(); i++) {
            View row = folderList.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.lblfoldername)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.lblvideocount)).getText());
        }
    }
}
