/*
 * Picks a BitmapFactory sample size from image bounds already read into the options.
 * computeSampleSize finds a raw factor from a pixel cap and a minimum side, where -1 switches
 * either limit off, and computeInSampleSize rounds it to a power of two up to 8, or to a multiple
 * of 8 above.
 */
package com.bralevan.base.utils;

import android.graphics.BitmapFactory;

public class BitmapSampleCalculator {
    public static int computeInSampleSize(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Raw sizes up to 8 go up to the next power of two, so 3 becomes 4 and 5 becomes 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8 the size is rounded up to a multiple of 8, so 10 gives (10 + 7) / 8 * 8 =
            // 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // Example: a 4000x3000 image with a cap of 2073600 pixels gives sqrt(12000000 / 2073600) ≈
        // 2.41, which rounds up to 3.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // Without a minimum side the upper bound is 128, so only a pixel cap needing a factor
        // above 128 takes this path.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
