/*
 * Binds Video records to cards showing a poster, a watched-progress bar and a season label built
 * from the record's title. Each bind strips hyphens from the title on the Video object itself,
 * then splits it at its last underscore to form "S<n>-<name>". Taps go through
 * SeriesRowClickListener, which reads this adapter's context and clickListener when a card is
 * touched.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Video;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SeriesProgressAdapter extends RecyclerView.Adapter<SeriesProgressAdapter.SeriesProgressHolder> {

    RvOnClickListener clickListener;
    Context context;
    private ArrayList<Video> items;
    /**
     * Not changed anywhere in this class, so every row uses home_row_tv_series_item.
     */
    private int layoutId = R.layout.home_row_tv_series_item;

    public SeriesProgressAdapter(Context c, ArrayList<Video> data) {
        this.items = data;
        this.context = c;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public SeriesProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(layoutId, parent, false);
        return new SeriesProgressHolder(v);
    }

    @Override
    public void onBindViewHolder(SeriesProgressHolder holder, final int position) {
        Video element = items.get(position);
        // The image URL comes from getImage().
        Glide.with(context).load(element.getImage()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        holder.rootLayout.setOnClickListener(new SeriesRowClickListener(this, holder));
        // The legend is hidden and the title and bar are shown on every bind, so a recycled card
        // is reset whatever state it held.
        holder.legend.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Length is the max and watched the progress, e.g. 50 of 200 fills a quarter.
        holder.progressBar.setMax(element.getLength());
        holder.progressBar.setProgress(element.getWatched());
        // This rewrites the model's title, and a second bind finds no hyphens left, so the result
        // stays the same. For example, "Show-X_1" becomes "ShowX_1" and shows as "S2-ShowX".
        element.setTitle(element.getTitle().replace("-", ""));
        // "<name>_<zero-based season>" is shown as "S<season>-<name>"; only the last underscore
        // parts them, as the name may hold underscores too.
        String[] allTitle = element.getTitle().split("_(?=[^_]*$)");
        if (allTitle != null && allTitle.length > 1) {
            // "Show_2" becomes "S3-Show". Text after the last underscore must parse as an int.
            // "Show_" splits to one part, since trailing empties are dropped, and becomes
            // "S1-Show_".
            holder.title.setText("S" + (1 + Integer.parseInt(allTitle[1])) + "-" + allTitle[0]);
        } else {
            // A title with no underscore, like "Show", becomes "S1-Show".
            holder.title.setText("S1-" + element.getTitle());
        }
    }

    class SeriesProgressHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        TextView legend;
        View adapterView;
        View rootLayout;
        private ProgressBar progressBar;

        SeriesProgressHolder(View itemView) {
            super(itemView);
            adapterView = itemView.findViewById(R.id.view_movie_adapter);
            poster = itemView.findViewById(R.id.iv_slide_item_image);
            title = itemView.findViewById(R.id.slide_item_title);
            legend = itemView.findViewById(R.id.tv_legend);
            rootLayout = itemView.findViewById(R.id.slideRootLayout);
            progressBar = itemView.findViewById(R.id.pb_item_progress);
        }
    }


}
