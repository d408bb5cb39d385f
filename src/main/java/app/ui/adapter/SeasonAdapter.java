/*
 * Shows Tag entries as season names and makes the name at selectedIndex larger and bold. The
 * selected index is fixed by the constructor, and no method here changes it. Row taps go through
 * SeasonClickListener to this adapter's listener with the holder's position at click time, so the
 * listener must be set before any row is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;

import java.util.ArrayList;

import app.media.model.Tag;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {

    private ArrayList<Tag> seasons;
    RvOnClickListener listener;
    private int selectedIndex;

    public SeasonAdapter(Context context, ArrayList<Tag> list, int selectedIndex) {
        super();
        seasons = list;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        if (seasons != null) {
            return seasons.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int pos) {
        Tag season = seasons.get(pos);
        holder.seasonName.setText(season.getValue());

        // Both branches set size and style because holders are recycled; for example, with
        // selectedIndex 2, row 2 is 18sp bold and every other row is 14sp normal.
        if (selectedIndex == pos) {
            holder.seasonName.setTextSize(18);
            holder.seasonName.setTypeface(holder.seasonName.getTypeface(), Typeface.BOLD);
        } else {
            // Typeface.create with NORMAL derives a non-bold face from the current one, which
            // clears any bold a recycled row carries over from the selected state.
            holder.seasonName.setTypeface(Typeface.create(holder.seasonName.getTypeface(), Typeface.NORMAL));
            holder.seasonName.setTextSize(14);
        }

        // The listener gets the holder, so a tap reports the holder's getAdapterPosition() at that moment.
        holder.rootLayout.setOnClickListener(new SeasonClickListener(this, holder));


        // This applies only when a holder has an episode list: each bind resets the list to GONE,
        // and an image tap switches it between VISIBLE and GONE.
        if (holder.episodeList != null) {
            holder.episodeList.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> {
                int visibility = holder.episodeList.getVisibility();
                holder.episodeList.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
        }
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public SeasonAdapter.SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_season_item, viewGroup, false);
        return new SeasonAdapter.SeasonViewHolder(view);
    }

    class SeasonViewHolder extends RecyclerView.ViewHolder {

        TextView seasonName;
        View rootLayout;
        ImageView image;
        RecyclerView episodeList;

        SeasonViewHolder(View v) {
            super(v);
            seasonName = v.findViewById(R.id.textSeasonName);
            rootLayout = v.findViewById(R.id.rootLytSeason);

        }
    }

}
