/*
 * Lets the user place stickers over the current cached image. onCreate fits that bitmap to the
 * screen width, fills a horizontal gallery from the "stickers" assets, and wires the buttons.
 * loadFace starts a task that builds a TouchView for a sticker index, and selectFace and
 * updateSelection then mark the view stored in views under selectedIndex as the target. The tool
 * buttons go through onClick to small helpers that scale, move, rotate or flip only that selected
 * view. Leaving goes through saveImage, which hands the bitmap to a worker thread, or through
 * confirmExit, which returns to Edit via openEditScreen either directly or after a dialog.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.imagetasks.MatrixImageTask;
import com.sileria.android.view.HorzListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

/**
 * This class represents the “Faces” editing stage. Stickers can be loaded
 * to “stick” into the image.
 */

public class EditFaces extends Activity implements android.view.View.OnClickListener {

    /* Layout to keep touch views */
    RelativeLayout frameLayout;

    /* Image variable */
    float offsetX, offsetY, imageWidth, imageHeight, imageScale;

    /* The index of the currently selected sticker */
    int selectedIndex = 0;

    /* Hashtable to keep stickers parameters */
    Hashtable stickers = new Hashtable(1);

    /* Process status */
    private boolean busy = false;

    /* Gallery adapter for stickers */
    private ThumbnailAdapter galleryAdapter;

    /* Hashtable to keep touch views */
    Hashtable<Integer, TouchView> views = new Hashtable<Integer, TouchView>(1);

    /* Bitmap helper */
    CollageSetup bitmapHelper;

    /* Display metrics */
    DisplayMetrics displayMetrics;

    /* Screen width & height */
    private int screenHeight;
    /**
     * Both screen sizes are read once in onCreate from the default display, before
     * loadOriginalImage uses them to fit the image to screenWidth and centre it in screenHeight
     * minus AppConfig.padding.
     */
    private int screenWidth;

    /**
     * Rotate the selected TouchView.
     *
     * @param degrees the rotation angle.
     */
    private void rotateSelected(float degrees) {

        if (views != null) {

            // The int selectedIndex is boxed to an Integer key. When no view sits under that key,
            // for example before any sticker is added, the press rotates nothing.
            TouchView tv = views.get(selectedIndex);

            if (tv != null)
                tv.setRotateDegrees(degrees);

            tv = null;

        }

    }

    /**
     * Change the collage tools visibility.
     *
     * @param visible true to always show the tools, false to toggle them.
     */
    void setCollageToolsVisible(boolean visible) {

        // With visible true the toolbar is forced open. With false it toggles: GONE opens it, and
        // any other state, VISIBLE or INVISIBLE, closes it to GONE.
        LinearLayout ll = (LinearLayout) findViewById(R.id.edit_tool_collage_photos);

        if (ll != null) {

            if (visible) {

                // Button icons are refreshed before every show, so they match whether any sticker
                // view exists at that moment.
                updateToolButtons();
                ll.setVisibility(View.VISIBLE);

            } else {

                if (ll.getVisibility() == View.GONE) {

                    updateToolButtons();
                    ll.setVisibility(View.VISIBLE);

                } else
                    ll.setVisibility(android.view.View.GONE);

            }

        }

        ll = null;
    }

    /**
     * Build the display options used for the gallery thumbnails.
     *
     * @return the display options
     */
    private DisplayImageOptions createDisplayOptions() {

        DisplayImageOptions.Builder optionsBuilder;
        DisplayImageOptions options = null;

        optionsBuilder = new DisplayImageOptions.Builder();

        // Thumbnails show the loading drawable while fetching and the empty drawable for an empty
        // URI. They are cached both in memory and on disk, so revisited thumbnails can be served
        // from the cache.
        options = optionsBuilder.showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        optionsBuilder = null;

        return options;
    }

    /**
     * Scale the selected TouchView.
     *
     * @param delta The positive or negative scaling factor.
     */
    private void scaleSelected(float delta) {
        if (views != null) {

            // addScale receives the step as given; onClick passes +0.1 or -0.1 per press, and a
            // missing key makes the press do nothing.
            TouchView tv = views.get(selectedIndex);

            if (tv != null)
                tv.addScale(delta);

            tv = null;

        }

    }

