// Stand-in for Fragmentation, from the app's calls: an AppCompatActivity swapping fragments in one
// container on the support back stack, each transaction finished at once.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    /** Set by loadRootFragment, used by start(). */
    private int mContainerId;

    /** Loads the root as one back stack entry, so the count is 1 at the root. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mContainerId = containerId;
        replace(toFragment, addToBackStack);
    }

    public void start(ISupportFragment toFragment) {
        replace(toFragment, true);
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops while above the root entry, else finishes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    private void replace(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        String name = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().replace(mContainerId, fragment, name);
        if (addToBackStack) transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
