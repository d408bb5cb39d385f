/*
 * Turns a list of Settings records into RecyclerView rows. Each holder inflates home_row_tv_item
 * once, and every bind fills in the title and logo. The card then gets a new
 * ChannelRowClickListener, which reads this adapter's context and clickListener fields only when
 * the card is tapped. So the listener used is whatever setClickListener last stored.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Settings;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Channel cards showing a title, with a logo loaded from getLogo(). Taps go through PopUpAds.
 */
public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelAdapter2.ChannelHolder> {

    /**
     * Package-private so ChannelRowClickListener can read it at tap time; it is null until
     * setClickListener runs.
     */
    RvOnClickListener clickListener;
    Context context;
    private ArrayList<Settings> items;

    public ChannelAdapter2(Context c, ArrayList<Settings> data) {
        // The caller's list is kept by reference, so later changes to it show only after the
        // caller notifies the adapter.
        this.items = data;
        this.context = c;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.home_row_tv_item, parent, false);
        return new ChannelHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, final int position) {
        Settings element = items.get(position);
        holder.title.setText(element.getTitle());
        // Calling into() on the same ImageView replaces any earlier Glide request for it, so a
        // recycled card does not end up with a previous channel's logo.
        Glide.with(context).load(element.getLogo()).placeholder(R.drawable.place_holder_channel).into(holder.poster);
        holder.rootCard.setOnClickListener(new ChannelRowClickListener(this, holder));
    }


    class ChannelHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView title;
        CardView rootCard;

        ChannelHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_slide_item_image);
            title = itemView.findViewById(R.id.slide_item_title);
            rootCard = (CardView) itemView.findViewById(R.id.slideRootLayout);
        }
    }


}