    /**
     * Load the sticker located at "updatedFaceIndex" in Hashtable stickers.
     *
     * @param updatedFaceIndex the sticker index.
     */
    void loadFace(int updatedFaceIndex) {

        System.gc();

        // Each call makes a fresh TouchView, so loading the same index twice yields two separate
        // views. The index travels in the task's constructor, and execute gets an empty argument
        // array.
        TouchView tv = new TouchView(EditFaces.this);
        EditFacesLoadStickerTask task = new EditFacesLoadStickerTask(this, tv, updatedFaceIndex);
        task.execute(new Integer[0]);
        task = null;
    }

    /**
     * Load the hashtable of stickers.
     */
    private void loadStickers() {

        PhotoParams param;

        AppConfig assets = new AppConfig();
        // One asset name drives both paths: the same file name is looked up in sticker_thumbs for
        // the gallery image and in stickers for the full sticker.
        ArrayList<String> stickerThumbs = assets.listAssetsOrEmpty(this, "stickers");
        assets = null;

        // A null list adds nothing, which leaves the gallery empty.
        if (stickerThumbs != null) {

            for (int i = 0; i < stickerThumbs.size(); i++) {

                // Keys run from 0 to n-1 in the order the asset list returns. For an entry
                // smile.png at position 2, key 2 holds label sticker_thumbs/smile.png and caption
                // stickers/smile.png.
                param = new PhotoParams();
                param.filterIndex = i;
                param.label = "sticker_thumbs/" + stickerThumbs.get(i);
                param.caption = "stickers/" + stickerThumbs.get(i);
                stickers.put(param.filterIndex, param);

                param = null;
            }

        }

    }

    /**
     * Move selected TouchView horizontally.
     *
     * @param dx the displacement.
     */
    private void moveSelectedX(float dx) {

        if (views != null) {

            // onClick passes -2 for left and +2 for right; only the selected view moves.
            TouchView tv = views.get(selectedIndex);

            if (tv != null)
                tv.translateX(dx);

            tv = null;

        }

    }

    /**
     * Initialise the gallery item adapter
     */
    private void initGallery() {

        // Clearing first leaves the table empty, so onCreate's size check loads stickers into this
        // same table object that the adapter is built over.
        stickers.clear();
        galleryAdapter = new ThumbnailAdapter(this, stickers);
        galleryAdapter.setDisplayOptions(createDisplayOptions());

    }

    /**
     * Move selected TouchView vertically.
     *
     * @param dy the displacement.
     */
    private void moveSelectedY(float dy) {

        if (views != null) {

            // onClick passes -2 for up and +2 for down. It uses the same key lookup as the other
            // helpers, so a missing key does nothing.
            TouchView tv = views.get(selectedIndex);

            if (tv != null)
                tv.translateY(dy);

            tv = null;

        }

    }

    /**
     * Hide the ListView with the stickers.
     */
    private void hideListView() {

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_lisview);

        if (ll != null) {

            // Only a VISIBLE list changes, and it goes to INVISIBLE rather than GONE, so the
            // layout keeps its space. A list that is already GONE stays GONE.
            if (ll.getVisibility() == View.VISIBLE)
                ll.setVisibility(View.INVISIBLE);

        }

