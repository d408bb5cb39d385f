/*
 * Lists FilterOption titles as radio rows and tracks one selected index. Each bind attaches an
 * IndexClickListener to the row and an IndexTapListener to its radio button, both holding the
 * bound position. setSelectedPosition stores the index and rebinds every row so only the matching
 * radio is checked.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.FilterOption;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;

import java.util.ArrayList;

public class SubTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RvOnClickListener clickListener;
    private ArrayList<FilterOption> items;
    /**
     * -1 means no selection; while it stays -1, bind leaves each radio's checked state as it
     * already is.
     */
    private int selectedPosition = -1;

    public SubTitleAdapter(Context context, ArrayList<FilterOption> data) {
        this.items = data;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setClickListener(RvOnClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_sub_title_item, parent, false);
        return new SubTitleHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        SubTitleHolder holder = (SubTitleHolder) h;
        FilterOption element = items.get(position);
        holder.title.setText(element.getTitle());
        holder.rootLayout.setOnClickListener(new IndexClickListener(this, position));
        holder.radio.setOnClickListener(new IndexTapListener(this, position));
        // With a selection, each row's radio is set on or off; selected 2 checks row 2 and
        // unchecks every other row.
        if (selectedPosition > -1)
            holder.radio.setChecked(selectedPosition == position);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is needed because the previously checked row must be unchecked too, and
        // its position is not kept.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class SubTitleHolder extends RecyclerView.ViewHolder {

        TextView title;
        RadioButton radio;
        RelativeLayout rootLayout;

        SubTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.slide_item_title);
            radio = itemView.findViewById(R.id.radio);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }


}
