package com.galtarel.calixtina.ui.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.ui.base.SimpleListAdapter;

import java.util.List;

/**
 * The common rows (image, title, date) for events; a row opens EventSingleActivity with the
 * event's values.
 */
public class EventsAdapter extends SimpleListAdapter<EventsDto> {

    private final EventRows mRows;

    public EventsAdapter() {
        this(new EventRows());
    }

    private EventsAdapter(EventRows rows) {
        super(rows, rows);
        mRows = rows;
    }

    public void addEvents(List<EventsDto> events) {
        addItems(events);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRows.mContext = recyclerView.getContext();
    }

    private static class EventRows implements RowBinder<EventsDto>, OnItemClickListener<EventsDto> {

        /** The context of the list, used to start the detail screen. */
        Context mContext;

        @Override
        public String getTitle(EventsDto event) {
            return event.getTitle();
        }

        @Override
        public String getSubtitle(EventsDto event) {
            return event.getDate();
        }

        @Override
        public String getImageUrl(EventsDto event) {
            return event.getImageUrl();
        }

        @Override
        public void onItemClick(EventsDto event) {
            // EventSingleActivity takes "" for an absent value and fails on null.
            mContext.startActivity(EventSingleActivity.getCallingIntent(mContext,
                    orEmpty(event.getImageUrl()), event.getTitle(), event.getContent(),
                    event.getDate(), event.getLocation(), event.getOrganization(), event.getWeb(),
                    event.getPhone(), orEmpty(event.getLink())));
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }
    }
}
