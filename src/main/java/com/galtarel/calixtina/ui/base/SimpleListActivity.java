package com.galtarel.calixtina.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A screen that loads a list once and shows it with the common rows; a failed load shows the
 * empty text.
 */
public abstract class SimpleListActivity<T> extends AppCompatActivity
        implements SimpleListAdapter.RowBinder<T>, SimpleListAdapter.OnItemClickListener<T> {

    protected DataManager mDataManager;
    private SimpleListAdapter<T> mAdapter;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleRes());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        mAdapter = new SimpleListAdapter<>(this, this);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        mDataManager = CalixtinaApp.getAppComponent().getDataManager();
        mDisposable = loadItems().compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::showItems, error -> {
                    Timber.e(error);
                    showItems(Collections.emptyList());
                });
    }

    @Override
    protected void onDestroy() {
        mDisposable.dispose();
        super.onDestroy();
    }

    private void showItems(List<T> items) {
        findViewById(R.id.view_progress).setVisibility(View.GONE);
        findViewById(R.id.text_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.addItems(items);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected abstract int getTitleRes();

    protected abstract Flowable<List<T>> loadItems();
}
