/*
 * Base class for plain list screens. onCreate gives the toolbar the subclass's title and a back
 * arrow, then hands loadItems to SimpleListAdapter.show, which fills the recycler in
 * activity_list. The subscription is kept so onRestart can drop it and load again into a fresh
 * adapter, and onDestroy disposes it. Subclasses supply the row texts and handle clicks.
 */
package com.galtarel.calixtina.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** A screen that loads a list, again on each return, and shows it with the common rows. */
public abstract class SimpleListActivity<T> extends AppCompatActivity
        implements SimpleListAdapter.RowBinder<T>, SimpleListAdapter.OnItemClickListener<T> {

    protected DataManager mDataManager;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleRes());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Assigned before the first loadItems call, so a subclass may use it there.
        mDataManager = CalixtinaApp.getAppComponent().getDataManager();
        mDisposable = SimpleListAdapter.show(findViewById(android.R.id.content), loadItems(), this, this);
    }

    /** Lists again what is stored now when the screen comes back, e.g. a place removed from My routes. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Disposing first keeps the previous load from still changing the progress and empty views
        // after the new one starts.
        mDisposable.dispose();
        mDisposable = SimpleListAdapter.show(findViewById(android.R.id.content), loadItems(), this, this);
    }

    @Override
    protected void onDestroy() {
        mDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected abstract int getTitleRes();

    protected abstract Flowable<List<T>> loadItems();
}
