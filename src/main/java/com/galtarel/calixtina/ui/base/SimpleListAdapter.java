/*
 * Turns any item type into a common list row through a RowBinder and sends row clicks to an
 * OnItemClickListener. show is the usual entry point: it puts a fresh adapter in the root's
 * recycler, subscribes to the source on RxUtil's schedulers and appends each emitted list. For
 * each list it also hides the progress view and switches the empty text. Items only accumulate, so
 * a screen that wants a fresh list builds a new adapter.
 */
package com.galtarel.calixtina.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.util.RxUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/** The rows of every list screen: image, title and subtitle of each item, and a click on the row. */
public class SimpleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What a row shows of an item; the texts may hold HTML, a null image hides the image. */
    public interface RowBinder<T> {
        String getTitle(T item);

        String getSubtitle(T item);

        String getImageUrl(T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * Grows only through addItems; positions in this list are the recycler's positions.
     */
    private final List<T> mItems = new ArrayList<>();
    private final RowBinder<T> mBinder;
    private final OnItemClickListener<T> mListener;

    public SimpleListAdapter(RowBinder<T> binder, OnItemClickListener<T> listener) {
        mBinder = binder;
        mListener = listener;
    }

    /**
     * Lists the items of the source in the root's recycler, then hides its view_progress and shows
     * its text_empty if there are none (a failure lists none).
     */
    public static <T> Disposable show(View root, Flowable<List<T>> source, RowBinder<T> binder, OnItemClickListener<T> listener) {
        SimpleListAdapter<T> adapter = new SimpleListAdapter<>(binder, listener);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recycler.setAdapter(adapter);
        // Errors are logged and turned into an empty list, so a failing load ends with the empty
        // text showing and no error reaching the subscriber.
        return source.compose(RxUtil.rxSchedulerHelper())
                .onErrorReturn(error -> {
                    Timber.e(error);
                    return Collections.emptyList();
                })
                .subscribe(items -> {
                    root.findViewById(R.id.view_progress).setVisibility(View.GONE);
                    // Looks only at the latest emission: if a source emits [a, b] and then [], the
                    // adapter still holds a and b, but the empty text is shown.
                    root.findViewById(R.id.text_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.addItems(items);
                });
    }

    public void addItems(List<T> items) {
        mItems.addAll(items);
        // Redraws the whole list, since the change is not reported by position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough because onBindViewHolder looks up each row's views by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = mItems.get(position);
        View row = holder.itemView;
        TextView subtitle = row.findViewById(R.id.text_item_subtitle);
        ImageView image = row.findViewById(R.id.image_item);
        ((TextView) row.findViewById(R.id.text_item_title)).setText(Html.fromHtml(nonNull(mBinder.getTitle(item))));
        // Null texts become empty strings before Html.fromHtml, and an empty subtitle also
        // collapses its view.
        String text = nonNull(mBinder.getSubtitle(item));
        subtitle.setText(Html.fromHtml(text));
        subtitle.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        String url = nonNull(mBinder.getImageUrl(item));
        image.setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
        // Picasso is called only for a non-empty URL; with none, the image view is hidden instead.
        if (!url.isEmpty()) {
            Picasso.with(row.getContext()).load(url).fit().centerCrop().into(image);
        }
        // The listener is set anew on each bind, so a recycled row reports the item it now shows.
        row.setOnClickListener(v -> mListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
