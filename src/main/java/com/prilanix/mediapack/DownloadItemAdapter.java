/*
 * Binds one song row per title for the music list, choosing among a progress spinner, a play
 * button and an album icon from a per-row boolean. It also loads a cover bitmap from external
 * storage and attaches the download, play and album click listeners for that row. The row's
 * boolean lives in a static list that other code can update through setChecked, and its link comes
 * from MainActivity.songLinks. Those lists, titles and imagePaths are all indexed by the same row
 * position.
 */
package com.prilanix.mediapack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class DownloadItemAdapter extends ArrayAdapter {

    public final Context context;
    private final ArrayList titles;
    private final ArrayList imagePaths;
    /**
     * Static and replaced by every new adapter's constructor, so setChecked always writes into the
     * list of the most recently built adapter.
     */
    public static ArrayList checkedStates;
    private LayoutInflater inflater;
    /**
     * Static, so all instances share one holder slot; it is reassigned at the start of each
     * getView and only read within that call.
     */
    private static ItemViewHolder holder;


    public DownloadItemAdapter(Context context, ArrayList titles, ArrayList imagePaths, ArrayList songCheck) {
        super(context, R.layout.itemrow, titles);
        this.context = context;
        this.titles = titles;
        this.imagePaths = imagePaths;
        this.checkedStates = songCheck;
        // get an instance of the LayoutInflator
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Index must be within the current checkedStates list or set() throws; the row shows the new
     * state only after the list is redrawn.
     */
    public static void setChecked(Boolean checkState, int index) {
        checkedStates.set(index, checkState);
    }

    @Override
    public View getView(int position, View cachedView, ViewGroup parent) {
        // A null cachedView means there is no recycled row, so a new one is inflated and gets a
        // fresh holder stored as its tag.
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.itemrow, parent, false);
            holder = new ItemViewHolder();
            cachedView.setTag(holder);
        } else {
            holder = (ItemViewHolder) cachedView.getTag();
        }

        // The child views are looked up again on every bind, recycled or not.
        holder.titleText = (TextView) cachedView.findViewById(R.id.txt);
        holder.coverImage = (ImageView) cachedView.findViewById(R.id.img);
        holder.downloadButton = (ImageView) cachedView.findViewById(R.id.download);
        holder.albumIcon = (ImageView) cachedView.findViewById(R.id.albumlist_ico);
        holder.playButton = (ImageView) cachedView.findViewById(R.id.play);
        holder.infoLayout = cachedView.findViewById(R.id.InfoButtomItemLayout);
        holder.progressBar = (ProgressBar) cachedView.findViewById(R.id.Loading_Item_ProgressBar);

        holder.titleText.setText((CharSequence) titles.get(position));
        // True means the row's item is ready: the spinner is hidden and the download and play or
        // album controls are shown.
        if ((Boolean) checkedStates.get(position)) {
            // Splitting on double quotes tells single songs from albums. For example, the link
            // `a"b"c` yields 3 pieces and shows the play button, while four or more pieces show
            // the album icon instead.
            String[] songLinkSplited = MainActivity.songLinks.get(position).split("\"");
            if (songLinkSplited.length < 4) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.albumIcon.setVisibility(View.GONE);
            } else {
                holder.playButton.setVisibility(View.GONE);
                holder.albumIcon.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            // Not yet ready: only the spinner is visible.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.albumIcon.setVisibility(View.GONE);
        }

        // The image path is relative to external storage. BitmapFactory.decodeFile returns null
        // when the file is missing or undecodable, which leaves the cover empty.
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard, (String) imagePaths.get(position));
        Bitmap bitmap = BitmapFactory.decodeFile(dir.getAbsolutePath());
        holder.coverImage.setImageBitmap(bitmap);

        // New listeners are created on every bind so each one carries the position of the row
        // currently shown, not of the row the view was first inflated for.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));
        holder.playButton.setOnClickListener(new PlayClickListener3(this, position));
        holder.albumIcon.setOnClickListener(new OpenDownloadListListener(this, position));


        return cachedView;
    }
}
