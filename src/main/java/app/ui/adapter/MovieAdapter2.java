/*
 * Shows a list of Detail items followed by one trailing loading row, so positions 0 to size-1 are
 * movies and position size is the loader. The loading holder is kept so hideLoadingItem can hide
 * its progress bar. Movie cards are sized from the screen width, filled through Glide, and given a
 * language badge rounded on the side that fits the layout direction. Taps go to AdClickListener,
 * which reads this adapter's context and clickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.NetworkUtils;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import app.media.model.Detail;

import java.util.ArrayList;

public class MovieAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so that AdClickListener can read it, as it also does clickListener.
     */
    Context context;
    private ArrayList<Detail> movies;
    RvOnClickListener clickListener;
    /**
     * Measured once in the constructor, so a later change of width is not picked up.
     */
    private int screenWidth;
    private boolean isRtl;
    /**
     * This list's own loading item, once it has been made.
     */
    private ProgressBarHolder loadingHolder;

    public MovieAdapter2(Context context, ArrayList<Detail> list) {
        this.movies = list;
        this.context = context;
        this.screenWidth = NetworkUtils.getScreenWidth(context);
        // parseBoolean gives false for any string other than "true" in any case.
        this.isRtl = Boolean.parseBoolean(this.context.getString(R.string.isRTL));
    }


    /*
     * the last position holds the loading item
     * */
    private boolean isLoadingItem(int position) {
        return position == this.movies.size();
    }

    /**
     * Does nothing until a loading row has been created. The row still counts in getItemCount;
     * only its progress bar is hidden.
     */
    public void hideLoadingItem() {
        if (loadingHolder != null) {
            loadingHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingItem(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: 5 movies give 6 items, with the loader at position 5. A null list gives 0, with
        // no loading row.
        return movies != null ? movies.size() + 1 : 0;
    }

    public void setOnItemClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /*
     * two view types: movie item (1) and loading item (0)
     * */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_movie_item, parent, false);
            return new MovieViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            // Overwritten each time a loading holder is created, so only the latest one is
            // tracked.
            loadingHolder = new ProgressBarHolder(view);
            return loadingHolder;
        }
    }


    /*
     * binds movie items; the loading item needs no binding
     * */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == 1){

            MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            final Detail movie = this.movies.get(position);

            // Integer division: a width of 1080 gives a height of 1080/3 + 80 = 440.
            movieViewHolder.posterImage.setLayoutParams(
                    new RelativeLayout.LayoutParams(this.screenWidth,this.screenWidth / 3 + 80));

            movieViewHolder.containerView.setLayoutParams(
                    new RelativeLayout.LayoutParams(this.screenWidth,this.screenWidth / 3 + 80));

            movieViewHolder.titleText.setText(movie.getMovieTitle());
            movieViewHolder.langText.setText(movie.getLanguageName());

            Glide.with(this.context)
                    .load(movie.getMoviePoster())
                    .placeholder(R.drawable.place_holder_movie)
                    .into(movieViewHolder.posterImage);

            // set color
            try {
                GradientDrawable gradient = new GradientDrawable();
                gradient.setShape(GradientDrawable.RECTANGLE);
                // A color string that can't be parsed, such as an empty one, lands in the catch,
                // which removes the badge background.
                gradient.setColor(Color.parseColor(movie.getLanguageBackground()));

                if (this.isRtl) {
                    // The radii are x/y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners. RTL rounds the left corners by 40px, and LTR rounds the
                    // right ones.
                    gradient.setCornerRadii(new float[]{40, 40, 0, 0, 0, 0, 40, 40});
                } else {
                    gradient.setCornerRadii(new float[]{0, 0, 40, 40, 40, 40, 0, 0});
                }

                movieViewHolder.langText.setBackground(gradient);
            } catch (Exception e) {
                Log.d("error_show",e.toString());
                movieViewHolder.langText.setBackground(null);
            }

            // A new listener on each bind keeps the holder, so the position is looked up when the
            // card is tapped.
            movieViewHolder.cardView.setOnClickListener(new AdClickListener(this, movieViewHolder));
        }

    }


    // view holder
    class MovieViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        RoundedImageView posterImage;
        TextView titleText;
        TextView langText;
        View containerView;

        /**
         * Views are looked up once per inflated row; an id missing from row_movie_item leaves its
         * field null.
         */
        MovieViewHolder(View view) {
            super(view);
            containerView = view.findViewById(R.id.view_movie_adapter);
            posterImage = view.findViewById(R.id.iv_slide_item_image);
            titleText = view.findViewById(R.id.slide_item_title);
            langText = view.findViewById(R.id.textLang);
            cardView = view.findViewById(R.id.slideRootLayout);
        }
    }

}
