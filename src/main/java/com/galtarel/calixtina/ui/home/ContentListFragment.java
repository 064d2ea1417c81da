package com.galtarel.calixtina.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import timber.log.Timber;

/**
 * A list of places or itineraries on the main screen (see {@link ContentPresenter.ContentType});
 * a row opens its detail screen. Subclasses may list other items by overriding loadItems and
 * the row methods.
 */
public class ContentListFragment extends SupportFragment
        implements SimpleListAdapter.RowBinder<Object>, SimpleListAdapter.OnItemClickListener<Object> {

    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_ID = "ARG_ID";

    private Disposable mDisposable;

    /**
     * @param id the category for PLACES_FROM_CATEGORY, unused otherwise
     */
    public static ContentListFragment newInstance(ContentPresenter.ContentType type, int id) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        args.putInt(ARG_ID, id);
        ContentListFragment fragment = new ContentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        SimpleListAdapter<Object> adapter = new SimpleListAdapter<>(this, this);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        mDisposable = loadItems().compose(RxUtil.rxSchedulerHelper())
                .subscribe(items -> showItems(view, adapter, items), error -> {
                    Timber.e(error);
                    showItems(view, adapter, Collections.emptyList());
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        mDisposable.dispose();
        super.onDestroyView();
    }

    private void showItems(View view, SimpleListAdapter<Object> adapter, List<Object> items) {
        view.findViewById(R.id.view_progress).setVisibility(View.GONE);
        view.findViewById(R.id.text_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.addItems(items);
    }

    protected Flowable<List<Object>> loadItems() {
        ContentPresenter presenter = new ContentPresenter(CalixtinaApp.getAppComponent().getDataManager());
        return presenter.loadContent((ContentPresenter.ContentType) getArguments().getSerializable(ARG_TYPE),
                getArguments().getInt(ARG_ID));
    }

    @Override
    public String getTitle(Object item) {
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
