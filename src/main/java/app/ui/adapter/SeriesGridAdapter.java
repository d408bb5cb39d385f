/*
 * Binds Address items to grid cells with a name and an image, using the getThumb() URL when it is
 * non-empty and getCover() otherwise. The caller chooses the row layout in the constructor. Each
 * cell's root view gets a SeriesGridClickListener that reads this adapter's context and
 * clickListener at tap time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Address;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SeriesGridAdapter extends RecyclerView.Adapter<SeriesGridAdapter.SeriesGridHolder> {

    /**
     * Package-private so SeriesGridClickListener can read it; it is null until setClickListener
     * runs.
     */
    RvOnClickListener clickListener;
    Context context;
    private ArrayList<Address> items;
    private int layoutId = R.layout.home_row_tv_series_item;

    public SeriesGridAdapter(Context c, ArrayList<Address> data, int layoutId) {
        this.items = data;
        this.context = c;
        // This replaces the default. The given layout must contain iv_slide_item_image,
        // slide_item_title and slideRootLayout views, or the holder's lookups return null and
        // binding throws.
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown.
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public SeriesGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(layoutId, parent, false);
        return new SeriesGridHolder(v);
    }

    @Override
    public void onBindViewHolder(SeriesGridHolder holder, final int position) {
        Address element = items.get(position);
        holder.title.setText(element.getName());
        // A non-empty getThumb() URL is used before getCover().
        if (element.getThumb() != null && !element.getThumb().isEmpty()) {
            Glide.with(context).load(element.getThumb()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        } else {
            Glide.with(context).load(element.getCover()).placeholder(R.drawable.place_holder_movie).into(holder.poster);
        }
        holder.rootLayout.setOnClickListener(new SeriesGridClickListener(this, holder));
    }


    class SeriesGridHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        View adapterView;
        View rootLayout;

        SeriesGridHolder(View itemView) {
            super(itemView);
            adapterView = itemView.findViewById(R.id.view_movie_adapter);
            poster = itemView.findViewById(R.id.iv_slide_item_image);
            title = itemView.findViewById(R.id.slide_item_title);
            rootLayout = itemView.findViewById(R.id.slideRootLayout);
        }
    }


}
