package com.galtarel.calixtina.ui.base;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of every list screen: image, title and subtitle of each item, and a click on the row.
 */
public class SimpleListAdapter<T> extends RecyclerView.Adapter<SimpleListAdapter.Holder> {

    /**
     * What a row shows of an item; the texts may hold HTML, a null image hides the image.
     */
    public interface RowBinder<T> {
        String getTitle(T item);

        String getSubtitle(T item);

        String getImageUrl(T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final List<T> mItems = new ArrayList<>();
    private final RowBinder<T> mBinder;
    private final OnItemClickListener<T> mListener;

    public SimpleListAdapter(RowBinder<T> binder, OnItemClickListener<T> listener) {
        mBinder = binder;
        mListener = listener;
    }

    public void addItems(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = mItems.get(position);
        holder.mTitle.setText(Html.fromHtml(nonNull(mBinder.getTitle(item))));
        String subtitle = nonNull(mBinder.getSubtitle(item));
        holder.mSubtitle.setText(Html.fromHtml(subtitle));
        holder.mSubtitle.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        String image = mBinder.getImageUrl(item);
        holder.mImage.setVisibility(image == null || image.isEmpty() ? View.GONE : View.VISIBLE);
        if (holder.mImage.getVisibility() == View.VISIBLE) {
            Picasso.with(holder.mImage.getContext()).load(image).fit().centerCrop().into(holder.mImage);
        }
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;
        final TextView mSubtitle;

        Holder(View view) {
            super(view);
            mImage = view.findViewById(R.id.image_item);
            mTitle = view.findViewById(R.id.text_item_title);
            mSubtitle = view.findViewById(R.id.text_item_subtitle);
        }
    }
}
