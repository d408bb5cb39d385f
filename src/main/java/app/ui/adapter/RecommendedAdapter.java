/*
 * Shows Series entries as recommended items, each with a title, an image and a category name
 * resolved from a Credentials list. Binding looks up the entry's category id in that list through
 * setCategoryText, and the image falls back from getThumbImdb to getPoster. Only the image is
 * clickable; a tap calls PopUpAds.showInterstitialAds with the adapter position and the listener
 * as they are at click time. There is no footer, so the count equals the list size, or 0 when the
 * list is null.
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
import com.privelor.util.PopUpAds;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.model.Credentials;
import app.media.model.Series;

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.RecommendedViewHolder> {

    private Context context;
    private ArrayList<Series> items;
    private RvOnClickListener listener;
    /**
     * The list starts empty, so the constructor's isEmpty check always passes and the list passed
     * in replaces it.
     */
    private ArrayList<Credentials> categories = new ArrayList<>();


    public RecommendedAdapter(Context c, ArrayList<Series> series, ArrayList<Credentials> list) {
        super();
        items = series;
        context = c;
        NetworkUtils.getScreenWidth(c);
        if (categories.isEmpty())
            categories = list;
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Matches id against getId, ignoring case, and shows that entry's getName. The first
     * match wins; no match leaves the text empty.
     */
    private void setCategoryText(TextView view, String id) {
        String categoryName = "";
        for (Credentials c : categories) {
            // Case is ignored, so an id of "ab" matches "AB".
            if (c.getId().equalsIgnoreCase(id)) {
                categoryName = c.getName();
                break;
            }
        }
        view.setText(categoryName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedViewHolder holder, int pos) {
        Series series = items.get(pos);
        holder.title.setText(series.getName());
        // Appending "" turns the category into its string form for the id match; for example, 7
        // becomes "7", which matches an id of "7".
        setCategoryText(holder.category, series.getCategory() + "");

        // A null or empty getThumbImdb falls back to getPoster; place_holder_movie shows while
        // either one loads.
        if (series.getThumbImdb() == null || series.getThumbImdb().isEmpty())
            Glide.with(context).load(series.getPoster()).placeholder(R.drawable.place_holder_movie).into(holder.image);
        else
            Glide.with(context).load(series.getThumbImdb()).placeholder(R.drawable.place_holder_movie).into(holder.image);


        // The lambda reads holder.getAdapterPosition() and listener when clicked, not when bound.
        holder.image.setOnClickListener(v -> PopUpAds.showInterstitialAds(context, holder.getAdapterPosition(), listener));
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecommendedAdapter.RecommendedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recommended_series, viewGroup, false);
        return new RecommendedAdapter.RecommendedViewHolder(view);
    }

    class RecommendedViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView category;

        /**
         * Each holder finds its three views once at creation and reuses them across binds.
         */
        RecommendedViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_recommed_image);
            title = v.findViewById(R.id.tv_recommended_title);
            category = v.findViewById(R.id.tv_recommended_category);
        }

    }

}
