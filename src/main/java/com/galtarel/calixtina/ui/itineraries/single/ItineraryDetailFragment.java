/*
 * Displays one itinerary. onCreateView binds the views, injects the presenter through a Dagger
 * activity component and attaches itself. It then asks for the itinerary by id if the arguments
 * hold ARG_ITINERARY_ID, and by slug otherwise. The presenter answers through stateLoading,
 * stateEmpty or onDataLoaded. onDataLoaded stores the itinerary and its places, fills the header
 * texts, count and image, and builds the place list. The share and add-route buttons act on
 * mItinerary and mPlaces, so neither does anything until data has arrived.
 */
package com.galtarel.calixtina.ui.itineraries.single;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.base.SimpleListAdapter;
import com.galtarel.calixtina.ui.itineraries.ItineraryContract;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One itinerary: its texts and its places in route order; a place opens its own screen.
 */
public class ItineraryDetailFragment extends Fragment implements ItineraryContract.View,
        SimpleListAdapter.RowBinder<Place>, SimpleListAdapter.OnItemClickListener<Place> {

    /**
     * These keys are shared with ItineraryActivity's intents. When both are present, the id key
     * wins.
     */
    static final String ARG_ITINERARY_ID = "ARG_ITINERARY_ID";
    static final String ARG_ITINERARY_SLUG = "ARG_ITINERARY_SLUG";

    /**
     * Set by the Dagger injection in onCreateView, and null before then.
     */
    @Inject ItineraryPresenter mPresenter;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.appbar_single) AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.image_toolbar) ImageView mImage;
    @BindView(R.id.text_single_title) TextView mTextTitle;
    @BindView(R.id.text_single_itinerary_description) TextView mTextDescription;
    @BindView(R.id.text_count_places) TextView mTextCount;
    @BindView(R.id.fab_add_route) FloatingActionButton mFabAddRoute;
    @BindView(R.id.menu_fab) FloatingActionMenu mFabMenu;

    private Unbinder mUnbinder;
    /**
     * The root view is kept for the findViewById calls in the state methods and onDataLoaded,
     * because those views are not bound by ButterKnife.
     */
    private View mView;
    private Itinerary mItinerary;
    /**
     * Starts as an empty list, so onClickAddRoute does nothing until onDataLoaded replaces it with
     * the loaded places.
     */
    private List<Place> mPlaces = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_itinerary_detail, container, false);
        mUnbinder = ButterKnife.bind(this, mView);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // Injection must run before attachView and the load request below, because both use
        // mPresenter.
        DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(new ActivityModule(getActivity()))
                .build()
                .inject(this);
        mPresenter.attachView(this);
        if (getArguments().containsKey(ARG_ITINERARY_ID)) {
            mPresenter.getItineraryFromId(getArguments().getInt(ARG_ITINERARY_ID));
        } else {
            mPresenter.getItineraryFromSlug(getArguments().getString(ARG_ITINERARY_SLUG));
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDataLoaded(Itinerary itinerary, List<Place> places) {
        stateMain();
        mItinerary = itinerary;
        mPlaces = places;
        // Titles and descriptions hold HTML, so Html.fromHtml renders their tags and entities as
        // styled text.
        mCollapsingToolbar.setTitle(Html.fromHtml(itinerary.getTitle()));
        mTextTitle.setText(Html.fromHtml(itinerary.getTitle()));
        mTextDescription.setText(Html.fromHtml(itinerary.getDescription()));
        // places.size() is passed twice: once to pick the plural form and once as the value filled
        // into it. For three places, both are 3.
        mTextCount.setText(getResources().getQuantityString(
                R.plurals.itinerary_places_count, places.size(), places.size()));
        // A null or empty URL skips the load and leaves the toolbar image as laid out.
        if (itinerary.getImageUrl() != null && !itinerary.getImageUrl().isEmpty()) {
            Picasso.with(getContext()).load(itinerary.getImageUrl()).fit().centerCrop().into(mImage);
        }
        // Every call sets a new adapter and layout manager, so a second load replaces the list
        // instead of adding to it.
        SimpleListAdapter<Place> adapter = new SimpleListAdapter<>(this, this);
        adapter.addItems(places);
        RecyclerView recycler = mView.findViewById(R.id.recycler_places);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
    }

    @Override
    public void stateLoading() {
        mView.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void stateEmpty() {
        // Hides the progress view first, then shows only the empty text.
        stateMain();
        mView.findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void stateMain() {
        mView.findViewById(R.id.view_progress).setVisibility(View.GONE);
        mView.findViewById(R.id.text_empty).setVisibility(View.GONE);
    }

    /** Adds every place of the itinerary to My routes. */
    @OnClick(R.id.fab_add_route)
    void onClickAddRoute() {
        // Nothing is added before the places load, or when the itinerary has none.
        if (mPlaces.isEmpty()) {
            return;
        }
        DataManager dataManager = CalixtinaApp.getAppComponent().getDataManager();
        for (Place place : mPlaces) {
            // One DataManager call is made per place id, in list order.
            dataManager.addPlaceToMyRoutes(place.getId());
        }
        mFabMenu.close(true);
        Toast.makeText(getContext(), R.string.itinerary_route_added, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.bt_share)
    void onClickShare() {
        // Sharing needs the itinerary's link, so the button is ignored until onDataLoaded has run.
        if (mItinerary == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, mItinerary.getLink());
        // A chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(share, getString(R.string.share_using)));
    }

    @Override
    public String getTitle(Place place) {
        return place.getTitle();
    }

    @Override
    public String getSubtitle(Place place) {
        return null;
    }

    @Override
    public String getImageUrl(Place place) {
        return place.getImageUrl();
    }

    @Override
    public void onItemClick(Place place) {
        startActivity(PlaceActivity.getCallingIntent(getContext(), place.getId()));
    }
}
