/*
 * Lists the promotions fetched from the data manager, with title and image and no subtitle, and
 * opens a tapped promotion in PromotionActivity by its link.
 */
package com.galtarel.calixtina.ui.promotions;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.dtos.PromotionDto;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.promotion.PromotionActivity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The promotions; a row opens the promotion.
 */
public class PromotionsActivity extends SimpleListActivity<PromotionDto> {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PromotionsActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.content_promotions;
    }

    @Override
    protected Flowable<List<PromotionDto>> loadItems() {
        // The list is shown as fetched, with no filtering or reordering here.
        return mDataManager.fetchPromotions();
    }

    @Override
    public String getTitle(PromotionDto item) {
        return item.getTitle();
    }

    @Override
    public String getSubtitle(PromotionDto item) {
        return null;
    }

    @Override
    public String getImageUrl(PromotionDto item) {
        return item.getImageUrl();
    }

    @Override
    public void onItemClick(PromotionDto item) {
        // The link, not an id, is passed: PromotionActivity derives the slug from it and also
        // shares it.
        startActivity(PromotionActivity.getCallingIntent(this, item.getLink()));
    }
}
