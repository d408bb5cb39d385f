/*
 * Shows Contact entries as comment rows, each filled with the user name, text and date of the
 * entry at that position. There is a single view type and no footer, so getItemCount equals the
 * list size, or 0 when the list is null.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.R;

import java.util.ArrayList;

import app.media.model.Contact;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private ArrayList<Contact> comments;

    public CommentAdapter(Context context, ArrayList<Contact> list) {
        super();
        this.comments = list;
    }

    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.CommentViewHolder holder, int pos) {
        // All three text fields are set on every bind, so a recycled row never shows text left
        // over from its previous comment.
        Contact comment = comments.get(pos);
        holder.userName.setText(comment.getUserName());
        holder.comment.setText(comment.getText());
        holder.date.setText(comment.getDate());
    }


    @NonNull
    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_comment_item, viewGroup, false);
        return new CommentAdapter.CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the constructor and then reused on every bind of this
         * holder.
         */
        TextView userName, comment, date;


        CommentViewHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.textView_userName_comment_adapter);
            comment = v.findViewById(R.id.textView_comment_adapter);
            date = v.findViewById(R.id.textView_date_comment_adapter);
        }
    }

}
