/*
 * Shows one item fetched from a link. The link from the intent is reduced to a slug, fetchBySlug
 * turns the slug into a single WpItemDto, and showItem fills the image, title and content views
 * from it. fetchBySlug is the one hook a subclass overrides to fetch a different kind of item,
 * while layout, loading state, sharing and cleanup stay here. The link is kept for the share
 * action, and the subscription is held so that onDestroy can dispose it.
 */
package com.galtarel.calixtina.ui.news.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.WpItemDto;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One news item fetched by the slug of its link: image, title, content, and a share of the link.
 */
public class NewSingleActivity extends SimpleLoadingActivity {

    /**
     * Protected so that subclasses build their own intents with the same key that onCreate reads.
     */
    protected static final String ARG_LINK = "ARG_LINK";

    private String mLink;
    private Disposable mDisposable;

    public static Intent getCallingIntent(Context context, String link) {
        return new Intent(context, NewSingleActivity.class).putExtra(ARG_LINK, link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());

        mLink = getIntent().getStringExtra(ARG_LINK);
        // The loading state is shown before the request starts. Both the success path (showItem)
        // and the error path clear it, so a finished request always clears it.
        startLoading();
        mDisposable = fetchBySlug(CalixtinaApp.getAppComponent().getDataManager(),
                DeepLinkUtils.getSlugFromLink(mLink))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::showItem, error -> {
                    Timber.e(error);
                    stopLoading();
                });
    }

    /**
     * The item to show; an empty answer fails.
     */
    protected Flowable<WpItemDto> fetchBySlug(DataManager manager, String slug) {
        // The response is a list, and only its first element is shown.
        return manager.fetchNewBySlug(slug).map(list -> list.get(0));
    }

    private void showItem(WpItemDto item) {
        stopLoading();
        // A null or empty url leaves the image view as laid out instead of asking Picasso to load
        // nothing.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Picasso.with(this).load(item.getImageUrl()).fit().centerCrop()
                    .into((ImageView) findViewById(R.id.image_post));
        }
        ((TextView) findViewById(R.id.text_post_title)).setText(Html.fromHtml(item.getTitle()));
        ((TextView) findViewById(R.id.text_post_content)).setText(Html.fromHtml(item.getContent()));
    }

    @Override
    protected void onDestroy() {
        // mDisposable is always assigned in onCreate, so it is non-null here.
        mDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Shares the original link, not the slug, as plain text through the system chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, mLink);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
