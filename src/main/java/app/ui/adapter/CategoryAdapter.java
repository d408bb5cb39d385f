/*
 * Shows a list of Credentials entries as titled image rows followed by one loading footer row.
 * getItemCount adds one slot past the end of the list, getItemViewType marks that last slot as
 * type 0, and onCreateViewHolder and onBindViewHolder branch on that type. Row taps go through
 * CategoryClickListener, which reads this adapter's context and listener fields at click time, so
 * setOnItemClickListener can be called before or after binding. The footer holder is kept so that
 * hideLoading can hide its progress bar later.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;
import com.privelor.util.RvOnClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.model.Credentials;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, so entries the caller adds or removes change what
     * getItemCount reports.
     */
    private ArrayList<Credentials> categories;
    RvOnClickListener listener;
    Context context;
    /**
     * This list's own loading row, once it has been made.
     */
    private LoadingViewHolder loadingHolder;


    public CategoryAdapter(Context context, ArrayList<Credentials> list) {
        super();
        categories = list;
        this.context = context;
    }

    /**
     * True only for the slot just after the last entry; with 5 entries, positions 0 to 4 are rows
     * and position 5 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == categories.size();
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer; an empty list yields the footer
        // alone, for a count of 1.
        if (categories != null) {
            return categories.size() + 1;
        }
        return 0;
    }

    public void setOnItemClickListener(RvOnClickListener listener) {
        this.listener = listener;
    }

    // 1 = category row, 0 = loading footer
    @Override
    public int getItemViewType(int position) {
        return !isFooterPosition(position) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tv_item, viewGroup, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            // Stored so hideLoading can reach it; if a footer holder is created again, this field
            // points at the newest one.
            loadingHolder = new LoadingViewHolder(view);
            return loadingHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder.getItemViewType() == 1) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // getName supplies the title and getImage the image source.
            Credentials category = categories.get(pos);
            categoryViewHolder.title.setText(category.getName());
            Glide.with(context).load(category.getImage()).placeholder(R.drawable.ic_category).into(categoryViewHolder.image);
            // A new listener is set on every bind, replacing the one left from the holder's
            // previous item.
            categoryViewHolder.root.setOnClickListener(new CategoryClickListener(this,categoryViewHolder));
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        ConstraintLayout root;

        CategoryViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_slide_item_image);
            title = v.findViewById(R.id.slide_item_title);
            root = v.findViewById(R.id.slideRootLayout);
        }

    }

    /**
     * Hides this list's loading row; before that row exists there is nothing to hide.
     */
    public void hideLoading() {
        if (loadingHolder != null) {
            loadingHolder.progressBar.setVisibility(View.GONE);
        }
    }

}
