/*
 * Shows one event's detail screen under a collapsing image header, filled either from extras the
 * caller passes or by fetching the event by id or slug. onCreate binds views, injects the
 * DataManager and sets up the toolbar before it reads any extras, because each later step touches
 * bound views or the manager. Extras fill fields at once. When an id or slug is present, a fetch
 * runs and onEventLoaded overwrites the fields with the server's values. The title and url fields
 * are shared state: title feeds the collapsed toolbar, and url is what the share action sends.
 */
package com.galtarel.calixtina.ui.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.webview.WebviewActivity;
import com.galtarel.calixtina.util.AndroidUtils;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventSingleActivity extends SimpleLoadingActivity {

    /**
     * Extra keys. Only the values present in the starting Intent decide which fields are filled and
     * whether a fetch runs.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IMAGE = "ARG_IMAGE";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_CONTENT = "ARG_CONTENT";
    private static final String ARG_DATE = "ARG_DATE";
    private static final String ARG_LOCATION = "ARG_LOCATION";
    private static final String ARG_ORGANIZATION = "ARG_ORGANIZATION";
    private static final String ARG_WEB = "ARG_WEB";
    private static final String ARG_PHONE = "ARG_PHONE";
    private static final String ARG_LINK = "ARG_LINK";
    private static final String ARG_EVENT_SLUG = "ARG_EVENT_SLUG";

    @Inject
    DataManager manager;

    @BindView(R.id.image_toolbar)
    ImageView imageToolbar;

    @BindView(R.id.toolbar_single)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.appbar_single)
    AppBarLayout appbarSingle;

    @BindView(R.id.text_single_title)
    TextView textSingleTitle;

    @BindView(R.id.text_single_place_description)
    TextView textSinglePlaceDescription;

    @BindView(R.id.text_address)
    TextView textAddress;

    @BindView(R.id.lyt_address)
    LinearLayout lytAddress;

    @BindView(R.id.text_distance)
    TextView textDistance;

    @BindView(R.id.lyt_distance)
    LinearLayout lytDistance;

    @BindView(R.id.text_phone)
    TextView textPhone;

    @BindView(R.id.lyt_phone)
    LinearLayout lytPhone;

    @BindView(R.id.text_website)
    TextView textWebsite;

    @BindView(R.id.lyt_website)
    LinearLayout lytWebsite;

    @BindView(R.id.text_date)
    TextView textDate;

    @BindView(R.id.container)
    CoordinatorLayout container;

    /**
     * The link sent by the share action. It starts from ARG_LINK, is replaced by the slug extra
     * when loading by slug, and is replaced again by the fetched event's link. If none of these
     * ran it stays null, and String.format then writes "null" into the share text.
     */
    String url;
    /**
     * Read by the offset listener when the app bar fully collapses. It stays null until a title
     * extra or a fetched event sets it.
     */
    String title;
    /**
     * Holds the one fetch that onCreate can start, so that onDestroy can cancel it.
     */
    private Disposable mDisposable;

    /**
     * Builds an Intent that carries ready-made display fields, so the screen fills without a
     * network call. A null or empty value hides the location, web or phone row, and leaves the
     * other views as the layout sets them.
     */
    public static Intent getCallingIntent(Context context, String image, String title, String content,
                                         String date, String location, String organization, String web,
                                         String phone, String link) {
        Intent intent = new Intent(context, EventSingleActivity.class);
        intent.putExtra(ARG_IMAGE, image);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_CONTENT, content);

        intent.putExtra(ARG_DATE, date);
        intent.putExtra(ARG_LOCATION, location);
        intent.putExtra(ARG_ORGANIZATION, organization);
        intent.putExtra(ARG_WEB, web);

        intent.putExtra(ARG_PHONE, phone);

        intent.putExtra(ARG_LINK, link);

        return intent;
    }

    /**
     * Carries only a numeric id, so every visible field comes from the fetched event.
     */
    public static Intent getCallingIntent(Context context, int id) {
        Intent intent = new Intent(context, EventSingleActivity.class);
        intent.putExtra(ARG_ID, id);
        return intent;
    }

    /**
     * The argument may be a whole link, because loadEvent reduces it to a slug. It also serves as
     * the share url until the fetch finishes.
     */
    public static Intent getCallingIntent(Context context, String slug) {
        Intent intent = new Intent(context, EventSingleActivity.class);
        intent.putExtra(ARG_EVENT_SLUG, slug);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_single);
        // The fullscreen flag hides the status bar so the header image can fill the top of the
        // screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding has to come after setContentView and before setupToolbar and the extra handling,
        // which use the bound views. Injection has to come before loadEvent, which uses manager.
        ButterKnife.bind(this);
        getActivityComponent().inject(this);
        setupToolbar();
        // Each extra is applied only when it is non-null and non-empty. A usable image or content
        // ends the loading state because the screen already has something to show.
        if (getIntent().getStringExtra(ARG_IMAGE) != null && getIntent().getStringExtra(ARG_IMAGE).length() > 0) {
            stopLoading();
            Picasso.with(this)
                    .load(getIntent().getStringExtra(ARG_IMAGE))
                    .fit()
                    .centerCrop()
                    .into(imageToolbar);
        }

        // The title is kept in a field as well as shown in the body, so the collapsed toolbar can
        // show it later.
        if (getIntent().getStringExtra(ARG_TITLE) != null && getIntent().getStringExtra(ARG_TITLE).length() > 0) {
            title = getIntent().getStringExtra(ARG_TITLE);
            textSingleTitle.setText(getIntent().getStringExtra(ARG_TITLE));
        }
        if (getIntent().getStringExtra(ARG_DATE) != null && getIntent().getStringExtra(ARG_DATE).length() > 0) {
            textDate.setText(getIntent().getStringExtra(ARG_DATE));
        }
        if (getIntent().getStringExtra(ARG_CONTENT) != null && getIntent().getStringExtra(ARG_CONTENT).length() > 0) {
            stopLoading();
            textSinglePlaceDescription.setText(Html.fromHtml(getIntent().getStringExtra(ARG_CONTENT)));
        }

        // The location extra goes into the distance row. An empty or missing value hides the row.
        if (getIntent().getStringExtra(ARG_LOCATION) != null && getIntent().getStringExtra(ARG_LOCATION).length() > 0) {
            textDistance.setText(Html.fromHtml(getIntent().getStringExtra(ARG_LOCATION)));
        } else
            lytDistance.setVisibility(View.GONE);
        // The organization goes into the address row. This method never hides that row, so a
        // missing value leaves the layout's default text.
        if (getIntent().getStringExtra(ARG_ORGANIZATION) != null && getIntent().getStringExtra(ARG_ORGANIZATION).length() > 0) {
            textAddress.setText(Html.fromHtml(getIntent().getStringExtra(ARG_ORGANIZATION)));
        }
        // The website click listener reads the label text back, so this text must be a URL that
        // WebviewActivity can open.
        if (getIntent().getStringExtra(ARG_WEB) != null && getIntent().getStringExtra(ARG_WEB).length() > 0) {
            textWebsite.setText(Html.fromHtml(getIntent().getStringExtra(ARG_WEB)));
            setListenerWebsite();
        } else
            lytWebsite.setVisibility(View.GONE);

        // The dial listener reads the number back from this label, so the text is the number that
        // gets dialed.
        if (getIntent().getStringExtra(ARG_PHONE) != null && getIntent().getStringExtra(ARG_PHONE).length() > 0) {
            textPhone.setText(Html.fromHtml(getIntent().getStringExtra(ARG_PHONE)));
            setListenerPhone();
        } else
            lytPhone.setVisibility(View.GONE);

        // Sets the initial share url when no fetch follows.
        if (getIntent().getStringExtra(ARG_LINK) != null && getIntent().getStringExtra(ARG_LINK).length() > 0) {
            url = getIntent().getStringExtra(ARG_LINK);
        }

        // An id takes precedence over a slug. In either case the progress view stays visible until
        // the event loads or fails. The -1 default is never used because hasExtra was checked.
        if (getIntent().hasExtra(ARG_ID)) {
            findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
            startLoading();
            loadEvent(getIntent().getIntExtra(ARG_ID, -1));

        } else if (getIntent().hasExtra(ARG_EVENT_SLUG)){
            // With a slug, the raw extra becomes the share url until onEventLoaded replaces it
            // with the event's link.
            url = getIntent().getStringExtra(ARG_EVENT_SLUG);
            findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
            startLoading();
            loadEvent(getIntent().getStringExtra(ARG_EVENT_SLUG));
        }

    }

    /**
     * Installs the toolbar as the action bar with an up arrow and an empty title, so a title
     * appears only through the collapsing layout.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        AndroidUtils.systemBarLolipop(this);
        // The navigation arrow finishes this activity and returns to whatever started it, not to a
        // fixed parent screen.
        mToolbar.setNavigationOnClickListener(view -> finish());
        appbarSingle.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 means the range has not been read yet. It is read on the first callback and
                // then kept.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is 0 when the bar is expanded and -range when it is fully collapsed.
                // With a range of 400, an offset of -400 gives 0, so the title shows only at full
                // collapse.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(title);
                    // The typeface is loaded from assets again on every collapse.
                    Typeface fontToolbar = Typeface.createFromAsset(getAssets(), "fonts/montserrat_bold.ttf");
                    collapsingToolbar.setCollapsedTitleTypeface(fontToolbar);
                    collapsingToolbar.setExpandedTitleTypeface(fontToolbar);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the custom fonts set in layout attributes are
        // applied to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Opens the main screen and finishes this one, so back does not return here.
     */
    private void startMain() {
        startActivity(MainActivity.getCallingIntent(this));
        finish();
    }

    /**
     * Builds a new component on each call, joining the application component with an
     * ActivityModule for this activity.
     */
    protected ActivityComponent getActivityComponent() {

        return DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    private void loadEvent(int id) {
        // The fetch subscribes on the io scheduler and delivers on the main thread because
        // onEventLoaded touches views. An error is logged and hides the progress view.
        mDisposable = manager.fetchEventById(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onEventLoaded, this::onEventError);
    }

    private void loadEvent(String slug) {
        // The link is reduced to a slug before the request. The response is a list, and only its
        // first element is displayed (an empty list fails as an error).
        mDisposable = manager.fetchEventBySlug(DeepLinkUtils.getSlugFromLink(slug))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(list -> onEventLoaded(list.get(0)), this::onEventError);
    }

    /**
     * Logs the failure and ends the loading state. Any fields filled from extras keep their
     * values.
     */
    private void onEventError(Throwable error) {
        Timber.e(error);
        stopLoading();
    }

    @Override
    protected void onDestroy() {
        // mDisposable is set only when an id or slug started a fetch. Disposing it stops
        // onEventLoaded from touching views after the activity is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Writes the server's values over the screen. Title, content, date and organization are set
     * without checks. The location, web and phone rows are shown again when they have values,
     * because onCreate may have hidden them.
     */
    private void onEventLoaded(EventsDto dto) {
        stopLoading();
        findViewById(R.id.view_progress).setVisibility(View.GONE);
        url = dto.getLink();
        Picasso.with(this)
                .load(dto.getImageUrl())
                .fit()
                .centerCrop()
                .into(imageToolbar);
        title = dto.getTitle();
        textSingleTitle.setText(dto.getTitle());
        // Content, location and organization are rendered as HTML. Web and phone below are set as
        // plain text, so the click listeners read the raw strings.
        textSinglePlaceDescription.setText(Html.fromHtml(dto.getContent()));
        textDate.setText(dto.getDate());
        if (dto.getLocation() != null && dto.getLocation().length() > 0) {
            textDistance.setText(Html.fromHtml(dto.getLocation()));
            lytDistance.setVisibility(View.VISIBLE);
        } else
            lytDistance.setVisibility(View.GONE);
        textAddress.setText(Html.fromHtml(dto.getOrganization()));

        if (dto.getWeb() != null && dto.getWeb().length() > 0) {
            textWebsite.setText(dto.getWeb());
            lytWebsite.setVisibility(View.VISIBLE);
            setListenerWebsite();
        } else
            lytWebsite.setVisibility(View.GONE);

        if (dto.getPhone() != null && dto.getPhone().length() > 0) {
            textPhone.setText(dto.getPhone());
            lytPhone.setVisibility(View.VISIBLE);
            setListenerPhone();
        } else
            lytPhone.setVisibility(View.GONE);
    }

    /**
     * Each click opens WebviewActivity with whatever text the website label shows at that moment.
     */
    private void setListenerWebsite() {
        lytWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebviewActivity.getCallingIntent(v.getContext(),
                        textWebsite.getText().toString()));
            }
        });

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The tel:
     * URI is built from the label text.
     */
    private void setListenerPhone() {
        lytPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", textPhone.getText().toString(), null));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // The share text embeds the url field, which may come from the link extra, the slug,
            // or the fetched event.
            String shareText = String.format("Mira esta noticia: %s", url);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // A chooser lets the user pick the target app each time, with a localized title.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
            return true;
        }

        // Any other item, such as the home arrow, falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
