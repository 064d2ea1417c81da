package com.galtarel.calixtina.ui.main;

/** Clicks on the drawer's sub-items: a category of places or an itinerary (-1 for all of them). */
public interface OnDrawerSubItemClickListener {

    void onClickPlaceWithCategory(int categoryId);

    void onClickItineraryWithId(int itineraryId);
}
