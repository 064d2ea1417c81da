// Stand-in for Fragmentation, from the app's calls: transition animations (none in this stand-in).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
