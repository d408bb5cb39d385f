/*
 * Shows Address entries as poster cards with a title and an optional legend. Each bind fills the
 * card from the entry at its position and sets a PositionClickListener, which holds that bound
 * position and reports it to this adapter's listener on a tap. There is no footer, so the count is
 * the list size, or 0 when the list is null. The listener field is read on each tap, so
 * setOnItemClickListener can be called after binding but must be called before the first tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.NetworkUtils;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.media.model.Address;

public class TvSeriesAdapter extends RecyclerView.Adapter<TvSeriesAdapter.TvSeriesViewHolder> {

    private Context context;
    private ArrayList<Address> series;
    RvOnClickListener listener;

    public TvSeriesAdapter(Context context, ArrayList<Address> series) {
        super();
        this.series = series;
        this.context = context;
        NetworkUtils.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        if (series != null) {
            return series.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TvSeriesViewHolder holder, int pos) {
        Address address = series.get(pos);
        // The title is set on every bind so that recycled cards drop their previous text.
        holder.title.setText(address.getName());

        // The legend shows only for a non-empty legend; GONE otherwise, so it takes no space.
        if (!address.getLegend().isEmpty()) {
            holder.legend.setVisibility(View.VISIBLE);
            holder.legend.setText(address.getLegend());
        } else {
            holder.legend.setVisibility(View.GONE);
        }

        // The image comes from getThumb when it is non-empty, else from getCover; the
        // placeholder shows while it loads.
        if (address.getThumb() == null || address.getThumb().isEmpty())
            Glide.with(context).load(address.getCover()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        else
            Glide.with(context).load(address.getThumb()).placeholder(R.drawable.place_holder_movie).into(holder.poster);


        // The index is captured at bind time, unlike the holder-based listeners that read
        // getAdapterPosition on click; if items move without a rebind, a tap reports the index
        // from the last bind.
        holder.card.setOnClickListener(new PositionClickListener(this,pos));
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public TvSeriesAdapter.TvSeriesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tv_series_item, viewGroup, false);

        return new TvSeriesAdapter.TvSeriesViewHolder(view);
    }

    class TvSeriesViewHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        View rootView;
        MaterialCardView card;
        TextView title;
        TextView legend;

        /**
         * The views are found once per holder; the card is the click target, not the whole row.
         */
        TvSeriesViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.view_movie_adapter);
            poster = v.findViewById(R.id.iv_serie_item_image);
            legend = v.findViewById(R.id.tv_legend);
            title = v.findViewById(R.id.slide_item_title);
            card = v.findViewById(R.id.slideRootLayout);

        }
    }


}
