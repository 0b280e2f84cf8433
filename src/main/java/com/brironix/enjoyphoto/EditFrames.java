/*
 * Runs the frame stage. onCreate loads the background image into a TouchView through a task, fills
 * a horizontal gallery from the frame_thumbs assets and an eleven-name filter list, and binds the
 * buttons to listener classes. refreshFrame loads a frame into the FrameView through a task,
 * positionFrame moves a TouchView to coordinates encoded in a frame name, and applyFilter sets one
 * of several color matrices on the photo view and keeps it in frameColorFilter. The changed flag
 * decides whether confirmExit asks before leaving; saveFrame renders on a worker thread, and
 * openEditScreen returns to Edit.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.brironix.enjoyphotoquqaagdl.R;
import com.sileria.android.view.HorzListView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class represents the “Frames” editing stage.
 */

public class EditFrames extends Activity {

    /* Current image dimensions */
    float frameWidth;
    /**
     * positionFrame subtracts half of each size from the target point, so the view's centre, not
     * its corner, lands on that point.
     */
    float frameHeight;

    /* CollageSetup class instance variable */
    CollageSetup bitmapHelper;

    /* Display metrics */
    private DisplayMetrics displayMetrics;

    /* Screen height & width */
    int screenHeight;
    /**
     * Both screen sizes are read once in onCreate from the default display.
     */
    int screenWidth;

    /* Thumbs size */
    int thumbWidth = 100;
    /**
     * The default thumbnail size is 100 by 75, a 4:3 ratio.
     */
    int thumbHeight = 75;

    /* Hashtable of frames */
    Hashtable frames = new Hashtable(1);

    /* Color filters */
    ColorFilter frameColorFilter;

    /* Changed flag */
    boolean changed = false;

    /* Array gallery adapter */
    private ThumbnailAdapter galleryAdapter;

    /**
     * Build the display options used for the gallery thumbnails.
     *
     * @return the display options
     */
    private DisplayImageOptions createDisplayOptions() {

        DisplayImageOptions.Builder fb;
        DisplayImageOptions options = null;

        fb = new DisplayImageOptions.Builder();

        // Same options as the sticker gallery: loading and empty placeholders, with memory and
        // disk caching.
        options = fb.showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        fb = null;

        return options;
    }

