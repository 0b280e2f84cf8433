/*
 * Holds app-wide state in public static fields and provides stateless instance helpers for
 * bitmaps, assets, media scanning, point geometry and an animated panel toggle. The static fields
 * are shared by every caller and read and written directly, so their values at any moment depend
 * on the order in which screens touch them. captureView and decodeSampledBitmap produce bitmaps,
 * the asset methods list or decode asset files, toggleLayout keeps its open or closed state in
 * view tags, and rotatePoint maps a point through a scale and a rotation about a centre.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class AppConfig {

    /**
     * Masks screenLayout down to its size bits, so the result is one of the
     * Configuration.SCREENLAYOUT_SIZE_* constants (small, normal, large, xlarge or undefined).
     */
    public int getScreenLayoutSize(final Context c) {
        final int sc = c.getResources().getConfiguration().screenLayout;
        return sc & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Static, so one value is shared across the whole process; the index and id fields start at
     * -1, and cornerRadius is overwritten with 8, 4, 1 or 0 when a corner style is saved.
     */
    public static int padding = 91, maxDimension = 480, columnCount = 5,
            selectedIndex = -1, previousIndex = -1, dragIndex = -1,
            viewMode = 0, cornerRadius = 7, maxHeight = 900, activeId = -1,
            state = 0;

    public static String defaultText = "Love";
    public static boolean enabled = true;
    public static int count = 0;
    public static float fontSize = 24.0f;
    public static int density = 160;
    public static boolean showGrid = true;
    public static ArrayList<String> cachedList = null;

    public static EditMode currentMode = EditMode.EDIT;
    public static int selectedId = -1;

    public static String packageName = "com.brironix.enjoyphoto";

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The background is drawn
     * first, or white when there is none, so transparent areas come out white rather than clear. A
     * view that has not been laid out has zero width or height, which Bitmap.createBitmap rejects.
     */
    public Bitmap captureView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(android.graphics.Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels at a power-of-two sample size
     * chosen so the image is not shrunk far below the request. Any exception is swallowed and
     * gives null.
     */
    public Bitmap decodeSampledBitmap(final String path, final int reqWidth,
            final int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = null;
            int sampleSize;
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            sampleSize = 1;
            // Doubles the sample size while half the sampled size still reaches the request in
            // either dimension. Example: 4000x3000 with 480x480 requested goes 1, 2, 4, 8; at 8
            // both 250 and 187 fall short, so it stops there and decodes 500x375.
            for (; options.outWidth / sampleSize / 2 >= reqWidth
                    || options.outHeight / sampleSize / 2 >= reqHeight; sampleSize *= 2) {
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            System.gc();
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (final Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Returns a fixed-size list over the asset names; an I/O failure propagates, unlike
     * listAssetsOrEmpty, which returns null.
     */
    public List listAssets(final Context c, final String path) throws IOException {
        return Arrays.asList(c.getAssets().list(path));
    }

    /**
     * Collects the tapCount of every TouchView in the table, not the keys, and sorts those values
     * ascending; an empty table gives an empty list.
     */
    public List getSortedViewIds(final Hashtable<Integer, TouchView> mapping) {
        final List ids = new ArrayList(1);
        for (final Integer viewId : mapping.keySet()) {
            final TouchView view = mapping.get(viewId);
            if (view != null) {
                ids.add(view.tapCount);
            }
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing Welcome in the task and
     * brings it forward. The caller is then finished, and a short toast is shown.
     */
    public void returnToWelcome(final Activity context) {
        final Intent intent = new Intent(context, Welcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();

        Toast.makeText(context,
                "" + context.getString(R.string.clean_master_bugs_text),
                Toast.LENGTH_SHORT).show();
    }

    // Slides the layout and its toggle button in or out and swaps the button icon
    public void toggleLayout(final View button, final RelativeLayout layout) {
        int icon = R.drawable.show_icon;
        if (layout != null) {
            // String.valueOf turns a null tag into the text "null", which counts as neither "0"
            // nor "1".
            final String layoutTag = String.valueOf(layout.getTag());
            final String buttonTag = String.valueOf(button.getTag());
            // getHeight is 0 before layout, so a toggle at that point only swaps the icon and
            // flips the tag.
            int layoutOffset = layout.getHeight();
            // The button tag records which branch ran last, and each call flips it, so calls
            // alternate between sliding out and sliding back. A layout tagged "1" moves upward by
            // its height instead of downward. Example: a 120 px layout slides to translationY 120,
            // or to -120 when tagged "1".
            if (buttonTag.equals("0")) {
                final int buttonOffset;
                if (layoutTag.equals("1")) {
                    buttonOffset = -layoutOffset;
                    layoutOffset = -layoutOffset;
                    icon = R.drawable.hide_icon;
                } else {
                    buttonOffset = layoutOffset;
                }
                layout.animate().translationYBy(0).translationY(layoutOffset).setDuration(200L);
                button.animate().translationYBy(0).translationY(buttonOffset).setDuration(200L);
                ((ImageButton) button).setImageResource(icon);
                button.setTag("1");
            } else {
                final int buttonOffset;
                if (layoutTag.equals("1")) {
                    buttonOffset = -layoutOffset;
                    layoutOffset = -layoutOffset;
                } else {
                    icon = R.drawable.hide_icon;
                    buttonOffset = layoutOffset;
                }
                layout.animate().translationYBy(buttonOffset).translationY(0).setDuration(200L);
                button.animate().translationYBy(layoutOffset).translationY(0).setDuration(200L);
                ((ImageButton) button).setImageResource(icon);
                button.setTag("0");
            }
        }
    }

    /**
     * The int goes to setBackgroundResource, so it must be a resource id, not a colour value. Only
     * the children currently attached to the adapter view are changed.
     */
    public void setChildrenBackground(final AdapterView parent, final int color) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            final View child = parent.getChildAt(i);
            if (child != null) {
                child.setBackgroundResource(color);
            }
        }
    }

    /**
     * Swaps the icon and turns off clicking; enabled state and focus are left as they are.
     */
    public void setButtonImageDisabled(final ImageButton button, final int drawable) {
        button.setImageResource(drawable);
        button.setClickable(false);
    }

    public void setButtonImageEnabled(final ImageButton button, final int drawable) {
        button.setImageResource(drawable);
        button.setClickable(true);
    }

    /**
     * inScaled false keeps the asset at its pixel size instead of scaling it by screen density.
     * The stream is closed by try-with-resources, and a missing asset gives null.
     */
    public Bitmap loadAssetBitmap(final Context c, final String file) {
        Bitmap bitmap = null;
        try (final InputStream inputStream = c.getAssets().open(file)) {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            opts.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (final IOException ignored) {
        }
        return bitmap;
    }

    /**
     * Connects to the media scanner, waits a fixed 200 ms, and requests the scan only if the
     * connection is up by then; otherwise no scan happens. Every exception is swallowed, and the
     * finally block disconnects whenever a connection was created.
     */
    public void scanMediaFile(final Context c, final String file) {
        MediaScannerConnection connection = null;
        try {
            connection = new MediaScannerConnection(c, null);
            connection.connect();
            try {
                Thread.sleep(200L);
            } catch (final Exception ex) {
            }
            if (connection.isConnected()) {
                connection.scanFile(file, null);
            }

        } catch (final Exception ex) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales (x, y) about the centre, then rotates the result about the same centre by the
     * standard 2D rotation. Example: 90 degrees, scale 2, point (11, 10), centre (10, 10): scaled
     * to (12, 10), offset (2, 0) becomes (0, 2), result (10, 12).
     */
    public float[] rotatePoint(final float degrees, final float scale,
            final float x, final float y, final float centerX, final float centerY) {
        final float[] point = new float[2];
        final double angle = degrees * Math.PI / 180;
        final float sx = scale * (x - centerX) + centerX;
        final float sy = scale * (y - centerY) + centerY;
        final float a = sx - centerX;
        final float b = sy - centerY;
        final float ta = (float) (a * Math.cos(angle) - b * Math.sin(angle)
                + centerX);
        final float tb = (float) ((sx - centerX) * Math.sin(angle) + (sy - centerY)
                * Math.cos(angle) + centerY);
        point[0] = ta;
        point[1] = tb;
        return point;
    }

    /**
     * Returns null, not an empty list, when AssetManager.list throws. Otherwise it returns a
     * growable copy of the entry names.
     */
    public ArrayList listAssetsOrEmpty(final Context c, final String dir) {
        final AssetManager assets = c.getAssets();
        final String[] files;
        try {
            files = assets.list(dir);
        } catch (final IOException e) {
            return null;
        }
        final ArrayList list = new ArrayList(1);
        for (final String file : files) {
            list.add(file);
        }
        return list;
    }
}
