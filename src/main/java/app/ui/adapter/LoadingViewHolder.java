/*
 * Holds the progress bar of a loading footer row and, on creation, makes the footer's loading
 * layout match the parent's width, with its height wrapping the content.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;

class LoadingViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;
    LoadingViewHolder(View v) {
        super(v);
        progressBar = v.findViewById(R.id.progressBar);
        // The result is used without a check, so the inflated layout must contain ll_loading_more.
        View loadingLayout = v.findViewById(R.id.ll_loading_more);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayout.setLayoutParams(param);
    }
}
