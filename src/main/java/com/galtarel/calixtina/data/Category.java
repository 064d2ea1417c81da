/*
 * Holds a category's id and name. mapper copies both fields from a CategoryDto unchanged.
 */
package com.galtarel.calixtina.data;

import com.galtarel.calixtina.data.model.dtos.CategoryDto;

/** A category of places or itineraries. */
public class Category {

    private int mId;
    private String mName;

    public Category(int id, String name) {
        mId = id;
        mName = name;
    }

    public static Category mapper(CategoryDto dto) {
        return new Category(dto.getId(), dto.getName());
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
