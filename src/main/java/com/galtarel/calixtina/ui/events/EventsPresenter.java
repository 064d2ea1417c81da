/*
 * Fetches page 1 of future events from the DataManager and passes the list to the attached view's
 * onFutureEventsLoaded. The subscription is handed to addSubscribe from RxPresenter, and mView is
 * read when the list arrives, so a view must be attached by then.
 */
package com.galtarel.calixtina.ui.events;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.ui.base.RxPresenter;
import com.galtarel.calixtina.util.CommonSubscriber;
import com.galtarel.calixtina.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

public class EventsPresenter extends RxPresenter<EventsContract.View> {

    private final DataManager mDataManager;

    @Inject
    public EventsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /** Loads the first page of upcoming events; a failure leaves the view empty. */
    public void getFutureEvents() {
        // The page argument is fixed at 1, so later pages are never requested from here.
        addSubscribe(mDataManager.fetchFutureEvents(1)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<List<EventsDto>>(mView) {
                    @Override
                    public void onNext(List<EventsDto> events) {
                        mView.onFutureEventsLoaded(events);
                    }
                }));
    }
}
