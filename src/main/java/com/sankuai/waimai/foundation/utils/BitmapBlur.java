/*
 * Copies the bitmap's pixels into an int array and runs a horizontal pass that writes each row's
 * blurred red, green and blue into three separate arrays. A vertical pass then reads those arrays
 * column by column and writes the result over the pixel array, which setPixels finally copies into
 * the bitmap. Both passes share one circular stack of 2*radius+1 entries, the offsets cache and a
 * division lookup table.
 */
package com.sankuai.waimai.foundation.utils;

import android.graphics.Bitmap;

public final class BitmapBlur
{
    // Stack blur of the RGB channels, done in place; alpha is kept.
    public static void blur(Bitmap bitmap, int radius)
    {
        // A radius below 1 leaves the bitmap untouched.
        if(radius < 1)
            return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Memory grows with the image: four int arrays of width*height each, plus a lookup table
        // of 256*(radius+1)^2 ints.
        int pixels[] = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int diameter = radius + radius;
        int stackSize = diameter + 1;
        int size = width * height;
        int reds[] = new int[size];
        int greens[] = new int[size];
        int blues[] = new int[size];
        int offsets[] = new int[Math.max(width, height)];
        // half is radius+1, so weightSum is (radius+1)^2, the total of the triangle weights
        // radius+1-|k|; for radius 2 the weights 1,2,3,2,1 add up to 9.
        int half = diameter + 2 >> 1;
        int weightSum = half * half;
        // Maps every weighted sum, which can reach 255*weightSum, straight to its average without
        // a division per pixel; with weightSum 9, entry 2295 gives 255.
        int divideTable[] = new int[weightSum * 256];
        int n = 0;
        do
        {
            if(n >= divideTable.length)
                break;
            divideTable[n] = n / weightSum;
            n++;
        } while(true);
        int stack[][] = new int[stackSize][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowOffset = 0;
        int y = 0;
        do
        {
            if(y >= height)
                break;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for this row. Positions left of 0 repeat the first pixel and those
            // past widthMax repeat the last; entries at k<=0 form the out sums, and those at k>0
            // form the in sums.
            int k = -radius;
            do
            {
                if(k > radius)
                    break;
                int pixel = pixels[index + Math.min(widthMax, Math.max(k, 0))];
                int entry[] = stack[k + radius];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += weight * entry[2];
                if(k > 0)
                {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else
                {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                k++;
            } while(true);
            int stackPointer = radius;
            for(int x = 0; x < width; x++)
            {
                reds[index] = divideTable[redSum];
                greens[index] = divideTable[greenSum];
                blues[index] = divideTable[blueSum];
                // Slides the window by one pixel. Subtracting outSum lowers each left-half weight
                // by one, and the oldest entry leaves the out sums. Its slot is refilled with the
                // pixel radius+1 to the right, adding inSum raises each right-half weight by one,
                // and the entry now at the centre moves from the in sums to the out sums.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int entry[] = stack[(((stackPointer - radius) + stackSize) % stackSize)];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The clamped source column depends only on x, so it is computed on the first row
                // and reused for every later row.
                if(y == 0)
                {
                    offsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + offsets[x]];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % stackSize;
                entry = stack[stackPointer % stackSize];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }

            rowOffset += width;
            y++;
        } while(true);
        for(int x = 0; x < width; x++)
        {
            // rowStart begins radius rows above the top, and max(0, rowStart) repeats the top row.
            // It stops advancing once k reaches heightMax, which repeats the bottom row when the
            // image is shorter than the window.
            int rowStart = -radius * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for(int k = -radius; k <= radius; k++)
            {
                int source = Math.max(0, rowStart) + x;
                int entry[] = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(k);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if(k > 0)
                {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else
                {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if(k < heightMax)
                    rowStart += width;
            }

            int stackPointer = radius;
            int target = x;
            for(int row = 0; row < height; row++)
            {
                // Keeps the original alpha byte and packs the averaged channels beneath it.
                pixels[target] = pixels[target] & 0xff000000 | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int entry[] = stack[((stackPointer - radius) + stackSize) % stackSize];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if(x == 0)
                {
                    // Here offsets holds source row offsets already multiplied by width; they are
                    // filled on the first column and reused for the others.
                    offsets[row] = Math.min(row + radiusPlusOne, heightMax) * width;
                }
                int source = offsets[row] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % stackSize;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                target += width;
            }
        }

        // Android's setPixels requires a mutable bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
