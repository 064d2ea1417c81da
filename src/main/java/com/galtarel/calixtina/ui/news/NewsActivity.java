/*
 * Lists news posts from the data manager with each post's title, day of publication and image, and
 * opens a tapped post in NewSingleActivity by its link.
 */
package com.galtarel.calixtina.ui.news;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.dtos.PostsDto;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The first page of news; a row opens the news item.
 */
public class NewsActivity extends SimpleListActivity<PostsDto> {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, NewsActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.drawer_item_news;
    }

    @Override
    protected Flowable<List<PostsDto>> loadItems() {
        return mDataManager.fetchNews(1);
    }

    @Override
    public String getTitle(PostsDto item) {
        return item.getTitle();
    }

    /** The day part of the publication date. */
    @Override
    public String getSubtitle(PostsDto item) {
        // Splitting at "T" keeps the part of a "YYYY-MM-DDThh:mm:ss" timestamp before the time. A
        // date with no "T" is returned whole, and a null date gives a null subtitle.
        return item.getDate() == null ? null : item.getDate().split("T")[0];
    }

    @Override
    public String getImageUrl(PostsDto item) {
        return item.getImageUrl();
    }

    @Override
    public void onItemClick(PostsDto item) {
        startActivity(NewSingleActivity.getCallingIntent(this, item.getLink()));
    }
}
