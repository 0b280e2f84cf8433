/*
 * Stateless helpers, each method working only on its arguments. The media lookup maps a file path
 * to its media store id. blurBitmap runs a two-pass stack blur, horizontal then vertical, each
 * pass sliding a weighted window with constant work per pixel, and writes the result back into the
 * bitmap it was given. The animation helper either starts a fixed animation on a view or does
 * nothing. The gallery insert registers an already written file under the external images store.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.File;

/**
 * Image helpers: media store lookup, stack blur, layout animation and gallery insert.
 */
public class EditHelper {

    /**
     * Returns the _ID of the first row whose DATA equals path. Returns -111111 when no row matches
     * or the query returns no cursor.
     */
    public long getImageIdByPath(final Uri uri, final Context context, final String path) {
        // Only _ID is read from the cursor; DATA appears here and in the selection.
        String[] projection={MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        ContentResolver cr=context.getContentResolver();
        long result=-111111L;

        // The path is bound as a selection argument, so characters in it need no escaping. The
        // null sort order leaves row order to the provider, so "first" is whichever row it returns
        // first.
        Cursor cursor=cr.query(uri,
                projection,MediaStore.Images.ImageColumns.DATA+"=?",
                new String[] {path},null);

        if(cursor != null){
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                // getColumnIndexOrThrow throws if the cursor lacks _ID, and that exception is not
                // caught here.
                result = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            } else {
                result = -111111L;
            }
            cursor.close();
        }
        return result;
    }

    // Stack blur applied in place; returns null for a radius below 1.
    public Bitmap blurBitmap(final Bitmap bmp, final int radius) {
        if (radius < 1) {
            return null;
        }
        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        // Works on an ARGB copy that is written back at the end, so bmp must be mutable for
        // setPixels.
        final int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);
        final int lastX = width - 1;
        final int lastY = height - 1;
        final int pixelCount = width * height;
        // Example: radius 3 gives a window of 7 pixels.
        final int windowSize = radius + radius + 1;
        // Output of the horizontal pass, one 0 to 255 channel value per pixel in row-major order.
        // The vertical pass reads its input from these arrays.
        final int[] reds = new int[pixelCount];
        final int[] greens = new int[pixelCount];
        final int[] blues = new int[pixelCount];
        // Holds clamped neighbour positions. They are filled during the first row or column and
        // reused for the rest.
        final int[] offsets = new int[Math.max(width, height)];
        // The divisor equals (radius+1)^2, the total of the triangular weights. For radius 3 the
        // weights are 1,2,3,4,3,2,1, which sum to 16.
        final int divisorRoot = windowSize + 1 >> 1;
        final int divisor = divisorRoot * divisorRoot;
        // Maps every possible weighted sum, up to 255*divisor, to its average, so there is no
        // division per pixel. Radius 3 gives 4096 entries.
        final int[] divideTable = new int[divisor * 256];
        // The table's last entry, 255 * divisor + 255, maps to 255, so every possible weighted sum
        // has an index. For radius 3 the divisor is 16.
        for (int i = 0; i < divisor * 256; ++i) {
            divideTable[i] = i / divisor;
        }
        // Circular buffer of the windowSize pixels currently in the window, each stored as red,
        // green and blue. stackPointer marks the centre entry.
        final int[][] stack = new int[windowSize][3];
        // The centre pixel weighs radius + 1, and the weight drops by one per step away. With
        // radius 3 that gives 1 at k = -3 and 4 at k = 0.
        final int weightBase = radius + 1;
        // rowOffset is the index of the current row's first pixel. index walks every pixel once in
        // row-major order.
        int rowOffset = 0;
        int index = 0;

