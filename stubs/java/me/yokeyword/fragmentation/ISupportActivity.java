// Stand-in for Fragmentation (me.yokeyword.fragmentation), written from its callers in this app:
// the hooks an activity hosting ISupportFragments offers.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    void onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
