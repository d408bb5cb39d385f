/*
 * Binds Series items to cards with a name, an optional status legend and a poster. The poster
 * comes from the getThumbImdb() URL when it is non-empty and from getPoster() otherwise. Each card
 * gets an ItemClickListener holding the position it was bound at, which calls this adapter's
 * clickListener directly. The showProgress flag switches between filling a progress bar and
 * episode label with sample values and hiding both the title and the bar.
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

import app.media.model.Series;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class EpisodeCardAdapter extends RecyclerView.Adapter<EpisodeCardAdapter.EpisodeCardHolder> {

    /**
     * Package-private so ItemClickListener can reach it on a tap.
     */
    RvOnClickListener clickListener;
    private ArrayList<Series> items;
    private Context context;
    /**
     * When false, bind hides the title and progress bar; when true, it fills them with sample
     * values.
     */
    private boolean showProgress = false;
    private int layoutId = R.layout.home_row_tv_series_item;

    public EpisodeCardAdapter(Context c, ArrayList<Series> data) {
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
    public EpisodeCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(layoutId, parent, false);
        return new EpisodeCardHolder(v);
    }

    @Override
    public void onBindViewHolder(EpisodeCardHolder holder, final int position) {
        Series element = items.get(position);
        holder.title.setText(element.getName());
        // getStatus() must not be null; an empty status hides the legend with GONE so it takes no
        // space.
        if (!element.getStatus().isEmpty()) {
            holder.legend.setVisibility(View.VISIBLE);
            holder.legend.setText(element.getStatus());
        } else {
            holder.legend.setVisibility(View.GONE);
        }
        if (element.getThumbImdb() != null && !element.getThumbImdb().isEmpty()) {
            Glide.with(context).load(element.getThumbImdb()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        } else {
            Glide.with(context).load(element.getPoster()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        }
        // The listener keeps this bind's position, unlike the other adapters' listeners that read
        // the holder's position at tap time.
        holder.rootLayout.setOnClickListener(new ItemClickListener(this, position));
        if (showProgress) {
            // Sample progress and episode label
            holder.title.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // nextInt(90) gives 0 to 89 for the progress, and nextInt(8) gives 0 to 7. The label
            // therefore runs from "Ep 001" to "Ep 071", e.g. 3 gives "Ep 031".
            holder.progressBar.setProgress(new Random().nextInt(90));
            holder.title.setText("Ep 0" + new Random().nextInt(8) + "1");
        } else {
            // INVISIBLE rather than GONE keeps the title's and bar's space in the layout.
            holder.title.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }


    class EpisodeCardHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        TextView legend;
        View adapterView;
        View rootLayout;
        private ProgressBar progressBar;

        EpisodeCardHolder(View itemView) {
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
