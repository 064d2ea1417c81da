/*
 * Reuses SimpleListAdapter for events by passing one Rows object as both row binder and click
 * listener. Rows needs a Context to start activities. The adapter gives it one when attached to a
 * recycler, and rows can only be clicked after that.
 */
package com.galtarel.calixtina.ui.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.ui.base.SimpleListAdapter;

import java.util.List;

/**
 * Event rows (image, title, date); a row opens EventSingleActivity with the event's values.
 */
public class EventsAdapter extends SimpleListAdapter<EventsDto> {

    /**
     * Kept so the adapter can reach the Rows instance the superclass uses and set its context.
     */
    private final Rows mRows;

    public EventsAdapter() {
        this(new Rows());
    }

    private EventsAdapter(Rows rows) {
        super(rows, rows);
        mRows = rows;
    }

    public void addEvents(List<EventsDto> events) {
        // Same as addItems: events are appended, never replaced.
        addItems(events);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRows.mContext = recyclerView.getContext();
    }

    private static class Rows implements RowBinder<EventsDto>, OnItemClickListener<EventsDto> {

        /**
         * Set in onAttachedToRecyclerView and null until then.
         */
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

        /** EventSingleActivity takes "" for an absent value and fails on null. */
        @Override
        public void onItemClick(EventsDto event) {
            mContext.startActivity(EventSingleActivity.getCallingIntent(mContext,
                    orEmpty(event.getImageUrl()), event.getTitle(), event.getContent(),
                    event.getDate(), event.getLocation(), event.getOrganization(), event.getWeb(),
                    event.getPhone(), orEmpty(event.getLink())));
        }

        /**
         * Used only for the image URL and the link; the other values are passed exactly as
         * returned.
         */
        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }
    }
}
