/*
 * Base class for presenter screens. onCreate sets the layout, binds views, lets the subclass
 * inject, attaches the presenter and then runs initEventAndData; onDestroy detaches and unbinds.
 * BaseView's loading states show or hide view_progress through SimpleLoadingActivity.
 */
package com.galtarel.calixtina.ui.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;

import javax.inject.Inject;

import me.yokeyword.fragmentation.SupportActivity;

/** An activity whose layout is bound and whose injected presenter is attached before initEventAndData. */
public abstract class BaseActivity<T extends BasePresenter> extends SupportActivity implements BaseView {

    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        // Injection must follow binding and precede attachView. A subclass that does not inject
        // leaves mPresenter null, and the attach is skipped.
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
        // Unbinding follows the detach, so the presenter lets go of the view before its bound
        // fields are cleared.
        mUnBinder.unbind();
        super.onDestroy();
    }

    protected ActivityComponent getActivityComponent() {
        // Each call builds a new component on top of the application's component, with this
        // activity as the provided Activity.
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
        SimpleLoadingActivity.showProgress(this, true);
    }

    public void stopLoading() {
        SimpleLoadingActivity.showProgress(this, false);
    }

    protected abstract int getLayout();

    protected abstract void initInject();
}
