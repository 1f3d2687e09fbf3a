// Stand-in for the Fragmentation library (me.yokeyword:fragmentation, not served here): the page
// type its fragment stack works with, and the launch modes of start(). SupportFragment is the only
// implementation.
package me.yokeyword.fragmentation;

/**
 * The library's interface also defines SINGLETOP = 1 and declares the page methods, which here
 * exist only on SupportFragment.
 */
public interface ISupportFragment {
    /** A new page is always added on top. */
    int STANDARD = 0;
    /** A page of the same class already in the stack is brought back: the pages above it are popped. */
    int SINGLETASK = 2;
}
