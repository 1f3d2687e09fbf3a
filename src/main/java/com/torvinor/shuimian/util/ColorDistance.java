/*
 * Returns the largest absolute difference among the first three channels of two colour arrays, so
 * (10,20,30) against (40,20,35) gives 30. Arrays of different lengths give 0, and so does any case
 * where no channel difference is strictly larger than the other two, such as differences (5,5,0).
 */
package com.torvinor.shuimian.util;

public class ColorDistance {
    public static int colorDistance(int[] c1, int[] c2) {
        if (c1.length != c2.length) {
            return 0;
        }
        int r1 = c1[0];
        int g1 = c1[1];
        int b1 = c1[2];
        int r2 = c2[0];
        int g2 = c2[1];
        int b2 = c2[2];
        int rr = Math.abs(r1 - r2);
        int gg = Math.abs(g1 - g2);
        int bb = Math.abs(b1 - b2);
        if (rr > gg && rr > bb) {
            return rr;
        } else if (gg > rr && gg > bb) {
            return gg;
        } else if (bb > rr && bb > gg) {
            return bb;
        }
        return 0;
    }
}
