/*
 * Fills a collapsing header, text, gallery, distance and map from the Place the presenter delivers
 * through showContent, or shows the empty text through onErrorLoadingPlace. showContent stores the
 * place. Until then the route, navigate, map and share buttons check for it and do nothing. Route
 * membership and the last saved location come from the presenter. The map, the text-to-speech
 * engine and the gallery list live here and follow the activity's lifecycle.
 */
package com.galtarel.calixtina.ui.places.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.places.single.gallery.GalleryActivity;
import com.galtarel.calixtina.util.SimpleLocation;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.silencedut.daynighttogglebutton.DayNightToggleButton;
import com.squareup.picasso.Picasso;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Detail screen of one place, loaded by id or by slug/link through {@link PlacePresenter}.
 */
public class PlaceActivity extends AppCompatActivity implements PlaceContract.View {

    private static final String ARG_PLACE_ID = "ARG_PLACE_ID";
    private static final String ARG_PLACE_SLUG = "ARG_PLACE_SLUG";

    /**
     * Set by the activity component's inject call in onCreate. It must be set before attachView
     * and getData are called.
     */
    @Inject PlacePresenter mPresenter;

    @BindView(R.id.toolbar_single) Toolbar mToolbar;
    @BindView(R.id.image_toolbar) ImageView mImageToolbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.appbar_single) AppBarLayout mAppBarLayout;
    /**
     * Typed as View for binding. The code casts it to osmdroid's MapView wherever the map is used.
     */
    @BindView(R.id.map_place_detail) View mLayoutMap;
    @BindView(R.id.text_single_title) TextView mTextTitle;
    @BindView(R.id.text_single_place_description) TextView mTextDescription;
    @BindView(R.id.galleryRecycler) RecyclerView mRecyclerGallery;
    @BindView(R.id.fab_add_route) FloatingActionButton fabAddRoute;
    @BindView(R.id.menu_fab) FloatingActionMenu fabMenu;
    @BindView(R.id.fab_speech) android.support.design.widget.FloatingActionButton mFabSpeech;
    @BindView(R.id.toggle_text) DayNightToggleButton mToggle;

    /**
     * Null until showContent runs. The click handlers that read it return early while it is null.
     */
    private Place mPlace;
    private TextToSpeech mTextToSpeech;

    public static Intent getCallingIntent(Context context, int placeId) {
        return new Intent(context, PlaceActivity.class).putExtra(ARG_PLACE_ID, placeId);
    }

    /** @param slugOrLink the place's slug or its full link */
    public static Intent getCallingIntent(Context context, String slugOrLink) {
        return new Intent(context, PlaceActivity.class).putExtra(ARG_PLACE_SLUG, slugOrLink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid needs the user agent before the map view is inflated.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_place);
        // Views are bound before injection and attachView, so any call the presenter makes into
        // the view finds them in place.
        ButterKnife.bind(this);
        DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        mPresenter.attachView(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mRecyclerGallery.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mToggle.setOnDayNightChangeListener(this::setNightReading);
        // The init listener ignores the status, so nothing here waits for the engine to be ready
        // before speak is called.
        mTextToSpeech = new TextToSpeech(this, status -> { });

        // An intent carrying the id is loaded by id. Any other intent is treated as carrying a
        // slug or link, which is null if neither extra was set.
        if (getIntent().hasExtra(ARG_PLACE_ID)) {
            mPresenter.getData(getIntent().getIntExtra(ARG_PLACE_ID, 0));
        } else {
            mPresenter.getData(getIntent().getStringExtra(ARG_PLACE_SLUG));
        }
    }

    @Override
    protected void onResume() {
        // The MapView is told about resume and pause by hand: after super on resume, and before
        // super on pause.
        super.onResume();
        ((MapView) mLayoutMap).onResume();
    }

    @Override
    protected void onPause() {
        ((MapView) mLayoutMap).onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        // The presenter is detached first, so it stops reporting to this view before the speech
        // engine is released.
        mTextToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showContent(Place place) {
        stateMain();
        mPlace = place;
        mCollapsingToolbar.setTitle(Html.fromHtml(place.getTitle()));
        mTextTitle.setText(Html.fromHtml(place.getTitle()));
        mTextDescription.setText(Html.fromHtml(place.getDescription()));
        if (place.getImageUrl() != null && !place.getImageUrl().isEmpty()) {
            Picasso.with(this).load(place.getImageUrl()).fit().centerCrop().into(mImageToolbar);
        }
        // The gallery is copied into an ArrayList because the adapter keeps that type and later
        // passes it on.
        mRecyclerGallery.setAdapter(new GalleryAdapter(new ArrayList<>(place.getGallery())));
        // Both helpers read mPlace, so they must run after it is set above.
        showDistance();
        updateRouteButton();

        GeoPoint point = new GeoPoint(place.getLatitude(), place.getLongitude());
        MapView map = (MapView) mLayoutMap;
        // Zoom 16 centred on the place, with one marker titled by the HTML-decoded title text.
        map.getController().setZoom(16.0);
        map.getController().setCenter(point);
        Marker marker = new Marker(map);
        marker.setPosition(point);
        marker.setTitle(mTextTitle.getText().toString());
        map.getOverlays().add(marker);
        map.invalidate();
    }

    /** Distance from the last saved location, when there is one. */
    private void showDistance() {
        SimpleLocation.Point location = mPresenter.getLocation();
        if (location == null) {
            return;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.latitude, location.longitude,
                mPlace.getLatitude(), mPlace.getLongitude(), results);
        TextView distance = findViewById(R.id.text_distance);
        // distanceBetween writes metres into results[0]. Dividing by 1000 gives kilometres for the
        // format string, so 2500 m becomes 2.5.
        distance.setText(getString(R.string.place_distance, results[0] / 1000));
        distance.setVisibility(View.VISIBLE);
    }

    private void updateRouteButton() {
        // Asks the presenter each time, so the button follows the stored state instead of a local
        // flag.
        boolean added = mPresenter.isAddedToMyRoutes(mPlace.getId());
        fabAddRoute.setLabelText(getString(added ? R.string.place_route_remove : R.string.place_route_add));
        fabAddRoute.setImageResource(added ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_route);
    }

    /** Night reading: larger light text on a dark background. */
    private void setNightReading(boolean night) {
        mTextDescription.setBackgroundColor(night ? Color.BLACK : Color.TRANSPARENT);
        mTextDescription.setTextColor(night ? Color.WHITE : getResources().getColor(R.color.black));
        // setTextSize with one argument uses sp, so night text is 20 sp against 16 sp by day.
        mTextDescription.setTextSize(night ? 20 : 16);
    }

    @Override
    public void onErrorLoadingPlace() {
        stateEmpty();
    }

    @Override
    public void stateLoading() {
        findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void stateEmpty() {
        stateMain();
        findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void stateMain() {
        findViewById(R.id.view_progress).setVisibility(View.GONE);
        findViewById(R.id.text_empty).setVisibility(View.GONE);
    }

    @OnClick(R.id.fab_add_route)
    void onClickAddRoute() {
        if (mPlace == null) {
            return;
        }
        // Toggles membership, then redraws the button from the presenter's new answer and closes
        // the fab menu with animation.
        if (mPresenter.isAddedToMyRoutes(mPlace.getId())) {
            mPresenter.removeFromMyRoutes(mPlace.getId());
        } else {
            mPresenter.addToMyRoutes(mPlace.getId());
        }
        updateRouteButton();
        fabMenu.close(true);
    }

    @OnClick(R.id.fab_speech)
    void onClickSpeech() {
        if (mTextToSpeech.isSpeaking()) {
            mTextToSpeech.stop();
        } else {
            // QUEUE_FLUSH drops anything already queued. The same button stops speech if it is
            // pressed while speaking.
            mTextToSpeech.speak(mTextDescription.getText().toString(),
                    TextToSpeech.QUEUE_FLUSH, null, "place");
        }
    }

    @OnClick(R.id.fab_text)
    void onClickText() {
        // Goes through the toggle's own click instead of calling setNightReading directly, so the
        // toggle's state and the text styling change together.
        mToggle.performClick();
    }

    /** Turn-by-turn navigation in the maps app; a plain geo: link when no app handles it. */
    @OnClick(R.id.bt_navigate)
    void onClickNavigate() {
        if (mPlace == null) {
            return;
        }
        // position() gives "lat,lng", so 10.5 and -3.25 give google.navigation:q=10.5,-3.25.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + position()));
        if (intent.resolveActivity(getPackageManager()) == null) {
            // The fallback keeps the ACTION_VIEW intent and only swaps its data for geo(""),
            // giving geo:10.5,-3.25?q=10.5,-3.25.
            intent.setData(geo(""));
        }
        startActivity(intent);
    }

    @OnClick(R.id.bt_view)
    void onClickOpenMap() {
        if (mPlace != null) {
            // The label is the title in parentheses after the q= coordinates, url-encoded. A title
            // "Old Bridge" gives ...?q=10.5,-3.25(Old%20Bridge).
            startActivity(new Intent(Intent.ACTION_VIEW,
                    geo("(" + Uri.encode(mTextTitle.getText().toString()) + ")")));
        }
    }

    @OnClick(R.id.bt_share)
    void onClickShare() {
        if (mPlace == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, mPlace.getLink());
        startActivity(Intent.createChooser(share, getString(R.string.share_using)));
    }

    private String position() {
        // Uses the doubles' default string form, so 10.5 and -3.25 give "10.5,-3.25".
        return mPlace.getLatitude() + "," + mPlace.getLongitude();
    }

    private Uri geo(String label) {
        // The point appears both as the location and as the q= query. label is appended as is, so
        // callers must encode it.
        return Uri.parse("geo:" + position() + "?q=" + position() + label);
    }

    /** Square thumbnails of the gallery; a tap opens the gallery at that image. */
    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Held as an ArrayList so that the same object can be handed to GalleryActivity.
         */
        private final ArrayList<String> mUrls;

        GalleryAdapter(ArrayList<String> urls) {
            mUrls = urls;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gallery, parent, false);
            // An anonymous subclass because ViewHolder is abstract and no fields are needed. The
            // item view itself is the ImageView.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            Picasso.with(PlaceActivity.this).load(mUrls.get(position)).fit().centerCrop().into(image);
            // The position is read when the image is tapped, not taken from the bind-time position
            // argument.
            image.setOnClickListener(v -> startActivity(GalleryActivity.getCallingIntent(
                    PlaceActivity.this, mUrls, holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return mUrls.size();
        }
    }
}