        // horizontal pass
        for (int y = 0; y < height; ++y) {
            // The sum variables hold the weighted window total. The in variables are plain sums of
            // the right half, and the out variables are plain sums of the left half plus the
            // centre. Keeping both halves lets each slide update the total without revisiting the
            // window.
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            // Primes the window. Positions left of x 0 repeat the edge pixel, and positions past
            // lastX clamp to it. The out sums hold the left half plus the centre; the in sums hold
            // the right half.
            for (int k = -radius; k <= radius; ++k) {
                final int pixel = pix[index + Math.min(lastX, Math.max(k, 0))];
                final int[] entry = stack[k + radius];
                // Masks out red, green and blue. Alpha is not blurred, because the vertical pass
                // later restores it from pix.
                entry[0] = (pixel & 0xFF0000) >> 16;
                entry[1] = (pixel & 0xFF00) >> 8;
                entry[2] = (pixel & 0xFF);
                final int weight = weightBase - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                }
                else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; ++x) {
                // A weighted sum never exceeds 255 * divisor, so this lookup stays inside
                // divideTable.
                reds[index] = divideTable[redSum];
                greens[index] = divideTable[greenSum];
                blues[index] = divideTable[blueSum];
                // Subtracting the out sum lowers the weight of every pixel on the left by one as
                // the centre moves right. Adding the in sum after the new pixel arrives raises the
                // weight of every pixel on the right by one.
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // Oldest stack entry. Adding windowSize before the modulo keeps the operand
                // non-negative.
                final int[] entry = stack[(stackPointer - radius + windowSize) % windowSize];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                // Filled only in row 0, because the clamped column is the same for every row.
                if (y == 0) {
                    // The pixel entering the window as the centre moves from x to x + 1. With
                    // radius 3 and width 10, x 0 gives column 4 and x 8 clamps to 9.
                    offsets[x] = Math.min(x + weightBase, lastX);
                }
                final int pixel = pix[offsets[x] + rowOffset];
                entry[0] = (pixel & 0xFF0000) >> 16;
                entry[1] = (pixel & 0xFF00) >> 8;
                entry[2] = (pixel & 0xFF);
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // After the pointer advances, its entry moves from the incoming half to the
                // outgoing half.
                stackPointer = (stackPointer + 1) % windowSize;
                final int[] nextEntry = stack[stackPointer];
                redOut += nextEntry[0];
                greenOut += nextEntry[1];
                blueOut += nextEntry[2];
                redIn -= nextEntry[0];
                greenIn -= nextEntry[1];
                blueIn -= nextEntry[2];
                ++index;
            }
            // Moves the row base so offsets, which hold columns only, index into the next row.
            rowOffset += width;
        }

        // vertical pass
        for (int x = 0; x < width; ++x) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            // Starts radius rows above the top. Math.max below clamps those rows to row 0.
            int offset = -radius * width;
            for (int k = -radius; k <= radius; ++k) {
                // Column x of the clamped row, read from the horizontal pass output rather than
                // from pix.
                final int source = x + Math.max(0, offset);
                final int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                final int weight = weightBase - Math.abs(k);
                // Same weighting as the horizontal priming, applied to the blurred rows.
                redSum = reds[source] * weight + redSum;
                greenSum = greens[source] * weight + greenSum;
                blueSum = blues[source] * weight + blueSum;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                }
                else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                // Stops advancing at the last row, so an image shorter than the window repeats its
                // bottom row.
                if (k < lastY) {
                    offset += width;
                }
            }
            int target = x;
            int stackPointer = radius;
            for (int y = 0; y < height; ++y) {
                // Keeps each pixel's original alpha and replaces only the RGB channels.
                pix[target] = (pix[target] & 0xFF000000 | (divideTable[redSum] << 16) | (divideTable[greenSum] << 8) | divideTable[blueSum]);
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                final int[] entry = stack[(stackPointer - radius + windowSize) % windowSize];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (x == 0) {
                    // Here offsets hold row starts in pixels (row * width), filled during column
                    // 0.
                    offsets[y] = Math.min(y + weightBase, lastY) * width;
                }
                // Pixel entering the window from the row below, clamped to the last row, in this
                // column.
                final int source = x + offsets[y];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer = (stackPointer + 1) % windowSize;
                final int[] nextEntry = stack[stackPointer];
                redOut += nextEntry[0];
                greenOut += nextEntry[1];
                blueOut += nextEntry[2];
                redIn -= nextEntry[0];
                greenIn -= nextEntry[1];
                blueIn -= nextEntry[2];
                // Steps down one row in the same column.
                target += width;
            }
        }
        // Writes back into bmp and returns that same object.
        bmp.setPixels(pix, 0, width, 0, 0, width, height);
        return bmp;
    }

    /**
     * Returns null and starts nothing when animate is 0. Otherwise it plays layout_bottom_to_top
     * on view and returns that animation.
     */
    public Animation startLayoutAnimation(final Activity activity, final View view, final int animate) {
        Animation loadAnimation;
        // Any value other than 0 plays the animation.
        if (animate == 0) {
            loadAnimation = null;
        } else {
            loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.layout_bottom_to_top);
            view.startAnimation(loadAnimation);
        }
        return loadAnimation;
    }

    /**
     * Adds a PNG row pointing at file to the external images store. Any failure is printed and
     * swallowed, so the caller gets no signal. bucket_id stores the integer R.string.app_name.
     */
    public void insertImageToGallery(final File file, final String name, final ContentResolver contentResolver) {
        try {
            final ContentValues contentValues = new ContentValues();
            // Plain column names are used as keys, with orientation fixed at 0 and the display
            // name reused as the bucket name.
            contentValues.put("_display_name", name);
            contentValues.put("mime_type", "image/png");
            contentValues.put("orientation", 0);
            contentValues.put("bucket_id", R.string.app_name);
            contentValues.put("bucket_display_name", name);
            contentValues.put("_data", file.getAbsolutePath());
            // The Uri returned by insert is discarded.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
