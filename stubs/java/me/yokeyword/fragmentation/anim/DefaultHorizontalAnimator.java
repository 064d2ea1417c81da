// Stand-in for Fragmentation, from the app's calls: the default animator (no animation here).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
