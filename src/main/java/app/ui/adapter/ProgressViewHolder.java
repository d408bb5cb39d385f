/*
 * Holds the footer's progressBar, found once at creation; ChannelAdapter keeps this holder so that
 * hideLoading can hide the bar.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;
    ProgressViewHolder(View v) {
        super(v);
        progressBar = v.findViewById(R.id.progressBar);
    }
}
