// Stand-in for the Fragmentation library (not served here): page changes without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
