/*
 * Binds Series items to TV series cards with a name, an optional status legend and a poster. The
 * poster comes from the getThumbImdb() URL when it is non-empty and from getPoster() otherwise.
 * Each card's MaterialCardView gets a TvSeriesRowClickListener. On a tap, that listener passes
 * this adapter's context, the holder's current position and the clickListener to
 * PopUpAds.showInterstitialAds.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Series;

import com.privelor.auroraplus.R;
import com.privelor.util.NetworkUtils;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class TvSeriesAdapter2 extends RecyclerView.Adapter<TvSeriesAdapter2.TvSeriesHolder> {

    /**
     * Package-private and read by TvSeriesRowClickListener at tap time; it is null until
     * setClickListener runs.
     */
    RvOnClickListener clickListener;
    Context context;
    private ArrayList<Series> items;

    public TvSeriesAdapter2(Context c, ArrayList<Series> data) {
        this.items = data;
        this.context = c;
        NetworkUtils.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public TvSeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Always row_tv_series_item, unlike the adapters that take or hold a layout id field.
        View v = inflater.inflate(R.layout.row_tv_series_item, parent, false);
        return new TvSeriesHolder(v);
    }

    @Override
    public void onBindViewHolder(TvSeriesHolder holder, final int position) {
        Series element = items.get(position);
        // getStatus() must be non-null. An empty status hides the legend with GONE, otherwise the
        // legend shows the status text, and setting visibility in both branches resets a recycled
        // card.
        if (!element.getStatus().isEmpty()) {
            holder.legend.setVisibility(View.VISIBLE);
            holder.legend.setText(element.getStatus());
        } else {
            holder.legend.setVisibility(View.GONE);
        }
        holder.title.setText(element.getName());
        if (element.getThumbImdb() != null && !element.getThumbImdb().isEmpty()) {
            Glide.with(context).load(element.getThumbImdb()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        } else {
            Glide.with(context).load(element.getPoster()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        }
        holder.rootCard.setOnClickListener(new TvSeriesRowClickListener(this, holder));
    }


    class TvSeriesHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        TextView legend;
        View adapterView;
        MaterialCardView rootCard;

        TvSeriesHolder(View itemView) {
            super(itemView);
            adapterView = itemView.findViewById(R.id.view_movie_adapter);
            // This poster view id differs from the iv_slide_item_image used by the other adapters,
            // so row_tv_series_item must supply iv_serie_item_image.
            poster = itemView.findViewById(R.id.iv_serie_item_image);
            title = itemView.findViewById(R.id.slide_item_title);
            rootCard = itemView.findViewById(R.id.slideRootLayout);
            legend = itemView.findViewById(R.id.tv_legend);
        }
    }
}