    /**
     * Apply color filter on frame.
     *
     * @param i index of the filter.
     */
    final void applyFilter(final int i) {

        System.gc();

        ColorMatrix colorMatrix;
        ColorMatrix colorMatrix2;

        ColorFilters ef = new ColorFilters();
        // When no TouchView with the Orig_Image id exists, the call leaves both the view and
        // frameColorFilter unchanged.
        TouchView photoView = getPhotoView();

        if (photoView != null) {

            // Cases 0 to 10 match by position the eleven names built in setupFilterList, starting
            // with the original. Case 0 removes the filter and nulls frameColorFilter; any other
            // number falls to default and keeps the current filter.
            switch (i) {

                case 0:
                    photoView.setFrameColorFilter(null);
                    frameColorFilter = null;
                    break;
                case 1:
                    frameColorFilter = new ColorMatrixColorFilter(ef.vintageMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 2:
                    frameColorFilter = new ColorMatrixColorFilter(ef.lightenMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 3:
                    frameColorFilter = new ColorMatrixColorFilter(ef.sepiaMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 4:
                    // ColorMatrix.postConcat(B) sets the matrix to B times itself. Starting from
                    // identity, a colour therefore goes through the lighten matrix first and the
                    // vintage matrix after it.
                    colorMatrix2 = new ColorMatrix();
                    colorMatrix2.postConcat(ef.lightenMatrix());
                    colorMatrix2.postConcat(ef.vintageMatrix());
                    frameColorFilter = new ColorMatrixColorFilter(colorMatrix2);
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 5:
                    frameColorFilter = new ColorMatrixColorFilter(ef.greenBoostMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 6:
                    // Same composition: vintage is applied first, then saturation.
                    colorMatrix = new ColorMatrix();
                    colorMatrix.postConcat(ef.vintageMatrix());
                    colorMatrix.postConcat(ef.saturateMatrix());
                    frameColorFilter = new ColorMatrixColorFilter(colorMatrix);
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 7:
                    frameColorFilter = new ColorMatrixColorFilter(ef.warmMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 8:
                    frameColorFilter = new ColorMatrixColorFilter(ef.redBoostMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 9:
                    frameColorFilter = new ColorMatrixColorFilter(ef.saturateMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                case 10:
                    frameColorFilter = new ColorMatrixColorFilter(ef.blendMatrix());
                    photoView.setFrameColorFilter(frameColorFilter);
                    break;
                default:
                    System.gc();
                    break;
            }

        }

    }

    /**
     * Draw the frame for the image passed as parameter.
     *
     * @param fv                the image on which the frame will be drawn.
     * @param sx                the x scale of the frame.
     * @param selectedFrameText the name of the frame resource.
     */
    final void positionFrame(TouchView fv, final float sx,
                             final String selectedFrameText) {

        // The name needs at least four underscore-separated parts, the fourth holding two integers
        // joined by x. Fewer parts, a missing x or a non-integer throws.
        String[] values = selectedFrameText.split("_");
        String[] coords = values[3].split("x");

        // Both coordinates use the same factor sx. For a fourth part 120x80 and sx 1.5 the point
        // is (180, 120), and with frameWidth 200 and frameHeight 100 the view goes to (80, 70).
        float ex = Integer.parseInt(coords[0]) * sx;
        float ey = Integer.parseInt(coords[1]) * sx;

        fv.setmPosX(ex - (frameWidth / 2));
        fv.setmPosY(ey - (frameHeight / 2));

        // invalidate requests a redraw at the new position.
        fv.invalidate();

    }

    /**
     * Toggle visibility of a frame or change their visibility.
     *
     * @param list    the flag of the frames list layout.
     * @param filters the flag of the filters layout.
     */
    final void toggleLists(boolean list, boolean filters) {

        // A true flag toggles its layout between GONE and VISIBLE, bringing it to the front when
        // shown; a false flag forces that layout GONE. So toggleLists(true, false) toggles the
        // frame list and always hides the filter tools.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_lisview);
        LinearLayout lf = (LinearLayout) findViewById(R.id.edit_tool_collage_photos);

        if (ll != null) {

            if (list) {

                if (ll.getVisibility() == View.GONE) {
                    ll.setVisibility(View.VISIBLE);
                    ll.bringToFront();
                } else
                    ll.setVisibility(View.GONE);

            } else

                ll.setVisibility(View.GONE);

        }

        if (lf != null) {

            if (filters) {

                if (lf.getVisibility() == View.GONE) {
                    lf.setVisibility(View.VISIBLE);
                    lf.bringToFront();
                } else
                    lf.setVisibility(View.GONE);

            } else

                lf.setVisibility(View.GONE);

        }

        ll = null;
        lf = null;

    }

    /**
     * Populate the list of filters
     */
    private void setupFilterList() {

        // Entry i here sits at list position i, the same number that applyFilter's case i handles.
        String[] items = new String[]{

                getString(R.string.filter_original),
                getString(R.string.filter_autumn),
                getString(R.string.filter_contrast),
                getString(R.string.filter_desert),
                getString(R.string.filter_eventide),
                getString(R.string.filter_gb),
                getString(R.string.filter_sunset),
                getString(R.string.filter_rb),
                getString(R.string.filter_rg),
                getString(R.string.filter_saturation),
                getString(R.string.filter_thepast)

        };

        ListView l = (ListView) findViewById(R.id.list1);
        // A cache colour hint of 0 is transparent, so the list background shows while scrolling.
        l.setCacheColorHint(0);
        l.setDrawSelectorOnTop(true);
        l.setAdapter(new EffectAdapter(this, items,
                displayMetrics.density));
        l.setOnItemClickListener(new EditFramesItemClickListener(this));

        items = null;
        l = null;

    }

    /**
     * Show or hide the list with the filter names.
     */
    final void toggleFilterList() {

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_listview_filter);

        // Unlike toggleLists, only the filter-name list changes here; the other panels keep their
        // state.
        if (ll.getVisibility() == View.GONE) {

            ll.setVisibility(View.VISIBLE);
            ll.bringToFront();

        } else
            ll.setVisibility(View.GONE);

        ll = null;

    }

    /**
     * Load the hashtable of frames.
     */
    private void loadFrameThumbs() {

        PhotoParams ep;

        AppConfig r = new AppConfig();
        ArrayList<String> frameThumbs = r.listAssetsOrEmpty(this, "frame_thumbs");
        r = null;

        if (frameThumbs != null) {

            for (int i = 0; i < frameThumbs.size(); i++) {

                ep = new PhotoParams();
                ep.filterIndex = i;
                ep.label = "frame_thumbs/" + frameThumbs.get(i);
                ep.caption = "frames/" + frameThumbs.get(i);
                // String.replace swaps every jpg in the path, so a thumbnail f1.jpg gives caption
                // frames/f1.png; the full frame is read as a png with the same base name.
                ep.caption = ep.caption.replace("jpg", "png");
                frames.put(ep.filterIndex, ep);

                ep = null;

            }

        }

    }

    /**
     * Initialise the gallery item adapter
     */
    private void initGallery() {

        // Clearing first makes onCreate's size check pass, so loadFrameThumbs fills this same
        // table that the adapter holds.
        frames.clear();
        galleryAdapter = new ThumbnailAdapter(this, frames);
        galleryAdapter.setDisplayOptions(createDisplayOptions());

    }

    /**
     * Get the currently visible TouchView.
     *
     * @return TouchView.
     */
    final TouchView getPhotoView() {

        TouchView i = null;
        // Returns the view with id Orig_Image cast to TouchView, or null when the layout lacks it.
        i = (TouchView) findViewById(R.id.Orig_Image);

        if (i != null)
            return i;

        else
            return null;

    }

    final void saveFrame() {

        // EditFramesRenderRunnable gets this activity and runs on a new thread, keeping the UI
        // thread free.
        Thread t = new Thread(new EditFramesRenderRunnable(this));
        t.start();
        t = null;

    }

    final void exitFrames() {

        openEditScreen();

    }

    /**
     * Nothing is cleared before leaving; the fields are reset in onDestroy.
     */
    final void openEditScreen() {

        Intent intent;
        intent = new Intent(this, Edit.class);
        intent.putExtra("", "SHOW");
        startActivity(intent);
        finish();

        System.gc();
    }

    /**
     * Get the image of frame.
     *
     * @return fv, FrameView
     */
    final FrameView getFrameView() {

        FrameView i;
        i = (FrameView) findViewById(R.id.frame_image);

        return i == null ? null : i;

    }

    /**
     * Load the selected frame into the view.
     */
    final void refreshFrame() {

        FrameView fv = (FrameView) findViewById(R.id.frame_image);
        // Paints are set up on the FrameView before the task starts loading the frame into it.
        fv.initPaints();
        EditFramesLoadFrameTask task = new EditFramesLoadFrameTask(this, fv);
        task.execute(new Integer[0]);
        task = null;
        fv = null;
    }

    /**
     * Ask for confirmation before leaving with unsaved changes.
     */
    @SuppressLint("InflateParams")
    final void confirmExit() {

        // With no change recorded, leaving skips the dialog.
        if (!changed) {

            openEditScreen();

        } else {

            // The dialog is set up as on the face screen: no title, no cancel on outside touch, a
            // transparent window, and yes and no listeners that receive this activity and the
            // dialog.
            Dialog d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) EditFrames.this.getSystemService(EditFrames.this.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.alertdialog, null, false);
            d.setCanceledOnTouchOutside(false);
            d.setContentView(dialoglayout);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            Button yes = (Button) d.findViewById(R.id.btnYes);
            yes.setOnClickListener(new EditFramesDialogRefreshListener(this, d));
            yes = null;

            Button no = (Button) d.findViewById(R.id.btnNo);
            no.setOnClickListener(new EditFramesDialogResetListener(this, d));
            no = null;

            d.show();
            d = null;

        }

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_frame);

        bitmapHelper = new CollageSetup();
        bitmapHelper.collectMemory();

        // The same TouchView goes to the background task and to both rotate listeners, so rotation
        // acts on the loaded photo.
        TouchView iv = (TouchView) findViewById(R.id.Orig_Image);

        displayMetrics = new DisplayMetrics();
        // The display size must be read before setupFilterList, which passes
        // displayMetrics.density to its adapter.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        TheLikepics l = (TheLikepics) getApplication();
        // setCurrentActivity runs before the task that receives the application object.
        l.setCurrentActivity(EditFrames.this);
        EditFramesLoadBackgroundTask task;
        task = new EditFramesLoadBackgroundTask(this, iv, l);
        task.execute(new Integer[0]);
        task = null;

        ImageButton lRotate = (ImageButton) findViewById(R.id.left_Rotate_Button);

        lRotate.setOnClickListener(new EditFramesRotateLeftListener(this, iv));

        lRotate = null;

        ImageButton color = (ImageButton) findViewById(R.id.color_Button);
        color.setOnClickListener(new EditFramesClickListener(this));
        color = null;

        ImageButton rRotate = (ImageButton) findViewById(R.id.right_Rotate_Button);
        rRotate.setOnClickListener(new EditFramesRotateRightListener(this, iv));
        rRotate = null;

        ImageButton ok = (ImageButton) findViewById(R.id.ok_Button);
        ok.setOnClickListener(new EditFramesConditionalRefreshListener(this));
        ok = null;

        initGallery();

        if (frames.size() == 0)
            loadFrameThumbs();

        HorzListView frameGallery = (HorzListView) findViewById(R.id.frames_gallery);
        frameGallery.setAdapter(galleryAdapter);
        frameGallery.setSpacing(7);
        frameGallery.setOnItemClickListener(new EditFramesFrameSelectListener(this));
        frameGallery = null;

        ImageButton showListButton;
        // showListButton is reused for two buttons that get different listeners.
        showListButton = (ImageButton) findViewById(R.id.select_Frame_Button);
        showListButton.setOnClickListener(new EditFramesApplyFirstListener(this));

        showListButton = (ImageButton) findViewById(R.id.collage_photos_tools_button);
        showListButton.setOnClickListener(new EditFramesApplySecondListener(this));
        showListButton = null;

        ImageButton cancel = (ImageButton) findViewById(R.id.cancel_Button);
        cancel.setOnClickListener(new EditFramesUpdateListener(this));
        cancel = null;

        ImageButton showHideButton = (ImageButton) findViewById(R.id.show_hide_Button);
        showHideButton.setOnClickListener(new EditFramesActionLayoutListener(this));
        showHideButton = null;

        setupFilterList();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
        // All children of the frame layout are removed and the frames table emptied on destroy.
        frameLayout.removeAllViews();

        if (frames != null)
            frames.clear();

        bitmapHelper.collectMemory();
        bitmapHelper = null;
        // The static selectedId is set to -1, and changed is reset when the screen goes away.
        AppConfig.selectedId = -1;

        changed = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks through confirmExit, and the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            confirmExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
