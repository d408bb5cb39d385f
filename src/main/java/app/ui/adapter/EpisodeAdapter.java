/*
 * Shows Content episodes, each with a name, an image, a now-playing label and a play button. For
 * every row, onBindViewHolder looks up the episode's numeric id in a FavouriteStore. A stored
 * video with a season above zero is attached to the Content item and drives a watched-progress
 * bar. Tapping play hands the row's current position and that looked-up video, which may be null,
 * to the listener set through setEpisodeClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.FavouriteStore;
import app.media.model.Content;
import app.media.model.Video;

import com.privelor.auroraplus.R;
import com.privelor.util.OnEpisodeClickListener;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

    private ArrayList<Content> items;
    private Context context;
    /**
     * Source of the per-episode Video records, looked up by the episode id parsed as an int.
     */
    private FavouriteStore favouriteStore;
    private OnEpisodeClickListener episodeClickListener;

    public EpisodeAdapter(Context context, ArrayList<Content> data, FavouriteStore favouriteStore) {
        this.items = data;
        this.context = context;
        // Without a store from the caller, one is built from the same context, so favouriteStore
        // is set once the constructor returns.
        if (favouriteStore == null) {
            this.favouriteStore = new FavouriteStore(context);
        } else {
            this.favouriteStore = favouriteStore;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setEpisodeClickListener(OnEpisodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_episode_item, parent, false);
        return new EpisodeHolder(v);
    }

    @Override
    public void onBindViewHolder(EpisodeHolder h, final int position) {
        Content element = items.get(position);
        // getId() must hold a decimal integer such as "42"; anything else makes Integer.parseInt
        // throw and the bind fails.
        Video video = favouriteStore.getVideo(Integer.parseInt(element.getId()));
        // Hidden first so a recycled row does not keep a previous episode's bar when this one has
        // no qualifying video.
        h.progressBar.setVisibility(View.GONE);
        // Progress shows only for a stored video with a season above zero. Length is the max and
        // watched the progress, e.g. 40 of 100 fills 40%.
        if (video != null && video.getSeason() > 0) {
            element.attachVideo(video);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With watched 150 and length 200, setting progress first under the default max of 100
            // would store 100.
            h.progressBar.setMax(video.getLength());
            h.progressBar.setProgress(video.getWatched());
            h.progressBar.setVisibility(View.VISIBLE);
        }
        h.title.setText(element.getName());
        // A non-empty image URL is loaded in preference to the poster.
        if (element.getImage() != null && !element.getImage().isEmpty()) {
            Glide.with(context).load(element.getImage()).placeholder(R.drawable.place_holder_movie).into(h.poster);
        } else {
            Glide.with(context).load(element.getPoster()).placeholder(R.drawable.place_holder_movie).into(h.poster);
        }
        // Both branches set visibility so a recycled row does not keep another item's label.
        if (element.isPlaying()) {
            h.nowPlayingLabel.setVisibility(View.VISIBLE);
        } else {
            h.nowPlayingLabel.setVisibility(View.GONE);
        }
        h.playButton.setOnClickListener(view -> episodeClickListener.onItemClickModel(h.getAdapterPosition(), video));
    }


    class EpisodeHolder extends RecyclerView.ViewHolder {

        TextView title, nowPlayingLabel;
        ProgressBar progressBar;
        RoundedImageView poster;
        View playButton;

        EpisodeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.slide_item_title);
            nowPlayingLabel = itemView.findViewById(R.id.textNowPlay);
            playButton = itemView.findViewById(R.id.efab_play_ep);
            poster = itemView.findViewById(R.id.iv_slide_item_image);
            progressBar = itemView.findViewById(R.id.pb_ep_progress);
        }
    }

}
