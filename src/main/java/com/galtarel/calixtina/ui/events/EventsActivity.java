/*
 * Lists upcoming events in a RecyclerView and leaves the fetching to EventsPresenter, which
 * reports back through EventsContract.View callbacks. initEventAndData creates the adapter,
 * attaches it with a vertical linear layout, asks the presenter for future events and switches to
 * the loading state. onFutureEventsLoaded ends loading, hides the progress view and hands the list
 * to the adapter. Past-event results produce no change on screen.
 */
package com.galtarel.calixtina.ui.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.ui.base.BaseActivity;

import java.util.List;

public class EventsActivity extends BaseActivity<EventsPresenter> implements EventsContract.View {

    @BindView(R.id.recycler_events)
    RecyclerView mRecycler;

    EventsAdapter mAdapter;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, EventsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, after the base class has finished creating the activity.
        startLoading();
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // The adapter must be in place before getFutureEvents runs, because onFutureEventsLoaded
        // passes the events to it.
        mAdapter = new EventsAdapter();
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getFutureEvents();
        stateLoading();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_events;
    }

    @Override
    public void onFutureEventsLoaded(List<EventsDto> events) {
        stopLoading();
        stateMain();
        // The progress view is hidden here as well as through stopLoading and stateMain.
        findViewById(R.id.view_progress).setVisibility(View.GONE);
        mAdapter.addEvents(events);
    }

    @Override
    public void onPastEventsLoaded(List<EventsDto> events) {

    }

    @OnClick(R.id.image_back)
    void onClickBack() {
        // The back image behaves exactly like the system back button.
        onBackPressed();
    }

}
