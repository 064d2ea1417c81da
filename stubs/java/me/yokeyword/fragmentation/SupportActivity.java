// Stand-in for Fragmentation (me.yokeyword.fragmentation), written from its callers in this app:
// an AppCompatActivity that swaps fragments in one container on the support back stack. Each
// call finishes its transaction before returning.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    /** Container of the last loadRootFragment, where start() puts fragments. */
    private int mContainerId;

    /** Loads the root fragment as one back stack entry, so the count is 1 at the root. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /** Replaces the container's content with the fragment. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mContainerId = containerId;
        replace(toFragment, addToBackStack, allowAnim);
    }

    /** Shows the fragment in the root container, on top of the back stack. */
    public void start(ISupportFragment toFragment) {
        replace(toFragment, true, true);
    }

    /** Goes back to the previous back stack entry. */
    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops while above the root entry, else finishes. */
    @Override public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    private void replace(ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        Fragment fragment = (Fragment) toFragment;
        String name = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (allowAnim) {
            FragmentAnimator animator = onCreateFragmentAnimator();
            transaction.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        transaction.replace(mContainerId, fragment, name);
        if (addToBackStack) transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
