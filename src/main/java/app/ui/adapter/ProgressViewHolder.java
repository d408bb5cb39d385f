package app.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static: every new footer holder overwrites the one bar ChannelAdapter.hideLoading hides.
     */
    static ProgressBar progressBar;
    ProgressViewHolder(View v) {
        super(v);
        progressBar = v.findViewById(R.id.progressBar);
    }
}
