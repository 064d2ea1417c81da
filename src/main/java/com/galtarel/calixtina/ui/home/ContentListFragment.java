/*
 * Shows a list of places or itineraries on the main screen. newInstance stores the content type
 * and category id as arguments. onCreateView gets a Flowable of rows from loadItems and hands it
 * to SimpleListAdapter.show, with this fragment as both row binder and click listener.
 * onDestroyView disposes what show returned. Rows are told apart at runtime: a Place is handled as
 * a place, and anything else as an Itinerary.
 */
package com.galtarel.calixtina.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.ui.base.SimpleListAdapter;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A list of places or itineraries on the main screen; a row opens its detail screen. Subclasses
 * may list other items by overriding loadItems and the row methods.
 */
public class ContentListFragment extends SupportFragment
        implements SimpleListAdapter.RowBinder<Object>, SimpleListAdapter.OnItemClickListener<Object> {

    /**
     * Holds the Disposable returned by SimpleListAdapter.show. It is set in onCreateView and
     * disposed in onDestroyView, so its work lasts only as long as the view.
     */
    private Disposable mDisposable;

    /** @param id the category for PLACES_FROM_CATEGORY, unused otherwise */
    public static ContentListFragment newInstance(ContentPresenter.ContentType type, int id) {
        Bundle args = new Bundle();
        // The keys "type" and "id" must match the ones loadItems reads back.
        args.putSerializable("type", type);
        args.putInt("id", id);
        ContentListFragment fragment = new ContentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mDisposable = SimpleListAdapter.show(view, loadItems(), this, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // This disposes the work started in onCreateView so it does not outlive the view. A view
        // created again later gets a new Disposable.
        mDisposable.dispose();
        super.onDestroyView();
    }

    protected Flowable<List<Object>> loadItems() {
        // Each call builds a fresh ContentPresenter from the app component's DataManager and reads
        // back the type and id stored by newInstance.
        return new ContentPresenter(CalixtinaApp.getAppComponent().getDataManager()).loadContent(
                (ContentPresenter.ContentType) getArguments().getSerializable("type"), getArguments().getInt("id"));
    }

    @Override
    public String getTitle(Object item) {
        // Any item that is not a Place is cast to Itinerary, so a list holding other types needs
        // these row methods overridden.
        return item instanceof Place ? ((Place) item).getTitle() : ((Itinerary) item).getTitle();
    }

    @Override
    public String getSubtitle(Object item) {
        return null;
    }

    @Override
    public String getImageUrl(Object item) {
        return item instanceof Place ? ((Place) item).getImageUrl() : ((Itinerary) item).getImageUrl();
    }

    @Override
    public void onItemClick(Object item) {
        if (item instanceof Place) {
            startActivity(PlaceActivity.getCallingIntent(getContext(), ((Place) item).getId()));
        } else {
            startActivity(ItineraryActivity.getCallingIntent(getContext(), ((Itinerary) item).getId()));
        }
    }
}
