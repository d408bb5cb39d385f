/*
 * Holds a row's progressBar view, looked up once when the holder is created so that later code can
 * reach it directly.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;

class ProgressBarHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    ProgressBarHolder(View view) {
        super(view);
        progressBar = view.findViewById(R.id.progressBar);
    }
}
