/*
 * Binds MovieInfo objects to movie rows: it recycles row views with a MovieViewHolder tag, fills
 * seven text fields from the item's getters and loads a cover from external storage or a bundled
 * default. It also attaches a logging cover listener and a summary button listener that carries
 * the row position. The list is used positionally, so each index must hold a MovieInfo or the
 * casts fail.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MovieListAdapter extends ArrayAdapter {

    public final Context context;
    private final ArrayList movies;
    private LayoutInflater inflater;
    /**
     * Static and shared by all instances; it is reassigned at the start of each getView and only
     * used within that call.
     */
    private static MovieViewHolder holder;


    public MovieListAdapter(Context context, ArrayList movies) {
        super(context, R.layout.movies_item, movies);
        this.context = context;
        this.movies = movies;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View cachedView, final ViewGroup parent) {
        // Without a recycled view a new row is inflated and tagged with a new holder; otherwise
        // the holder is read back from the tag.
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.movies_item, parent, false);
            holder = new MovieViewHolder();
            cachedView.setTag(holder);
        } else {
            holder = (MovieViewHolder) cachedView.getTag();
        }

        // Child views are looked up on every bind, including for recycled rows.
        holder.titleText = (TextView) cachedView.findViewById(R.id.orig_title_movie);
        holder.coverImage = (ImageView) cachedView.findViewById(R.id.cover_field_movie);
        holder.genreText = (TextView) cachedView.findViewById(R.id.gener_field_movie);
        holder.imdbText = (TextView) cachedView.findViewById(R.id.imdb_field_movie);
        holder.qualityText = (TextView) cachedView.findViewById(R.id.quality_field_movie);
        holder.sizeText = (TextView) cachedView.findViewById(R.id.size_field_movie);
        holder.timeText = (TextView) cachedView.findViewById(R.id.time_field_movie);
        holder.starsText = (TextView) cachedView.findViewById(R.id.stars_field_movie);
        holder.summaryButton = (Button) cachedView.findViewById(R.id.summ_bt_movie);

        // Every text field reads from the MovieInfo at this position; the list is read again for
        // each field.
        holder.titleText.setText(((MovieInfo) movies.get(position)).getTitle());
        holder.genreText.setText(((MovieInfo) movies.get(position)).getGenre());
        holder.imdbText.setText(((MovieInfo) movies.get(position)).getName());
        holder.qualityText.setText(((MovieInfo) movies.get(position)).getQuality());
        holder.sizeText.setText(((MovieInfo) movies.get(position)).getSize());
        holder.timeText.setText(((MovieInfo) movies.get(position)).getDuration());
        holder.starsText.setText(((MovieInfo) movies.get(position)).getRating());

        // The image path is relative to external storage, so an empty path points at the storage
        // root itself.
        File sdcard = Environment.getExternalStorageDirectory();
        File f = new File(sdcard, ((MovieInfo) movies.get(position)).getImagePath());
        // Existence only picks the branch; BitmapFactory.decodeFile can still return null for an
        // unreadable file and leave the cover blank.
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            holder.coverImage.setImageBitmap(bitmap);
        } else {
            // fall back to the bundled cover when no image was saved
            holder.coverImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.covermovies));
        }

        // Listeners are re-created on each bind so the summary button opens the movie at the row's
        // current position.
        holder.coverImage.setOnClickListener(new CoverClickListener(this));
        holder.summaryButton.setOnClickListener(new SummaryClickListener(this, position));


        return cachedView;
    }
}
