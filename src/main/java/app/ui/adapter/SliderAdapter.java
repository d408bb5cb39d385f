/*
 * Binds a list of Banner slides to slider cards. Each card gets a poster, a cover image, the
 * series name, a fixed subtitle, the banner's phrase and a play button wired to
 * SeriesOpenClickListener with this adapter and the slide. The item count equals the list size, so
 * the list must not be null. The activity given to the constructor supplies both the inflater and
 * the Glide context.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.media.model.Banner;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

    Activity activity;
    private ArrayList<Banner> slides;

    public SliderAdapter(Activity main, ArrayList<Banner> slides) {
        this.activity = main;
        this.slides = slides;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SliderViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_slider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {

        // RecyclerView passes positions from 0 to getItemCount()-1, so the lookup stays in range
        // while the list is not changed without notifying the adapter.
        Banner slideItem = slides.get(position);

        // The IMDb thumbnail wins for the poster. The other thumbnail is used only when it is null
        // or empty.
        if (slideItem.getThumbImdb()!= null && !slideItem.getThumbImdb().isEmpty()){

            Glide
                    .with(activity)
                    .load(slideItem.getThumbImdb())
                    .placeholder(R.drawable.place_holder_movie)
                    .into(holder.posterImage);
        } else {

            Glide
                    .with(activity)
                    .load(slideItem.getThumb())
                    .placeholder(R.drawable.place_holder_movie)
                    .into(holder.posterImage);
        }

        // The cover image always comes from getImageUrl, whatever the poster choice above, with
        // the same placeholder.
        Glide
                .with(activity)
                .load(slideItem.getImageUrl())
                .placeholder(R.drawable.place_holder_movie)
                .into(holder.coverImage);

        holder.titleText.setText(slideItem.getSeriesName());
        // Every slide shows this same fixed subtitle; nothing from the banner is used here.
        holder.subtitleText.setText("Sub Titulo");
        holder.phraseText.setText(slideItem.getPhrase());
        // A new listener on each bind captures the current banner, so a recycled card opens the
        // slide it shows now.
        holder.playButton.setOnClickListener(new SeriesOpenClickListener(this,slideItem));
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder{

        protected ConstraintLayout rootLayout;
        protected ImageView posterImage;
        protected ImageView coverImage;
        protected TextView titleText;
        protected TextView subtitleText;
        protected TextView phraseText;
        protected ExtendedFloatingActionButton playButton;

        /**
         * Views are looked up once per inflated card; an id missing from row_slider_item leaves
         * its field null.
         */
        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.iv_slide_item_image);
            coverImage = itemView.findViewById(R.id.iv_slide_item_cover);
            titleText = itemView.findViewById(R.id.slide_item_title);
            subtitleText = itemView.findViewById(R.id.slide_item_subtitle);
            phraseText = itemView.findViewById(R.id.tv_phrase);
            playButton  = itemView.findViewById(R.id.fab_slide_play);
            rootLayout = itemView.findViewById(R.id.slideRootLayout);
        }
    }

}
