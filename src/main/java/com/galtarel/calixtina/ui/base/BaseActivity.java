package com.galtarel.calixtina.ui.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;

import javax.inject.Inject;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity with an injected presenter: the layout is set and bound, the presenter injected and
 * attached to this view, then initEventAndData runs.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SupportActivity implements BaseView {

    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mUnBinder.unbind();
        super.onDestroy();
    }

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    protected void initEventAndData() {
    }

    @Override
    public void stateLoading() {
        startLoading();
    }

    @Override
    public void stateEmpty() {
        stopLoading();
    }

    @Override
    public void stateMain() {
        stopLoading();
    }

    public void startLoading() {
        setProgressVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(int visibility) {
        View progress = findViewById(R.id.view_progress);
        if (progress != null) {
            progress.setVisibility(visibility);
        }
    }

    protected abstract int getLayout();

    protected abstract void initInject();
}
