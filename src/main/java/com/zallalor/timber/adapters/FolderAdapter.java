/*
 * Shows video folders in a RecyclerView, one row per Folder with its name and video count. Tapping
 * a row goes through an interstitial ad and opens VideoActiity with the folder's path and name
 * once the ad closes or fails to load. Each row's overflow menu can redraw the list, rename the
 * folder on disk or open a delete prompt. A rename also rewrites the stored paths of the folder's
 * videos in the media store. Every bind replaces the shared ad fields and re-attaches a
 * pull-to-refresh listener to the SwipeRefreshLayout passed to the constructor.
 */
package com.zallalor.timber.adapters;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.google.android.gms.ads.MobileAds;
import com.zallalor.timber.activities.VideoActiity;
import com.zallalor.timber.models.Folder;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held by reference: a rename replaces entries in it in place, so the
     * caller sees the new Folder objects too.
     */
    ArrayList<Folder> folders;
    private Context context;
    /**
     * Holds this adapter so the anonymous listeners below can call notify methods on it.
     */
    private FolderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Single ad shared by all rows. Each bind overwrites it, so a tap on any row uses the ad
     * created by the most recent bind.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;

    /**
     * The refresh layout is kept so that bindHolder can attach its refresh listener.
     */
    public FolderAdapter(Context context, ArrayList<Folder> folders,SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.folders = folders;
        adapter = this;
        this.refreshLayout = refreshLayout;
    }
    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list, so entries added or removed by the
        // caller show up after a notify call.
        return folders.size();
    }

    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FolderViewHolder) holder, position);
    }

    /**
     * Fills the row's text, starts a new ad load, and wires the row tap, the overflow menu and the
     * refresh listener. Work of this kind is repeated for every row each time a row is bound.
     */
    public void bindHolder(final FolderViewHolder holder, final int position) {
        holder.folderName.setText(folders.get(position).getName());
        // A count of 5, for example, is shown as "5 videos".
        holder.videoCount.setText(folders.get(position).getVideoCount()+" videos");
        // MobileAds is initialized again on every bind, before the ad object is created.
        MobileAds.initialize(context, context.getString(R.string.App_Id));
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.fullscreenads));
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A loaded ad is shown at once. Otherwise a new request is started and show is
                // called straight away; the onAdLoaded callback below shows the ad once loading
                // finishes.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {

                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.show();
                }
                // The folder opens once the ad fails to load or is done. An ad that loads only
                // after the tap is shown then.
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The position was captured when the row was bound, so the extras carry
                        // the path and name of the folder at that index in the list.
                        context.startActivity(new Intent(context, VideoActiity.class).putExtra("path", folders.get(position).getPath()).putExtra("name", folders.get(position).getName()));

                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad opens the same folder screen as the failed-load case.
                        context.startActivity(new Intent(context, VideoActiity.class).putExtra("path", folders.get(position).getPath()).putExtra("name", folders.get(position).getName()));

                    }

                });

            }
        });

                // Passes the bound position, which the menu actions use to look up the folder.
                setupPopupMenu(holder,position);
                // The listener is set again on every bind, and each new one replaces the last;
                // they all do the same thing.
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Waits 2000 ms, then stops the spinner and redraws every row from the
                        // current list. The list itself is not reloaded here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stop animation
                                refreshLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                            }
                        }, 2000L); // Delay in millis
                    }
                });



    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Delegates so that the typed createHolder builds the row.
        return createHolder(parent,i);
    }

    /**
     * Wires the row's overflow button. The final position is read again when a menu item or dialog
     * button is chosen.
     */
    private void setupPopupMenu(FolderViewHolder holder, final int position){
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context,v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.popup_video_shuffle:
                                // The shuffle entry only shows a toast.
                                Toast.makeText(context, "All Videos Shuffle in Audio", Toast.LENGTH_LONG).show();

                                break;
                            case R.id.refresh:
                                // Rebinds all rows from the list as it stands now.
                                adapter.notifyDataSetChanged();
                                break;
                            case R.id.popup_video_rename:

                                Log.d("trace path", ""+folders.get(position).getPath());
                                Log.d("trace name", ""+folders.get(position).getName());

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Rename Folder");

                                final EditText input = new EditText(context);
                                // The field is prefilled with the current folder name, so pressing
                                // OK without edits targets the same path.
                                input.setText(folders.get(position).getName());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                input.setLayoutParams(lp);
                                builder.setView(input);



                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                final File from = new File(folders.get(position).getPath());
                                // The parent path: "/sdcard/Movies" gives "/sdcard/", and an
                                // input of "Clips" targets "/sdcard/Clips".
                                String path2 = from.getParent() + File.separator;
                                final File to = new File(path2+input.getText().toString());
                                Log.d("trace from", ""+from);
                                Log.d("trace to", ""+to);
                                // File.renameTo returns false on failure rather than throwing. In
                                // that case neither the list nor the media store is touched.
                                if (from.renameTo(to)) {
                                    Toast.makeText(context, "Folder Renamed", Toast.LENGTH_LONG).show();
                                    // The row and the media store rows of its videos follow the folder
                                    folders.set(position, new Folder(folders.get(position).getVideoCount(), to.getName(), to.getPath()));
                                    notifyItemChanged(position);
                                    // Finds every video whose DATA starts with the old folder path
                                    // plus "/". In a LIKE pattern, "%" matches any run of
                                    // characters.
                                    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA},
                                            MediaStore.Video.Media.DATA + " like?", new String[]{from.getPath() + "/%"}, null);
                                    while (cursor != null && cursor.moveToNext()) {
                                        ContentValues values = new ContentValues();
                                        // Swaps the old prefix for the new one. With from
                                        // "/sdcard/Movies" (14 chars) and to "/sdcard/Clips",
                                        // "/sdcard/Movies/a.mp4" keeps its tail "/a.mp4" and
                                        // becomes "/sdcard/Clips/a.mp4".
                                        values.put(MediaStore.Video.Media.DATA, to.getPath() + cursor.getString(1).substring(from.getPath().length()));
                                        context.getContentResolver().update(ContentUris.withAppendedId(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)), values, null, null);
                                    }
                                    // Closes the cursor once all rows have been updated. A null
                                    // cursor skips both the loop and the close.
                                    if (cursor != null)
                                        cursor.close();


                                } else {


                                    Toast.makeText(context, "Failed to rename folder", Toast.LENGTH_LONG).show();
                                }

                               }
                        });

                        // The dialog has only an OK button; going back or tapping outside it
                        // closes the dialog without renaming.
                        builder.show();



                               break;
                            case R.id.popup_video_delete:

                                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                                        .title("Delete Folder")
                                        .content("Are you sure you want to delete " + folders.get(position).getName() + " ?")
                                        .positiveText("Delete")
                                        .negativeText("Cancel")
                                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
                                                // Confirming does nothing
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

                // The menu must be inflated before show, or the popup has no items.
                popupMenu.inflate(R.menu.video_popup_menu);
                popupMenu.show();


            }
        });
    }



    /**
     * Looks up the row's four views once per inflated view, so binding does not search the view
     * tree again.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView folderName;
        private TextView videoCount;
        private LinearLayout layout;
        private ImageView menuButton;
        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(R.id.lblfoldername);
            videoCount = (TextView) itemView.findViewById(R.id.lblvideocount);
            layout = (LinearLayout) itemView.findViewById(R.id.lay_videofolder);
            menuButton = (ImageView)itemView.findViewById(R.id.img_dot);
        }
    }
}
