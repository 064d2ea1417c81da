package com.galtarel.calixtina.ui.places.single;

import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.ui.base.BasePresenter;
import com.galtarel.calixtina.ui.base.BaseView;

/**
 * Contract interface that defines how the places module looks
 * according to MVP architecture
 */
public interface PlaceContract {
    /**
     * Callbacks the presenter invokes to show the loaded place or the failure to load it.
     */
    interface View extends BaseView {
        /**
         * Stating that there was an error
         * downloading places and update UI
         */
        void onErrorLoadingPlace();

        /**
         * Showing all necessary details
         * @param place
         */
        void showContent(Place place);
    }

    /**
     * The two getData overloads differ only in the lookup key: a numeric id, or a slug taken from
     * a deep link.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * Get one place from server by specified parameters (int id)
         * @param id
         */
        void getData(int id);

        /**
         * Get one place from server by specified parameters (String Url)
         * @param url
         */
        void getData(String url);
    }
}
