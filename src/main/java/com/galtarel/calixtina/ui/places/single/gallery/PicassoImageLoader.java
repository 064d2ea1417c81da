/*
 * Supplies one image url to the scroll gallery view. It loads the full image and a small thumbnail
 * with Picasso and reports each successful load back to the gallery.
 */
package com.galtarel.calixtina.ui.places.single.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * Loads one gallery image from its url with Picasso.
 */
public class PicassoImageLoader implements MediaLoader {

    private final String mUrl;

    public PicassoImageLoader(String url) {
        mUrl = url;
    }

    @Override
    public boolean isImage() {
        return true;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        Picasso.with(context).load(mUrl).into(imageView, onSuccess(callback));
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        // Thumbnails are decoded at 200 by 200 pixels and centre-cropped, so they fill a square
        // whatever the source's shape.
        Picasso.with(context).load(mUrl).resize(200, 200).centerCrop()
                .into(thumbnailView, onSuccess(callback));
    }

    private static Callback onSuccess(SuccessCallback callback) {
        // EmptyCallback leaves onError as a no-op, so the gallery's callback runs only after the
        // image has loaded.
        return new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }
}
