// Stand-in for Fragmentation (me.yokeyword.fragmentation), written from its callers in this app:
// the default animator; this stand-in ships no animation resources, so it animates nothing.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }
}
