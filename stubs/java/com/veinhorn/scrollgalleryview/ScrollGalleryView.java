// Stand-in for ScrollGalleryView, from the app's calls: a ViewPager of images over a strip of
// thumbnails that select their page.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    private static final MediaLoader.SuccessCallback NO_CALLBACK = () -> { };

    private final List<MediaInfo> mMedia = new ArrayList<>();
    private final ViewPager mPager;
    private final LinearLayout mThumbnails;
    private int mThumbnailSize = 100;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager(context);
        mPager.setAdapter(new MediaAdapter());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        HorizontalScrollView strip = new HorizontalScrollView(context);
        mThumbnails = new LinearLayout(context);
        strip.addView(mThumbnails);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** For thumbnails added afterwards, in pixels. */
    public ScrollGalleryView setThumbnailSize(int size) {
        mThumbnailSize = size;
        return this;
    }

    /** No pinch zoom here. */
    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    /** Unused: pages are plain views. */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            int position = mMedia.size();
            mMedia.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(v -> mPager.setCurrentItem(position));
            mThumbnails.addView(thumbnail, new LayoutParams(mThumbnailSize, mThumbnailSize));
            info.getLoader().loadThumbnail(getContext(), thumbnail, NO_CALLBACK);
        }
        mPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public ScrollGalleryView setCurrentItem(int position) {
        mPager.setCurrentItem(position, false);
        return this;
    }

    private class MediaAdapter extends PagerAdapter {

        @Override public int getCount() {
            return mMedia.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            container.addView(image);
            mMedia.get(position).getLoader().loadMedia(container.getContext(), image, NO_CALLBACK);
            return image;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
