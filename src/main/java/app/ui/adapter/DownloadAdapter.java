/*
 * Lists files as download rows whose category and title are parsed from the file name. The name is
 * split at underscores: the first part becomes the category, and the rest, with that prefix,
 * ".mp4" and hyphens removed, becomes the title. setFiles swaps in a new list and redraws every
 * row. A registered FileSelectionListener is called from onBindViewHolder for each row bound, and
 * receives the row view, the file, the position, the title as displayed and the category.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.Helper;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    List<File> files = new ArrayList<>();
    private FileSelectionListener listener;

    public DownloadAdapter(Context context, List<File> list) {
        files = list;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setOnFileSelectedListener(FileSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        File item = files.get(position);
        Helper.log("FILE: " + item.getAbsolutePath());
        String fileName = item.getName();
        // Example: "Drama_My-Show.mp4" splits into "Drama" and "My-Show.mp4"; a name with no
        // underscore gives a one-element array holding the whole name.
        String[] splitStr = fileName.split("_");
        try {
            holder.categoryName.setText(splitStr[0]);
            // Continuing the example: removing "Drama_" leaves "My-Show.mp4", then "My-Show", then
            // "My Show". Each replace removes every occurrence, not only the leading one.
            fileName = fileName.replace(splitStr[0] + "_", "").replace(".mp4", "").replace("-", " ");
            holder.fileTitle.setText(fileName);
        } catch (Exception e) {
            // On any exception, the full file name goes into the category view instead.
            holder.categoryName.setText(item.getName());
        }

        // This runs on every bind, not on a tap, so the listener is called again each time the row
        // is rebound; the title is read back from the view as shown.
        if (listener != null)
            listener.onFileSelected(holder.itemView, item, position, holder.fileTitle.getText().toString(), splitStr[0]);
    }

    public void setFiles(List<File> files) {
        this.files = files;
        // notifyDataSetChanged rebinds all visible rows, which also calls the listener again for
        // each of them.
        notifyDataSetChanged();
    }

    public interface FileSelectionListener {
        void onFileSelected(View view, File file, int position, String title, String category);
    }


    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download, parent, false);
        return new DownloadViewHolder(itemView);
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public ExtendedFloatingActionButton playButton;
        public ConstraintLayout parentLayout;
        public FloatingActionButton deleteButton;

        public TextView fileTitle;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            playButton = itemView.findViewById(R.id.iv_play_down);
            parentLayout = itemView.findViewById(R.id.lyt_parent_down);
            deleteButton = itemView.findViewById(R.id.fab_delete);
            fileTitle = itemView.findViewById(R.id.tv_serie_down_name);
        }
    }
}
