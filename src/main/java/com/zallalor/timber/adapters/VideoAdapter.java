/*
 * Shows videos in a RecyclerView, each row with its title, duration and a thumbnail made from the
 * file. Tapping a row starts VideoPlayerActivity with the video's id, path and title. Each row's
 * overflow menu can share the file through a FileProvider URI, open SeekbarActivity, lock, rename
 * or delete. Locking moves the file into a "myplayer" folder and drops its media store row.
 * Renaming keeps the file's extension and updates both the media store row and the list entry,
 * while deleting removes the media store row and the list entry. The caller's list is changed in
 * place, and positions captured at bind time are read again when the dialogs are answered.
 */
package com.zallalor.timber.adapters;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.timber.activities.SeekbarActivity;
import com.zallalor.timber.activities.VideoPlayerActivity;
import com.zallalor.timber.models.Video;
import com.zallalor.timber.utils.PrefUtils;
import com.zallalor.timber.widgets.SectionNameProvider;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.io.File;
import java.util.ArrayList;

/**
 * getSectionName is implemented for SectionNameProvider and returns null for every position.
 */
public class VideoAdapter extends BaseListAdapter implements SectionNameProvider {

    /**
     * The caller's list, held by reference: lock, rename and delete change it in place.
     */
    ArrayList<Video> videos;
    Context context;
    /**
     * A snapshot of the ids taken in the constructor. Later removals from videos do not update it.
     */
    private long[] videoIds;
    private VideoAdapter adapter;
    /**
     * The sort order is read from PrefUtils once, when the adapter is built.
     */
    private String sortOrder;

    public VideoAdapter(ArrayList<Video> videos, Context context){
        this.videos = videos;
        this.context = context;
        // This must run after videos is assigned, because getVideoIds reads the list's size and
        // entries.
        videoIds = getVideoIds();
        sortOrder = PrefUtils.getSortOrder(context);
        adapter = this;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Inflates row_video without attaching it; RecyclerView adds the view itself.
     */
    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((VideoViewHolder) holder, position);
    }

