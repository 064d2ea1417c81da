package com.galtarel.calixtina.data.model;

import com.galtarel.calixtina.data.model.dtos.RelationDto;

/** A place of an itinerary, with its position in the route. */
public class Relation {

    private int mOrder;
    private int mCategoryPlaceId;

    public static Relation mapper(RelationDto dto) {
        Relation relation = new Relation();
        relation.mOrder = dto.getOrder();
        relation.mCategoryPlaceId = dto.getCategoryPlaceId();
        return relation;
    }

    public int getOrder() {
        return mOrder;
    }

    /** The id of the place. */
    public int getCategoryPlaceId() {
        return mCategoryPlaceId;
    }
}
