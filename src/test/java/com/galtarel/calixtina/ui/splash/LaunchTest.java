/*
 * Runs SplashActivity as the launcher would and checks whether it opens WizardActivity or
 * MainActivity, depending on the intros the API returns and the stored opt-out. launch builds the
 * splash and waits until it starts an activity, then returns that intent. openWizard builds
 * WizardActivity from that intent, and goToLastSlide pages through its slides. The opt-out is
 * written by ImplPreferencesHelper and read back through DataManager.showWizard.
 */
package com.galtarel.calixtina.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.TestSupport;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.model.dtos.IntroDto;
import com.galtarel.calixtina.di.modules.AppModule;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.wizard.WizardActivity;
import com.galtarel.calixtina.util.checkbox.SmoothCheckBox;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The launch from SplashActivity through the wizard to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Starts the splash as the launcher does and returns the intent of the activity it opens. */
    private static Intent launch() {
        // setup runs the splash to resumed; the wait that follows covers the intro fetch and any
        // timer before it starts the next screen.
        ShadowActivity splash = Shadows.shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        TestSupport.waitUntil(() -> splash.peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the intent queued, and this call then consumes it.
        return splash.getNextStartedActivity();
    }

    private static void assertOpens(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    private static WizardActivity openWizard() {
        Intent intent = launch();
        assertOpens(WizardActivity.class, intent);
        return Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
    }

    /** Moves to the last slide one page at a time, so each slide's view exists when selected. */
    private static void goToLastSlide(WizardActivity wizard) {
        for (int i = 1; i < wizard.getSlides().size(); i++) {
            wizard.getPager().setCurrentItem(i);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void firstLaunchOpensWizardWithSortedIntros() {
        Intent intent = launch();
        assertOpens(WizardActivity.class, intent);
        // The stand-in serves order 2 before order 1.
        List<IntroDto> intros = intent.getParcelableArrayListExtra("LIST_INTROS");
        assertEquals(2, intros.size());
        assertEquals(1, intros.get(0).getOrder());
        assertEquals(2, intros.get(1).getOrder());

        // Each slide i must show intro i's title once its page is selected and the looper has run.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
        assertEquals(intros.size(), wizard.getSlides().size());
        for (int i = 0; i < intros.size(); i++) {
            wizard.getPager().setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            assertNotNull(TestSupport.findText(wizard.getSlides().get(i).getView(), intros.get(i).getTitleString()));
        }
    }

    @Test
    public void lastSlideOffersOptOut() {
        WizardActivity wizard = openWizard();
        Button action = wizard.findViewById(R.id.btn_wizard_action);
        View dontShow = wizard.findViewById(R.id.layout_dont_show_again);
        // Until the last slide, the action button is disabled and the opt-out row is hidden.
        assertFalse(action.isEnabled());
        assertFalse(dontShow.isShown());
        goToLastSlide(wizard);
        assertTrue(dontShow.isShown());
        assertTrue(TestSupport.showsText(wizard, wizard.getString(R.string.wizard_dont_show_again)));
        assertTrue(action.isEnabled());

        // Left unchecked: Main opens and the next launch shows the wizard again.
        action.performClick();
        assertOpens(MainActivity.class, Shadows.shadowOf(wizard).getNextStartedActivity());
        // Reaching the wizard again proves the unchecked finish stored nothing.
        wizard = openWizard();

        // Checked: the opt-out is stored.
        goToLastSlide(wizard);
        // A tap on the row, not on the checkbox itself, must toggle the check.
        wizard.findViewById(R.id.layout_dont_show_again).performClick();
        assertTrue(((SmoothCheckBox) wizard.findViewById(R.id.check_dont_show)).isChecked());
        wizard.findViewById(R.id.btn_wizard_action).performClick();
        assertOpens(MainActivity.class, Shadows.shadowOf(wizard).getNextStartedActivity());
        assertTrue(wizard.isFinishing());
        // showWizard returning false is the stored opt-out that later launches read.
        assertFalse(CalixtinaApp.getAppComponent().getDataManager().showWizard());
    }

    @Test
    public void optOutOrNoIntrosOpensMain() {
        // No intros: the API is unreachable (the services are built at the first launch).
        System.setProperty(AppModule.API_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            assertOpens(MainActivity.class, launch());
        } finally {
            // The finally block restores the server URL so later launches reach the API even if
            // the assertion fails.
            System.setProperty(AppModule.API_URL_PROPERTY, TestSupport.server().url());
        }

        // Opted out: Main after the 600 ms timer.
        new ImplPreferencesHelper().dontShowWizard();
        long start = System.nanoTime();
        Intent intent = launch();
        // Wall-clock nanoseconds divided by 1,000,000 give milliseconds: for example 612,000,000
        // ns gives 612, which passes the 600 check.
        assertTrue((System.nanoTime() - start) / 1000000 >= 600);
        assertOpens(MainActivity.class, intent);
    }
}
