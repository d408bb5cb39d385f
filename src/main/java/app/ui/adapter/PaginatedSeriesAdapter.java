/*
 * Shows Series entries as poster cards plus one trailing loading footer, which can optionally span
 * the full width. getItemCount adds one slot past the list and getItemViewType labels that slot 0;
 * the rows are type 1. Binding the footer records its progress bar in loadingBar, and hideLoading
 * later sets that bar to GONE, so hideLoading depends on the footer having been bound at least
 * once. Card taps go to SeriesAdClickListener, which reads this adapter's context and listener at
 * click time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.media.model.Series;

public class PaginatedSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Series> series;
    RvOnClickListener listener;
    private ProgressBar loadingBar;
    Context context;
    /**
     * Set only by the three-argument constructor; when true, each footer bind stretches the
     * footer's loading layout to the parent's width.
     */
    private boolean fullWidth = false;

    public PaginatedSeriesAdapter(Context context, ArrayList<Series> list) {
        super();
        this.series = list;
        this.context = context;
    }

    public PaginatedSeriesAdapter(Context context, ArrayList<Series> list, boolean shouldFullWidth) {
        super();
        this.series = list;
        this.context = context;
        this.fullWidth = shouldFullWidth;
    }

    private boolean isFooterPosition(int position) {
        // With 30 series, positions 0 to 29 are cards and position 30 is the footer slot.
        return position == series.size();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items; an empty list gives 1, the footer alone.
        if (series != null) {
            return series.size() + 1;
        }
        return 0;
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }

    // 1 = series row, 0 = loading footer
    @Override
    public int getItemViewType(int position) {
        return !isFooterPosition(position) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tv_series_item, viewGroup, false);
            return new PaginatedSeriesAdapter.SeriesViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder.getItemViewType() == 1) {
            SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
            Series item = series.get(pos);
            // A non-empty status shows the legend with that text; otherwise the legend is GONE.
            // Both branches set visibility because holders are recycled.
            if (!item.getStatus().isEmpty()) {
                seriesViewHolder.legend.setVisibility(View.VISIBLE);
                seriesViewHolder.legend.setText(item.getStatus());
            } else {
                seriesViewHolder.legend.setVisibility(View.GONE);
            }

            seriesViewHolder.title.setText(item.getName());


            // getThumbImdb is used when it is non-null and non-empty; otherwise the poster URL is
            // loaded, with place_holder_movie shown in the meantime.
            if (item.getThumbImdb() == null || item.getThumbImdb().isEmpty())
                Glide.with(context).load(item.getPoster()).placeholder(R.drawable.place_holder_movie).into(seriesViewHolder.poster);
            else
                Glide.with(context).load(item.getThumbImdb()).placeholder(R.drawable.place_holder_movie).into(seriesViewHolder.poster);


            // A new listener is set on each bind; it works out the position from the holder at
            // click time.
            seriesViewHolder.card.setOnClickListener(new SeriesAdClickListener(this, seriesViewHolder));
        } else {
            try {
                LoadingHolder loadingHolder = (LoadingHolder) holder;
                // The footer is widened only when fullWidth is true; otherwise the layout keeps
                // the parameters from the inflated XML.
                if (this.fullWidth) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    loadingHolder.loadingLayout.setLayoutParams(param);
                }
                // Remembered for hideLoading; each footer bind overwrites it with the bar of the
                // holder just bound.
                loadingBar = loadingHolder.progressBar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        View rootView;
        MaterialCardView card;
        TextView title, legend;

        SeriesViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.view_movie_adapter);
            poster = v.findViewById(R.id.iv_serie_item_image);
            title = v.findViewById(R.id.slide_item_title);
            card = v.findViewById(R.id.slideRootLayout);
            legend = v.findViewById(R.id.tv_legend);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        LinearLayout loadingLayout;

        LoadingHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
            loadingLayout = v.findViewById(R.id.ll_loading_more);

        }
    }

    public void hideLoading() {
        // Acts on the bar from the most recent footer bind; the footer slot stays in the list and
        // only its bar is hidden.
        loadingBar.setVisibility(View.GONE);
    }
}
