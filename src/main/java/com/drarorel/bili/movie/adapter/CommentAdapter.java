/*
 * Shows a list of comments in a RecyclerView, each as a TextView built in code with the nickname
 * and text joined by a full-width colon. A null list is replaced by an empty one, so counting and
 * binding never meet null.
 */
package com.drarorel.bili.movie.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.bili.movie.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * One line a comment: the nickname, then the text.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Comment> data;

    public CommentAdapter(List<Comment> data) {
        setNewData(data);
    }

    public void setNewData(List<Comment> data) {
        this.data = data == null ? new ArrayList<Comment>() : data;
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding values are in pixels, not dp.
        view.setPadding(32, 16, 32, 16);
        // An anonymous subclass is needed because ViewHolder is abstract; one view type serves
        // every row.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = data.get(position);
        ((TextView) holder.itemView).setText(comment.getNickname() + "：" + comment.getContent());
    }

    @Override public int getItemCount() {
        return data.size();
    }
}
