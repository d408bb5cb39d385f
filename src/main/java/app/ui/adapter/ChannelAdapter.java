/*
 * Lists Settings entries as channel rows, each with a title and a logo, plus one trailing loading
 * footer. The footer occupies the slot at index channels.size(), which getItemCount adds and
 * getItemViewType labels 0; every other slot is type 1. Card taps go to ChannelAdClickListener,
 * which reads this adapter's context and listener when clicked, so the listener may be set at any
 * time before a tap. The footer holder is stored when it is created so that hideLoading can set
 * its progress bar to GONE.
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
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.model.Settings;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Settings> channels;
    RvOnClickListener listener;
    Context context;
    /**
     * This list's own footer, once it has been made.
     */
    private ProgressViewHolder footerHolder;

    public ChannelAdapter(Context context, ArrayList<Settings> list) {
        super();
        this.channels = list;
        this.context = context;
    }

    /**
     * With 12 channels, positions 0 to 11 are rows and position 12 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == channels.size();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items and no footer; an empty list gives 1 item, the footer only.
        if (channels != null) {
            return channels.size() + 1;
        }
        return 0;
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }

    // 1 = channel row, 0 = loading footer
    @Override
    public int getItemViewType(int position) {
        return !isFooterPosition(position) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tv_item, viewGroup, false);
            return new ChannelAdapter.ChannelViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            // Stored for hideLoading; a later footer creation replaces the reference.
            footerHolder = new ProgressViewHolder(view);
            return footerHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder.getItemViewType() == 1) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            // pos is below channels.size() here, because only type 1 positions reach this branch.
            Settings channel = channels.get(pos);
            channelViewHolder.title.setText(channel.getTitle());
            // getLogo is the image source, and place_holder_channel shows while it loads.
            Glide.with(context).load(channel.getLogo()).placeholder(R.drawable.place_holder_channel).into(channelViewHolder.image);


            // The listener is replaced on each bind, so a recycled card never keeps the listener
            // set for an older item.
            channelViewHolder.card.setOnClickListener(new ChannelAdClickListener(this,channelViewHolder));
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        View card;

        ChannelViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_slide_item_image);
            title = v.findViewById(R.id.slide_item_title);
            card = v.findViewById(R.id.slideRootLayout);
        }

    }

    /**
     * Hides this list's footer bar; before that footer exists there is nothing to hide.
     */
    public void hideLoading() {
        if (footerHolder != null) {
            footerHolder.progressBar.setVisibility(View.GONE);
        }
    }
}
