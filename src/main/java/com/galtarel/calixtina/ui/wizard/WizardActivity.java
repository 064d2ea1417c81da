/*
 * Runs an intro slideshow built from the IntroDto list passed in the launch intent, then opens
 * MainActivity. setupSlides adds one WizardFragment per DTO and records the last index in
 * LAST_POSITION. onClickNext and onSlideChanged compare against that index to choose between
 * advancing and finishing. The action button stays grey and disabled until the last slide, where
 * it turns white and bold and the "don't show again" row appears. startMain stores the checkbox
 * choice and closes the wizard.
 */
package com.galtarel.calixtina.ui.wizard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.paolorotolo.appintro.AppIntro2;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.model.dtos.IntroDto;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.util.checkbox.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WizardActivity extends AppIntro2 implements WizardFragment.OnWizardListener {

    private static final String LIST_INTROS = "LIST_INTROS";

    @Inject
    DataManager mDataManager;

    ImplPreferencesHelper mPreferences;
    Typeface fontBold, fontNormal;

    @BindView(R.id.check_dont_show)
    SmoothCheckBox mCheck;

    /**
     * Index of the final slide. It is static, so every instance shares it, and setupSlides
     * replaces the initial 2 with the list size minus one: four intros give 3.
     */
    private static int LAST_POSITION = 2;

    public static Intent getCallingIntent(Context context, List<IntroDto> dtos) {
        Intent intent = new Intent(context, WizardActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        intent.putParcelableArrayListExtra(LIST_INTROS, new ArrayList<>(dtos));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Injection and binding come before the listeners below, whose handlers read mCheck.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        setupSlides();
        setupConfiguration();
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/montserrat_bold.ttf");
        fontNormal = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        mPreferences = new ImplPreferencesHelper();
        findViewById(R.id.btn_wizard_action).setOnClickListener(view -> startMain());
        findViewById(R.id.layout_dont_show_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row flips the checkbox, not only a tap on the box itself.
                mCheck.setChecked(!mCheck.isChecked(), true);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClickNext() {
        // On the last slide Next finishes the wizard; on any other slide it moves the pager
        // forward by one.
        if (pager.getCurrentItem() == LAST_POSITION)
            startMain();
        else
            pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        if (newFragment != null) {
            // The cast holds because setupSlides adds only WizardFragment slides, and each slide's
            // position equals its index in the pager.
            WizardFragment wizardFragment = (WizardFragment) newFragment;
            boolean lastPosition = wizardFragment.position == LAST_POSITION;
            setProgressButtonEnabled(lastPosition);
            wizardFragment.startAnimation();
            changeSkipButton(lastPosition);
            // This has to follow changeSkipButton, which hides the row on every call; in the
            // reverse order the row would stay hidden on the last slide.
            if (lastPosition) {
                findViewById(R.id.layout_dont_show_again).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startMain();
    }

    private void setupSlides() {

        // Positions count from 0 in list order. Each slide takes only the first image and the
        // first intro text of its DTO.
        List<IntroDto> intros = getIntent().getParcelableArrayListExtra(LIST_INTROS);
        int position = 0;
        for (IntroDto intro : intros) {
            addSlide(WizardFragment.newInstance(position
                    , intro.getWpcfimagenwizard().get(0)
                    , intro.getTitleString()
                    , intro.getWpcftextointro().get(0)));
            position++;
        }
        LAST_POSITION = intros.size() - 1;

    }

    private void setupConfiguration() {
        // Starts with the library's progress button disabled and skip hidden; onSlideChanged
        // enables the progress button only on the last slide.
        setProgressButtonEnabled(false);
        showSkipButton(false);
    }

    private void startMain() {
        // The preference is written only when the box is checked; an unchecked box leaves any
        // earlier setting as it was.
        if (mCheck.isChecked())
            mPreferences.dontShowWizard();
        startActivity(MainActivity.getCallingIntent(this));
        finish();
    }

    /**
     * True gives the enabled look for the last slide (white, bold, 18sp); false gives the disabled
     * look (grey, normal, 16sp).
     */
    void changeSkipButton(boolean changeColor) {
        Button button = findViewById(R.id.btn_wizard_action);
        findViewById(R.id.layout_dont_show_again).setVisibility(View.GONE);
        if (changeColor) {
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(this, R.color.white));
            button.setTypeface(fontBold);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            button.setEnabled(false);
            button.setTextColor(ContextCompat.getColor(this, R.color.grey_wizard));
            button.setTypeface(fontNormal);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * Builds a new component on each call from the app-wide component and an ActivityModule for
     * this activity.
     */
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
}
