/*
 * Binds Detail items to movie cards showing a title, a poster and a language badge. Each badge
 * gets a rectangular GradientDrawable in the item's language colour. The drawable is rounded on
 * one side, chosen by the isRTL string resource read once in the constructor. Taps go through
 * MovieRowClickListener, which reads this adapter's context and clickListener when a card is
 * touched.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Detail;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    /**
     * Package-private so MovieRowClickListener can read it; it is null until setClickListener is
     * called.
     */
    RvOnClickListener clickListener;
    Context context;
    private ArrayList<Detail> items;
    /**
     * True only when the isRTL string is "true" in any letter case, since Boolean.parseBoolean
     * returns false for anything else.
     */
    private boolean isRtl = false;

    public MovieAdapter(Context c, ArrayList<Detail> data) {
        this.items = data;
        this.context = c;
        isRtl = Boolean.parseBoolean(context.getString(R.string.isRTL));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.home_row_movie_item, parent, false);
        return new MovieHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, final int position) {
        Detail element = items.get(position);
        holder.title.setText(element.getMovieTitle());
        holder.lang.setText(element.getLanguageName());
        Glide.with(context).load(element.getMoviePoster()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        // Any failure here, such as getLanguageBackground() not parsing as a colour like "#FF0000", is
        // logged and leaves the badge without a background.
        try {

            // A new drawable is made on each bind, so each badge carries its own colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            float[] radius;
            shape.setColor(Color.parseColor(element.getLanguageBackground()));
            // Round the corners on the side facing the card's inner edge
            if (isRtl) {
                // Corner radii come as x,y pairs for top-left, top-right, bottom-right and
                // bottom-left. This array rounds the two left corners by 40 pixels, and the one
                // below rounds the two right corners.
                radius = new float[]{40.0F, 40.0F, 0, 0, 0, 0, 40.0F, 40.0F};
            } else {
                radius = new float[]{0, 0, 40.0F, 40.0F, 40.0F, 40.0F, 0, 0};
            }
            shape.setCornerRadii(radius);
            holder.lang.setBackground(shape);
        } catch (Exception e) {
            Log.d("error_show", e.toString());
            // Clearing the background stops a recycled badge from keeping the shape of an earlier
            // item.
            holder.lang.setBackground(null);
        }
        holder.rootCard.setOnClickListener(new MovieRowClickListener(this, holder));
    }


    class MovieHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        TextView lang;
        View adapterView;
        CardView rootCard;

        MovieHolder(View itemView) {
            super(itemView);
            adapterView = itemView.findViewById(R.id.view_movie_adapter);
            poster = (ImageView) itemView.findViewById(R.id.iv_slide_item_image);
            title = (TextView) itemView.findViewById(R.id.slide_item_title);
            lang = (TextView) itemView.findViewById(R.id.textLang);
            rootCard = (CardView) itemView.findViewById(R.id.slideRootLayout);
        }
    }


}
