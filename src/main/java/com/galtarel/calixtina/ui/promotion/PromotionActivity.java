/*
 * Reuses NewSingleActivity's screen, loading state and share action, and changes only where the
 * item comes from. The slug is fetched as a promotion, and the first item of the answer is shown.
 */
package com.galtarel.calixtina.ui.promotion;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.WpItemDto;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;

import io.reactivex.Flowable;

/**
 * One promotion fetched by the slug of its link, shown like a news item.
 */
public class PromotionActivity extends NewSingleActivity {

    public static Intent getCallingIntent(Context context, String link) {
        // Uses the same ARG_LINK key, so the inherited onCreate finds the link.
        return new Intent(context, PromotionActivity.class).putExtra(ARG_LINK, link);
    }

    @Override
    protected Flowable<WpItemDto> fetchBySlug(DataManager manager, String slug) {
        return manager.fetchPromotionBySlug(slug).map(list -> list.get(0));
    }
}