        ll = null;

    }

    /**
     * Flip the selected TouchView.
     */
    private void flipSelected() {
        if (views != null) {

            TouchView tv = views.get(selectedIndex);

            // flip acts on the selected view alone; other stickers keep their orientation.
            if (tv != null)
                tv.flip();

            tv = null;

        }

    }

    /**
     * Update the state of the tools for this activity.
     */
    final void updateToolButtons() {

        if (views != null) {

            ImageButton rotateR = (ImageButton) findViewById(R.id.r_rotate_button);
            ImageButton rotateL = (ImageButton) findViewById(R.id.l_rotate_button);
            ImageButton deleteB = (ImageButton) findViewById(R.id.delete_Button);
            ImageButton flipH = (ImageButton) findViewById(R.id.h_flip_button);

            ImageButton zoomIn = (ImageButton) findViewById(R.id.zoom_in_button);
            ImageButton zoomOut = (ImageButton) findViewById(R.id.zoom_out_button);

            ImageButton arrowLeft = (ImageButton) findViewById(R.id.arrow_left_button);
            ImageButton arrowRight = (ImageButton) findViewById(R.id.arrow_right_button);
            ImageButton arrowUp = (ImageButton) findViewById(R.id.arrow_up_button);
            ImageButton arrowDown = (ImageButton) findViewById(R.id.arrow_down_button);

            // If any of the ten buttons is missing from the layout, no icon is changed at all.
            if (rotateR != null && deleteB != null && rotateL != null && flipH != null
                    && zoomIn != null && zoomOut != null && arrowLeft != null && arrowRight != null
                    && arrowUp != null && arrowDown != null) {

                AppConfig r = new AppConfig();

                // The icons reflect only whether any sticker view exists, not which one is
                // selected. Zero views shows every disabled drawable, and one or more shows every
                // normal one.
                if (views.size() == 0) {

                    r.setButtonImageDisabled(rotateR, R.drawable.r_rotate_disabled);
                    r.setButtonImageDisabled(deleteB, R.drawable.delete_disabled);
                    r.setButtonImageDisabled(rotateL, R.drawable.l_rotate_disabled);
                    r.setButtonImageDisabled(flipH, R.drawable.h_flip_disabled);

                    r.setButtonImageDisabled(zoomIn, R.drawable.zoom_in_disabled);
                    r.setButtonImageDisabled(zoomOut, R.drawable.zoom_out_disabled);

                    r.setButtonImageDisabled(arrowLeft, R.drawable.arrow_left_disabled);
                    r.setButtonImageDisabled(arrowRight, R.drawable.arrow_right_disabled);
                    r.setButtonImageDisabled(arrowUp, R.drawable.arrow_up_disabled);
                    r.setButtonImageDisabled(arrowDown, R.drawable.arrow_down_disabled);

                } else {

                    r.setButtonImageEnabled(rotateR, R.drawable.r_rotate);
                    r.setButtonImageEnabled(deleteB, R.drawable.delete_normal);
                    r.setButtonImageEnabled(rotateL, R.drawable.l_rotate);
                    r.setButtonImageEnabled(flipH, R.drawable.h_flip);

                    r.setButtonImageEnabled(zoomIn, R.drawable.zoom_in_normal);
                    r.setButtonImageEnabled(zoomOut, R.drawable.zoom_out_normal);

                    r.setButtonImageEnabled(arrowLeft, R.drawable.arrow_left_normal);
                    r.setButtonImageEnabled(arrowRight, R.drawable.arrow_right_normal);
                    r.setButtonImageEnabled(arrowUp, R.drawable.arrow_up_normal);
                    r.setButtonImageEnabled(arrowDown, R.drawable.arrow_down_normal);
                }

                r = null;

            }

            rotateR = null;
            rotateL = null;
            deleteB = null;
            zoomIn = null;
            zoomOut = null;
            arrowLeft = null;
            arrowRight = null;
            arrowUp = null;
            arrowDown = null;

        }

    }

    /**
     * Finish this activity and start the activity to edit the modified image.
     */
    final void openEditScreen() {

        views.clear();
        // busy is reset so the guard in saveImage lets a save start again.
        busy = false;

        Intent intent;
        intent = new Intent(this, Edit.class);
        // Edit receives an extra whose value is SHOW. finish follows startActivity, so this screen
        // leaves the back stack instead of staying under Edit.
        intent.putExtra("", "SHOW");
        startActivity(intent);
        finish();

        System.gc();

    }

    /**
     * Release resources
     */
    private void recycleViews() {

        if (views != null && views.size() > 0) {

            // Each view is released before the table is cleared, so no entry is dropped without
            // its release call.
            Set<Integer> keys = views.keySet();

            for (Integer key : keys) {

                TouchView tv = views.get(key);
                if (tv != null) {

                    tv.release();

                }

            }

            views.clear();

        }
    }

    /**
     * Load the selected image into to view.
     */
    private void loadOriginalImage() {

        System.gc();

        TheLikepics l = (TheLikepics) getApplication();
        l.setCurrentActivity(EditFaces.this);
        // The bitmap comes from the application object's cache; setCurrentActivity registers this
        // activity there first.
        Bitmap tmp = l.getCachedBitmap();

        // A missing or already recycled bitmap can't be drawn, so the user is sent back to the
        // welcome screen instead.
        if (tmp != null && !tmp.isRecycled()) {

            ImageView icon = (ImageView) findViewById(R.id.Orig_Image);

            imageWidth = tmp.getWidth();
            imageHeight = tmp.getHeight();
            Matrix m = new Matrix();

            // The scale fits the width: a 540-pixel-wide image on a 1080-pixel screen gives 2.
            // Scaling pivots on the image centre, so that centre stays at x 270. offsetX = (1080 -
            // 540) / 2 = 270 then moves it to x 540, the middle of the screen.
            imageScale = (float) screenWidth / imageWidth;
            m.postScale(imageScale, imageScale, imageWidth / 2, imageHeight / 2);
            offsetX = (screenWidth - imageWidth) / 2;
            // Vertically, the same shift centres the image in the height left after
            // AppConfig.padding: with screen height H and padding P, the image centre moves to (H
            // - P) / 2.
            offsetY = (screenHeight - AppConfig.padding - imageHeight) / 2;
            m.postTranslate(offsetX, offsetY);

            // MatrixImageTask applies the bitmap and matrix to the ImageView.
            MatrixImageTask task = new MatrixImageTask(icon, tmp, m);
            task.execute();
            task = null;

            icon = null;
            tmp = null;

        }

        else {

            AppConfig r = new AppConfig();
            r.returnToWelcome(this);
            r = null;
        }

        l = null;

    }

    /**
     * Process the image before it is saved.
     */
    final void saveImage() {

        // busy blocks a second save thread while one is pending; openEditScreen clears it.
        if (!busy) {

            busy = true;

            TheLikepics l = (TheLikepics) getApplication();
            Bitmap tmp = l.getCachedBitmap();

            if (tmp != null) {

                // The cached bitmap and the application object go to EditFacesSaveRunnable on its
                // own thread, keeping the work off the UI thread.
                Thread t = new Thread(new EditFacesSaveRunnable(this, tmp, l));
                t.start();
                t = null;

            }

            tmp = null;
            l = null;

        }

    }

    /**
     * Return to the image editing activity.
     */
    final void exitToEdit() {
        openEditScreen();
    }

    /**
     * Confirm canceling changes.
     */

    @SuppressLint("InflateParams")
    final void confirmExit() {

        // Check if changes were done at all. If not, just return to the editing screen.
        if (views.size() == 0)
            openEditScreen();

        else {

            // The dialog appears only when at least one sticker view exists. It has no title and
            // can't be dismissed by touching outside, and its transparent window background leaves
            // only the inflated alertdialog layout visible.
            Dialog d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) EditFaces.this.getSystemService(EditFaces.this.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.alertdialog, null, false);
            d.setCanceledOnTouchOutside(false);
            d.setContentView(dialoglayout);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            Button yes = (Button) d.findViewById(R.id.btnYes);
            // Both the yes and the no listener receive this activity and the dialog itself.
            yes.setOnClickListener(new EditFacesDialogRetryListener(this, d));

            yes = null;

            Button no = (Button) d.findViewById(R.id.btnNo);
            no.setOnClickListener(new EditFacesDialogDismissListener(this, d));

            no = null;

            d.show();
            d = null;

        }

    }

    /**
     * Update the selection of the images.
     */
    public void updateSelection() {

        // Every view is deselected first, so afterwards at most one remains selected: the one
        // under selectedIndex, if present.
        Set<Integer> keys = views.keySet();

        for (Integer key : keys) {

            TouchView tv = views.get(key);

            if (tv != null)
                tv.setmSelected(false);

            tv = null;

        }

        TouchView tv = views.get(selectedIndex);
        if (tv != null) {

            tv.setmSelected(true);
            // bringToFront changes the child order in the parent, and requestLayout on the parent
            // makes the new drawing order take effect, so the selected sticker draws above the
            // rest.
            tv.bringToFront();
            ViewParent v = tv.getParent();

            if (v != null)
                v.requestLayout();

        }

    }

    /**
     * Select the face at position "index".
     *
     * @param index the position in ListView.
     */
    public void selectFace(int index) {

        // The index is stored before the tools open, so every later tool press targets the view
        // under this key.
        selectedIndex = index;
        hideListView();
        setCollageToolsVisible(true);

    }

    public void onClick(View view) {

        // Each tool button maps to a fixed step: zoom ±0.1, arrows ±2 on one axis with left and up
        // negative, and rotation ±3. The collage button toggles the toolbar, and unknown ids fall
        // to default and do nothing.
        switch (view.getId()) {

            case R.id.collage_photos_tools_button:

                setCollageToolsVisible(false);
                break;
            case R.id.zoom_in_button:

                scaleSelected(+0.1f);
                break;
            case R.id.zoom_out_button:

                scaleSelected(-0.1f);
                break;
            case R.id.arrow_left_button:

                moveSelectedX(-2);
                break;
            case R.id.arrow_right_button:

                moveSelectedX(+2);
                break;
            case R.id.arrow_up_button:

                moveSelectedY(-2);
                break;
            case R.id.arrow_down_button:

                moveSelectedY(+2);
                break;
            case R.id.r_rotate_button:

                rotateSelected(+3);
                break;
            case R.id.l_rotate_button:

                rotateSelected(-3);
                break;
            case R.id.h_flip_button:

                flipSelected();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_face);

        // Any exception during setup shows a short toast and returns to Edit rather than leaving a
        // half-built screen.
        try {

            bitmapHelper = new CollageSetup();
            bitmapHelper.collectMemory();
            displayMetrics = new DisplayMetrics();
            // The screen size must be read here, before loadOriginalImage, because the fit scale
            // and offsets are computed from it.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
            // AppConfig.count is static, so it is set back to 0 each time this screen is created.
            AppConfig.count = 0;

            // Controling button

            ImageButton cancel = (ImageButton) findViewById(R.id.cancel_Button);
            cancel.setOnClickListener(new CancelFaceListener(this));
            cancel = null;


            ImageButton ok = (ImageButton) findViewById(R.id.ok_Button);
            ok.setOnClickListener(new OkFaceListener(this));
            ok = null;

            ImageButton delete = (ImageButton) findViewById(R.id.delete_Button);
            delete.setOnClickListener(new DeleteFaceListener(this));
            delete = null;

            // If loadOriginalImage calls returnToWelcome, the setup below still continues.
            loadOriginalImage();

            ImageButton openCollage = (ImageButton) findViewById(R.id.collage_photos_tools_button);
            ImageButton zoomIn = (ImageButton) findViewById(R.id.zoom_in_button);
            ImageButton zoomOut = (ImageButton) findViewById(R.id.zoom_out_button);
            ImageButton arrowLeft = (ImageButton) findViewById(R.id.arrow_left_button);
            ImageButton arrowRight = (ImageButton) findViewById(R.id.arrow_right_button);
            ImageButton arrowUp = (ImageButton) findViewById(R.id.arrow_up_button);
            ImageButton arrowDown = (ImageButton) findViewById(R.id.arrow_down_button);
            ImageButton lRotate = (ImageButton) findViewById(R.id.l_rotate_button);
            ImageButton rRotate = (ImageButton) findViewById(R.id.r_rotate_button);
            ImageButton flipH = (ImageButton) findViewById(R.id.h_flip_button);

            openCollage.setOnClickListener(this);
            openCollage = null;
            flipH.setOnClickListener(this);
            flipH = null;
            zoomIn.setOnClickListener(this);
            zoomIn = null;
            zoomOut.setOnClickListener(this);
            zoomOut = null;
            arrowLeft.setOnClickListener(this);
            arrowLeft = null;
            arrowRight.setOnClickListener(this);
            arrowRight = null;
            arrowUp.setOnClickListener(this);
            arrowUp = null;
            arrowDown.setOnClickListener(this);
            arrowDown = null;
            lRotate.setOnClickListener(this);
            lRotate = null;
            rRotate.setOnClickListener(this);
            rRotate = null;


            initGallery();

            // initGallery has just cleared the table, so this check passes and the stickers are
            // read into the table the adapter holds.
            if (stickers.size() == 0)
                loadStickers();

            HorzListView facesGallery = (HorzListView) findViewById(R.id.faces_gallery);
            facesGallery.setAdapter(galleryAdapter);
            // 7 is the gap between gallery items.
            facesGallery.setSpacing(7);
            facesGallery.setOnItemClickListener(new EditFacesItemClickListener(this));
            facesGallery = null;

            ImageButton showList = (ImageButton) findViewById(R.id.show_Button);
            showList.setOnClickListener(new EditFacesToggleListListener(this));
            showList = null;

        } catch (Exception e) {


            Toast.makeText(this, "" + getString(R.string.exception_occurred), Toast.LENGTH_SHORT).show();

            openEditScreen();

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Static selection state in AppConfig is reset so the next screen does not inherit it.
        AppConfig.previousIndex = 0;
        recycleViews();

        // The ImageView's drawable is set to null and every child of frameLayout removed, so these
        // views drop their references on destroy.
        ImageView iv = (ImageView) findViewById(R.id.Orig_Image);

        if (iv != null)
            iv.setImageDrawable(null);

        iv = null;

        if (frameLayout != null) {

            frameLayout.removeAllViews();

        }

        bitmapHelper.collectMemory();
        bitmapHelper = null;
        // AppConfig.selectedId is static and is set to -1 whenever this screen is destroyed.
        AppConfig.selectedId = -1;

        System.gc();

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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

}