    /**
     * Fills the row and wires the tap and menu listeners. The path and the position are captured
     * here, so a rename that is followed by notifyItemChanged rebinds the row with the new path.
     */
    public void bindHolder(final VideoViewHolder holder, final int position) {
        final Video video = videos.get(position);
        final String path = video.getPath();

        holder.title.setText(video.getName());
        holder.duration.setText(video.getDuration());

        // Parsing a plain file path gives a Uri whose getPath returns that path. The thumbnail is
        // decoded on the calling thread during the bind. If no frame can be decoded,
        // createVideoThumbnail returns null and the image is cleared.
        Uri uri = Uri.parse(video.getPath());
        holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(uri.getPath(),
                MediaStore.Video.Thumbnails.MICRO_KIND));

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player gets the id read from the list at click time, but the path and title
                // captured or shown at bind time.
                Intent i = new Intent(context,VideoPlayerActivity.class );
                i.putExtra("video_id",videos.get(position).getId());
                i.putExtra("file_uri",path);
                i.putExtra("videoname",holder.title.getText().toString());
                context.startActivity(i);
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the tapped overflow button.
                PopupMenu pm = new PopupMenu(context,v);
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()){
                            case R.id.video_share_menu:
                                // getUriForFile throws IllegalArgumentException unless the
                                // authority matches a FileProvider declared by the app and the
                                // file lies in one of its configured paths.
                                Uri uri = FileProvider.getUriForFile(context,
                                        "free.online.hd.media.offline.song.ultra.star.com.provider",
                                        new File(videos.get(position).getPath()));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // The chooser lets the user pick any app that accepts ACTION_SEND
                                // with a video type.
                                context.startActivity(Intent.createChooser(intent, "Share"));
                                break;

                            case R.id.video_edit_menu:
                                // SeekbarActivity is started with no extras, so it learns nothing
                                // about which video was chosen.
                                Intent i2 = new Intent(context,SeekbarActivity.class );
                                context.startActivity(i2);
                                break;
                            case R.id.lock_video:

                                // Locking moves the video into the "myplayer" folder on external storage
                                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                                        .title("Lock Video")
                                        .content("Are you sure you want to delete " + videos.get(position).getName() + " ?")
                                        .positiveText("Lock")
                                        .negativeText("Cancel")
                                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
                                                // The folder is created only when it is missing, and
                                                // the mkdir result is not checked. If the folder
                                                // cannot be made, the rename below fails and the
                                                // failure toast shows.
                                                File sdCard = Environment.getExternalStorageDirectory();
                                                File directory = new File(sdCard, "/myplayer");
                                                if (!directory.exists())
                                                    directory.mkdir();
                                                File oldFile = new File(videos.get(position).getPath());
                                                String path2 = Environment.getExternalStorageDirectory() + "/myplayer/";
                                                // The target keeps the video's name: "clip.mp4", for
                                                // example, becomes "<external
                                                // storage>/myplayer/clip.mp4".
                                                File newFile = new File(path2 + videos.get(position).getName());
                                                Log.d("trace from", "" + oldFile);
                                                Log.d("trace to", "" + newFile);
                                                // File.renameTo reports failure by returning false
                                                // rather than throwing, and would replace a locked
                                                // file of the same name. On either failure nothing
                                                // else changes except the failure toast.
                                                if (!newFile.exists() && oldFile.renameTo(newFile)) {
                                                    Toast.makeText(context, "Video is locked", Toast.LENGTH_LONG).show();
                                                    // Drops the media store row by id so that media
                                                    // queries no longer list the moved file.
                                                    Uri uri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.get(position).getId());
                                                    context.getContentResolver().delete(uri2, null, null);
                                                    // After removing the entry, notifyItemRangeChanged
                                                    // rebinds the rows that follow. Their listeners
                                                    // captured positions that are now one too high, and
                                                    // rebinding refreshes them.
                                                    videos.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    adapter.notifyItemRangeChanged(position, getItemCount());
                                                    // From KitKat on, the storage root is sent as a
                                                    // scan-file broadcast; older versions send a
                                                    // media-mounted broadcast instead to trigger a
                                                    // rescan.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                                                        context.sendBroadcast(intent);
                                                    } else context.sendBroadcast(
                                                            new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                                } else {
                                                    Toast.makeText(context, "Failed to lock video", Toast.LENGTH_LONG).show();

                                                }
                                            }

                                        })
                                        .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
                                                // Cancel only closes the prompt.
                                                materialDialog.dismiss();
                                            }

                                        })
                                        .show();

                                break;
                            case R.id.video_rename_menu:

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Rename Video");

                                final EditText input = new EditText(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                input.setLayoutParams(lp);
                                // from is final so that the positive-button listener can build the
                                // target next to it.
                                final File from = new File(videos.get(position).getPath());
                                final String extension;
                                // Takes everything from the last "." in the absolute path, dot
                                // included: "/sdcard/Movies/clip.mp4" gives ".mp4".
                                extension = from.getAbsolutePath().substring(from.getAbsolutePath().lastIndexOf("."));
                                // Every occurrence of the extension is removed from the name, so
                                // "clip.mp4" is shown as "clip" and the user edits only the base
                                // name.
                                input.setText(videos.get(position).getName().replace(extension, ""));
                                builder.setView(input);
                                builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The directory of the file: for path
                                        // "/sdcard/Movies/clip.mp4" this gives "/sdcard/Movies/".
                                        // An input of "trip" then targets
                                        // "/sdcard/Movies/trip.mp4". Another file of that name is
                                        // not replaced.
                                        String path2 = from.getParent() + File.separator;
                                        final File to = new File(path2 + input.getText().toString() + extension);
                                        // A case-only change such as "Trip" for "trip" passes the
                                        // guard through the equalsIgnoreCase branch, even where
                                        // to.exists() already reports the same file.
                                        if ((!to.exists() || to.getPath().equalsIgnoreCase(from.getPath())) && from.renameTo(to)) {
                                            Toast.makeText(context, "File Renamed", Toast.LENGTH_LONG).show();
                                            // The media store row and the list entry follow the file
                                            ContentValues values = new ContentValues();
                                            // Both DATA and DISPLAY_NAME are updated, so the media
                                            // store row matches the new file name.
                                            values.put(MediaStore.Video.Media.DATA, to.getPath());
                                            values.put(MediaStore.Video.Media.DISPLAY_NAME, to.getName());
                                            context.getContentResolver().update(ContentUris.withAppendedId(
                                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.get(position).getId()), values, null, null);
                                            // The Video constructor takes name, duration, path and
                                            // id, in that order. Duration and id are carried over
                                            // from the old entry.
                                            videos.set(position, new Video(to.getName(), videos.get(position).getDuration(), to.getPath(), videos.get(position).getId()));
                                            adapter.notifyItemChanged(position);
                                        } else {
                                            // Shown when the target is taken or renameTo returns
                                            // false; in both cases the media store and list stay
                                            // as they were.
                                            Toast.makeText(context, "Failed to rename file", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                                builder.show();
                                break;
                            case R.id.video_delete_menu:

                                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                                        .title("Delete Video")
                                        .content("Are you sure you want to delete " + videos.get(position).getName() + " ?")
                                        .positiveText("Delete")
                                        .negativeText("Cancel")
                                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {

                                                File file = new File(videos.get(position).getPath());
                                                Uri uri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.get(position).getId());
                                                // Deletes the media store row by id, then removes
                                                // the list entry. Rows that follow are rebound for
                                                // the same reason as after a lock.
                                                context.getContentResolver().delete(uri2, null, null);
                                                Toast.makeText(context, "Video Deleted", Toast.LENGTH_LONG).show();
                                                videos.remove(position);
                                                adapter.notifyItemRemoved(position);
                                                adapter.notifyItemRangeChanged(position, getItemCount());

                                            }
                                        })
                                        .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
                                                // Cancel only closes the prompt.
                                                materialDialog.dismiss();
                                            }

                                        })
                                        .show();
                                break;
                        }
                        // Returning false reports the click to PopupMenu as not handled.
                        return false;
                    }
                });
                // This menu resource differs from the one the folder rows use.
                pm.inflate(R.menu.video_popup_menu2);
                pm.show();
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Delegates so that the typed createHolder builds the row.
        return createHolder(parent,i);
    }


    /**
     * Copies each video's id field, in list order, into a new array; an empty list gives an empty
     * array.
     */
    public long[] getVideoIds(){
        long[] ret = new long[getItemCount()];
        for(int i = 0 ; i < getItemCount() ; i++){
            ret[i] = videos.get(i).id;
        }
        return ret;
    }

    @Override
    public String getSectionName(int position) {
        return null;
    }

    /**
     * Looks up the row's views once per inflated view, so binding reads the cached fields.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{

        TextView title, duration;
        ImageView thumbnail;
        LinearLayout row;
        ImageView menuButton;

        public VideoViewHolder(View itemView) {
            super(itemView);

            duration = (TextView)itemView.findViewById(R.id.txtvdoduration);
            title = (TextView)itemView.findViewById(R.id.txtvdotitle);
            thumbnail = (ImageView)itemView.findViewById(R.id.imgvdothumb);
            row = (LinearLayout)itemView.findViewById(R.id.lymyvideo);
            menuButton = (ImageView)itemView.findViewById(R.id.img_dot2);
        }
    }

}
