/*
 * Declares the events screen's callbacks: future and past events arrive as separate lists,
 * alongside BaseView's loading states.
 */
package com.galtarel.calixtina.ui.events;

import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.ui.base.BaseView;

import java.util.List;

public interface EventsContract {

    interface View extends BaseView {

        void onFutureEventsLoaded(List<EventsDto> events);

        void onPastEventsLoaded(List<EventsDto> events);
    }
}
