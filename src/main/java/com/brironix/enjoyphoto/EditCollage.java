/*
 * Builds an editable square photo collage from the image paths queued in AppConfig.cachedList and
 * renders the result into one bitmap saved to the gallery. onCreate runs initViews, then
 * setMemoryBudget, then updateLayout; setMemoryBudget picks the collage size and border from the
 * heap limit, and updateLayout moves the queued paths into photoPaths, picks a layout by photo
 * count and starts ApplyLayoutTask. photoPaths and photoViews share integer keys, and
 * selectedViewId, selectedTextId and swapPoint hold those keys to track the current photo, the
 * current text and a pending swap. Button handlers act on the selected entries through
 * applyAction, handleSwap and the text helpers. On save, onSave shows the interstitial ad if one
 * is loaded, otherwise it starts ShowAdTask; saveCollage composes photos, frame and text, and
 * openResults passes the saved path on.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Button handlers named processFor... are public and take a View, matching the signature Android
 * uses for click handlers declared in a layout; onClick itself does nothing.
 */
public class EditCollage extends Activity implements View.OnClickListener
{
    //general Objects
    CollageSetup collageSetup;
    ProgressDialog progressDialog;
    private DisplayMetrics displayMetrics;

    //collage drawing
    private EffectList collageLayout = null;
    /**
     * Passed to CollageShapeFactory for layouts of two to five photos and reset to 0 when a photo
     * is deleted; the one-photo layout always gets 0.
     */
    int layoutOffset = 0;
    private int screenHeight, screenWidth;
    /**
     * Collage border in collage pixels, set by setMemoryBudget; it is multiplied by the collage
     * view's scale factor wherever on-screen offsets are needed.
     */
    private int borderSize = 0;

    //parent for text views
    private RelativeLayout viewHolder;

    //CollageViews
    CollageView collageView;
    /**
     * Key into photoViews for the selected photo; 0 means none, and layoutPhotos then selects the
     * first view it places.
     */
    private int selectedViewId = 0;
    /**
     * Overlay that outlines the selected photo; created together with collageView in
     * ensureCollageView.
     */
    private OverlayView selectedRectView = null;

    //swap interaction
    private boolean swapMode = false;
    /**
     * Used as a pair of photo keys: x holds the first photo picked for a swap, y the second, and 0
     * means the slot is empty. This depends on photo keys never being 0, which holds for keys made
     * in updateLayout because each adds at least 1 to a non-negative time number.
     */
    private Point swapPoint;

    //text views
    public Hashtable textViews = new Hashtable(1);

    //effects
    private String[] filterNames = new String[11];

    //paths for collage loading
    Hashtable<Integer, String> photoPaths;
    Hashtable<Integer, PhotoView> photoViews;
    /**
     * Key of the selected text overlay in textViews; 0 means none is selected.
     */
    protected int selectedTextId = 0;
    /**
     * Gallery path returned by saveCollage and handed to Results by openResults.
     */
    private String resultPath;
    /**
     * Checked by runCollageLoad; while it is true, another ShowAdTask is not started.
     */
    boolean loadStarted = false;
    private InterstitialAd interstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_collage);
        // With no queued paths there is nothing to lay out, so the user is sent back to the
        // welcome screen.
        if (AppConfig.cachedList == null || AppConfig.cachedList.size() == 0)
        {
            new AppConfig().returnToWelcome(EditCollage.this);
        }
        // Order matters: initViews creates collageSetup and photoPaths, and setMemoryBudget sets
        // AppConfig.maxHeight and borderSize, and updateLayout needs all of these.
        createInterstitialAd();
        initViews();
        setMemoryBudget();
        updateLayout(ActionType.FIRST_ADD);
    }

    /**
     * resetAll clears the static AppConfig state as well as the views, so a later session does not
     * inherit this collage's photos or count.
     */
    @Override
    protected void onDestroy()
    {      
        super.onDestroy();
        resetAll();
    }

    /**
     * Decodes the image at path, downsampled by a power of two so that halving it again would drop
     * both sides below (maxHeight * 5 / 4) / factor, then rotates it by the angle collageSetup
     * reads from the file. Returns null if the file cannot be decoded.
     */
    Bitmap loadScaledBitmap(int factor, String path)
    {
        Bitmap b = null;
        int reqWidth = (AppConfig.maxHeight * 5 / 4) / factor;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // Example: maxHeight 960 and factor 2 give reqWidth 600; for a 4000x3000 image, scale goes
        // 1 to 2 (2000 >= 600) to 4 (1000 >= 600), then 500 and 375 are both below 600, so it
        // stops at 4 and decodes 1000x750.
        int scale = 1;
        while (o.outWidth / scale / 2 >= reqWidth || o.outHeight / scale / 2 >= reqWidth) scale *= 2;
        o.inSampleSize = scale;
        o.inJustDecodeBounds = false;
        // inScaled false stops density scaling, so only inSampleSize changes the size.
        o.inScaled = false;
        Bitmap b2 = BitmapFactory.decodeFile(path, o);
        if (b2 == null) return b;
        Matrix rotationMatrix = new Matrix();
        int rotate = collageSetup.getRotationFromFile(path);
        rotationMatrix.postRotate(rotate);
        // A new bitmap is built with the rotation applied, filtered because the last argument is
        // true; for a rotation of 0 the matrix is the identity.
        b = Bitmap.createBitmap(b2, 0, 0, b2.getWidth(), b2.getHeight(), rotationMatrix, true);
        return b;
    }

    /**
     * Hands the angle to the selected text overlay; called with -3 or 3 from the text rotate
     * buttons and does nothing if no overlay is selected.
     */
    private void rotateSelected(float angle)
    {
        if (textViews != null)
        {
            TouchView tv = (TouchView) textViews.get(selectedTextId);
            if (tv != null) tv.setRotateDegrees(angle);
        }
    }

    /**
     * Detaches each text overlay from the collage holder and releases it; the entries stay in
     * textViews.
     */
    private void removeTextViews()
    {
        if (textViews != null && textViews.size() > 0)
        {
            RelativeLayout rs = (RelativeLayout) findViewById(R.id.collage_view_holder);
            if (rs == null) return;
            Set keys = textViews.keySet();
            TouchView tv;
            for (Iterator i = keys.iterator(); i.hasNext(); )
            {
                Integer key = (Integer) i.next();
                tv = (TouchView) textViews.get(key);
                if (tv != null)
                {
                    rs.removeView(tv);
                    tv.release();
                }
            }
        }
    }

    /**
     * Applies one edit to the photo under selectedViewId. For APPLY_FILTER the float is cast to an
     * int filter index, for ROTATE it is the angle, and it is ignored for the other actions.
     */
    void applyAction(float angle, EditAction action)
    {
        if (photoViews != null && photoViews.size() > 0)
        {
            if (photoViews.containsKey(selectedViewId))
            {
                PhotoView piv = photoViews.get(selectedViewId);
                if (piv != null)
                {
                    if (action == EditAction.ROTATE) piv.setRotateDegree(angle);
                    else if (action == EditAction.FLIP) piv.flipHorizontal();
                    else if (action == EditAction.APPLY_FILTER)
                        piv.setColorFilter((int) angle);
                    else if (action == EditAction.DELETE)
                    {
                        // Delete only runs when more than one photo remains, so the collage never
                        // becomes empty. It removes the key from both tables, clears the selection
                        // and layout offset, rebuilds the layout for the new count and lowers the
                        // shared previousIndex.
                        int size = photoViews.size();
                        if (size > 1)
                        {
                            photoViews.remove(selectedViewId);
                            photoPaths.remove(selectedViewId);
                            selectedViewId = 0;
                            layoutOffset = 0;
                            updateLayout(ActionType.DELETE);
                            AppConfig.previousIndex--;
                        }
                    } else if (action == EditAction.HIGHTLIGHT)
                    {
                        // Highlighting is also the entry point for swapping: each selection is
                        // passed to handleSwap, which acts only in swap mode.
                        showSelectedRect(piv);
                        handleSwap(selectedViewId);
                    }
                }
            }
        }
    }

    /**
     * Releases image drawables held by the grid's current child views. Each child that is a
     * LinearLayout is expected to hold an ImageView as its first child; other children are
     * skipped.
     */
    void removeGridImages(int gridViewId, Dialog dialog)
    {
        GridView gw = (GridView) dialog.findViewById(gridViewId);
        if (gw != null)
        {
            int childCount = gw.getChildCount();
            View v;
            ImageView iv;
            for (int i = 0; i < childCount; i++)
            {
                v = gw.getChildAt(i);
                if (v instanceof LinearLayout)
                {
                    iv = (ImageView) (((LinearLayout) v).getChildAt(0));
                    if (iv != null) iv.setImageDrawable(null);
                } else continue;
            }
        }
    }

    /**
     * Moves the selection overlay onto the photo's collage rectangle and raises it above the
     * photos; does nothing before ensureCollageView has created the overlay.
     */
    private void showSelectedRect(PhotoView piv)
    {
        if (selectedRectView == null) return;
        else if (piv != null)
        {
            PhotoRect rect = piv.getRect();
            if (rect != null)
            {
                selectedRectView.setRect(rect);
                selectedRectView.invalidate();
                selectedRectView.bringToFront();
            }
        }
    }

    /**
     * Views are removed while photoViews and textViews still hold them, because the remove helpers
     * find the views by iterating those tables; the tables are cleared afterwards.
     */
    private void resetAll()
    {
        AppConfig.previousIndex = 0;
        if (selectedRectView != null)
        {
            selectedRectView.release();
            selectedRectView = null;
        }
        removeTextViews();
        removePhotoViews();
        removeCollageView();
        if (AppConfig.cachedList != null) AppConfig.cachedList.clear();
        if (photoViews != null) photoViews.clear();
        if (photoPaths != null) photoPaths.clear();
        clearSwap();
        if (collageSetup != null)
        {
            collageSetup.collectMemory();
            collageSetup = null;
        }
    }

    /**
     * Gives the photo at key new params, then centres the new bitmap in that photo's cell.
     * Example: a 400x300 rect at scale 0.5 with border 8 gives offset 4 and a 208x158 cell; for a
     * 1000x500 bitmap, 208/1000 = 0.208 < 158/500 = 0.316, so scale is 0.316, and mPosX = (208 -
     * 1000) / 2 = -396. The larger ratio is chosen so the bitmap covers the cell, but it is
     * applied only when it exceeds 1, which enlarges small bitmaps and never shrinks large ones.
     */
    private void applyParams(PhotoParams params, int key)
    {
        if (photoViews != null && photoViews.size() > 0)
        {
            if (photoViews.containsKey(key))
            {
                PhotoView piv = photoViews.get(key);
                if (piv != null && params != null)
                {
                    piv.setParams(params);
                    PhotoRect photoRect = piv.getRect();
                    if (photoRect != null && collageView != null)
                    {
                        float scaleFactor = collageView.getScaleFactor();
                        int offset = (int) (borderSize * scaleFactor);
                        int w = (int) (photoRect.getWidth() * scaleFactor + 2 * offset);
                        int h = (int) (photoRect.getHeight() * scaleFactor + 2 * offset);
                        float pw = params.bitmap.getWidth();
                        float ph = params.bitmap.getHeight();
                        float scale = 1f;
                        if (w / pw > h / ph) scale = w / pw;
                        else scale = h / ph;
                        float mPosX = (w - pw) / 2;
                        float mPosY = (h - ph) / 2;
                        piv.setmPosX(mPosX);
                        piv.setmPosY(mPosY);
                        if (scale > 1f) piv.setScale(scale);
                    }
                }
            }
        }
    }

    /**
     * Chooses the output collage side (AppConfig.maxHeight) and border from the heap limit in MB.
     * Example: a 48 MB limit fails the 16 and 32 checks and passes the 48 check, giving 800 px and
     * a border of 8; above 64 MB the values are 1200 and 12.
     */
    private void setMemoryBudget()
    {
        long maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (maxMemory <= 16)
        {
            AppConfig.maxHeight = 600;
            borderSize = 6;
        } else if (maxMemory <= 32)
        {
            AppConfig.maxHeight = 700;
            borderSize = 7;
        } else if (maxMemory <= 48)
        {
            AppConfig.maxHeight = 800;
            borderSize = 8;
        } else if (maxMemory <= 64)
        {
            AppConfig.maxHeight = 960;
            borderSize = 9;
        } else if (maxMemory > 64)
        {
            AppConfig.maxHeight = 1200;
            borderSize = 12;
        }
    }

    /**
     * Records selections while swapMode is on: the first tap fills x, the second fills y, and then
     * the two photos exchange params and both slots reset, so swap mode stays on for another pair.
     * Tapping the same photo twice puts its key in both slots, so it is swapped with itself.
     */
    private void handleSwap(int selectedId)
    {
        if (swapMode)
        {
            if (swapPoint.x == 0)
            {
                swapPoint.x = selectedId;
            } else
            {
                if (swapPoint.y == 0) swapPoint.y = selectedId;
                if (swapPoint.x != 0 && swapPoint.y != 0)
                {
                    // Both params are read before either is written, so the second applyParams
                    // does not read params the first one already replaced.
                    PhotoParams firstParams = getParams(swapPoint.x);
                    PhotoParams secondParams = getParams(swapPoint.y);
                    applyParams(secondParams, swapPoint.x);
                    applyParams(firstParams, swapPoint.y);
                    if (photoViews.size() > 0)
                    {
                        if (photoViews.containsKey(swapPoint.x))
                        {
                            photoViews.get(swapPoint.x).invalidate();
                        }
                        if (photoViews.containsKey(swapPoint.y))
                        {
                            photoViews.get(swapPoint.y).invalidate();
                        }
                    }
                    swapPoint.x = 0;
                    swapPoint.y = 0;
                }
            }
        }
    }

    /**
     * Returns the params of the photo at key, or null if the key is absent or its view is null.
     */
    private PhotoParams getParams(int key)
    {
        PhotoParams params = null;
        if (photoViews != null && photoViews.size() > 0)
            if (photoViews.containsKey(key))
            {
                PhotoView piv = photoViews.get(key);
                if (piv != null)
                {
                    params = piv.getParams();
                }
            }
        return params;
    }

    /**
     * The order here sets which position in the filter list maps to which name.
     */
    private void loadFilterNames()
    {
        filterNames[0] = getString(R.string.filter_original);
        filterNames[1] = getString(R.string.filter_autumn);
        filterNames[2] = getString(R.string.filter_contrast);
        filterNames[3] = getString(R.string.filter_desert);
        filterNames[4] = getString(R.string.filter_gb);
        filterNames[5] = getString(R.string.filter_rb);
        filterNames[6] = getString(R.string.filter_rg);
        filterNames[7] = getString(R.string.filter_saturation);
        filterNames[8] = getString(R.string.filter_thepast);
        filterNames[9] = getString(R.string.filter_polaroid);
        filterNames[10] = getString(R.string.filter_sharp);
    }

    /**
     * Each photo's resources are recycled before its view is detached from the photos holder; the
     * table entries are left in place.
     */
    private void removePhotoViews()
    {
        if (photoViews != null && photoViews.size() > 0)
        {
            RelativeLayout pLayout = (RelativeLayout) findViewById(R.id.photos_holder);
            if (pLayout == null) return;
            Set keys = photoViews.keySet();
            PhotoView piv;
            for (Iterator i = keys.iterator(); i.hasNext(); )
            {
                Integer key = (Integer) i.next();
                piv = photoViews.get(key);
                if (piv != null)
                {
                    piv.recycleResources();
                    pLayout.removeView(piv);
                }
            }
        }
    }

    /**
     * Also empties the collage view holder, which removes any text overlays still attached to it.
     */
    private void removeCollageView()
    {
        if (collageView != null)
        {
            RelativeLayout frame = (RelativeLayout) findViewById(R.id.frame_collage);
            if (frame != null)
            {
                frame.removeView(collageView);
                collageView.release();
            }
        }
        RelativeLayout vh = (RelativeLayout) findViewById(R.id.collage_view_holder);
        if (vh != null) vh.removeAllViews();
    }

    private void initViews()
    {
        displayMetrics = new DisplayMetrics();
        // Screen size is read once here and reused for frame sizing and for placing photos in
        // saveCollage.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewHolder = (RelativeLayout) findViewById(R.id.collage_view_holder);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        collageSetup = new CollageSetup(EditCollage.this);
        swapPoint = new Point();
        photoPaths = new Hashtable(1);
        loadFilterNames();
        initFilterList();
    }
    
    private void initFilterList()
    {
        ListView filterList = (ListView) findViewById(R.id.list1);
		// A cache colour hint of 0 (transparent) lets the list scroll over a non-solid background
		// without drawing an opaque fill.
		filterList.setCacheColorHint(0);
		filterList.setDrawSelectorOnTop(true);
        EffectListAdapter effectAdapter = new EffectListAdapter(EditCollage.this,displayMetrics.density, filterNames);
        filterList.setAdapter(effectAdapter);
        OnItemClickListener clickListener = new CollageFilterItemClickListener(EditCollage.this);
        filterList.setOnItemClickListener(clickListener);
    }

    /**
     * Creates the collage frame view and the selection overlay on first use and puts each in its
     * own holder, clearing the holder first. Every call then loads the current layout's rectangles
     * and redraws. The extra-large screen flag is passed to both views, so their sizing matches.
     */
    final void ensureCollageView()
    {
        if (collageView == null)
        {
            // The same LayoutParams object is shared by both views.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            collageView = new CollageView(EditCollage.this);
            collageView.setLayoutParams(params);
            selectedRectView = new OverlayView(EditCollage.this);
            selectedRectView.setLayoutParams(params);
            if (new AppConfig().getScreenLayoutSize(EditCollage.this) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                collageView.setFrameSize(screenWidth, screenHeight, borderSize, true);
                selectedRectView.updateLayout(screenWidth, screenHeight, borderSize, true);
            } else
            {
                collageView.setFrameSize(screenWidth, screenHeight, borderSize, false);
                selectedRectView.updateLayout(screenWidth, screenHeight, borderSize, false);
            }
            RelativeLayout frame = (RelativeLayout) findViewById(R.id.frame_collage);
            if (frame != null)
            {
                frame.removeAllViews();
                frame.addView(collageView);
            }
            RelativeLayout sHolder = (RelativeLayout) findViewById(R.id.selected_holder);
            if (sHolder != null)
            {
                sHolder.removeAllViews();
                sHolder.addView(selectedRectView);
            }
        }
        collageView.setRectArray(collageLayout);
        collageView.invalidate();
    }

    /**
     * Places each photo view in the photos holder at its layout cell and centres its bitmap as
     * applyParams does. It needs collageView to exist, so ensureCollageView must run first. Photos
     * are matched to cells in Hashtable key iteration order, not insertion order, and the loop
     * stops when the layout has no more cells.
     */
    final void layoutPhotos()
    {
        if (photoViews != null)
        {
            RelativeLayout llp = (RelativeLayout) findViewById(R.id.photos_holder);
            llp.removeAllViews();
            int count = 0;
            float scaleFactor = collageView.getScaleFactor();
            int offset = (int) (borderSize * scaleFactor);
            Set keys = photoViews.keySet();
            PhotoView piv;
            for (Iterator i = keys.iterator(); i.hasNext(); )
            {
                // Checked before i.next(), so extra photos beyond the layout's cell count are left
                // out of the holder.
                if (count >= collageLayout.effects.size())
                    break;
                Integer key = (Integer) i.next();
                piv = photoViews.get(key);
                PhotoRect photoRect = (PhotoRect) collageLayout.effects.get(count);
                if (photoRect != null && piv != null)
                {
                    piv.setRect(photoRect);
                    // When nothing is selected, the first photo placed becomes the selection, and
                    // the first cell gets the highlight.
                    if (selectedViewId == 0) selectedViewId = piv.getViewId();
                    if (count == 0) showSelectedRect(piv);
                    // Margins turn collage coordinates into on-screen ones. Example: maxHeight
                    // 960, scale 0.5 and border 9 give offset 4; for a rect with left 9 and right
                    // 471, left = (int)(4.5 - 4) = 0 and right = (int)(480 - 235.5 - 16) = 228.
                    int left = (int) (photoRect.left * scaleFactor - offset);
                    int top = (int) (photoRect.top * scaleFactor - offset);
                    int right = (int) (AppConfig.maxHeight * scaleFactor - photoRect.right * scaleFactor - 4 * offset);
                    int bottom = (int) (AppConfig.maxHeight * scaleFactor - photoRect.bottom * scaleFactor - 4 * offset);

                    int w = (int) (photoRect.getWidth() * scaleFactor + 2 * offset);
                    int h = (int) (photoRect.getHeight() * scaleFactor + 2 * offset);
                    float pw = piv.getmBitmapWidth();
                    float ph = piv.getmBitmapHeight();
                    float scale = 1f;
                    if (w / pw > h / ph) scale = w / pw;
                    else scale = h / ph;
                    float mPosX = (w - pw) / 2;
                    float mPosY = (h - ph) / 2;
                    piv.setmPosX(mPosX);
                    piv.setmPosY(mPosY);
                    if (scale > 1f) piv.setScale(scale);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                    params.setMargins(left, top, right, bottom);
                    piv.setLayoutParams(params);
                    llp.addView(piv);
                    // count moves only when a view is placed, so a null view or rect does not use
                    // up a cell, but its key is still consumed by the iterator.
                    count++;
                }
            }
        }
    }

    /**
     * Swap and delete need at least two photos, so both buttons show as disabled when one or none
     * remains.
     */
    final void updateSwapDeleteButtons()
    {
        if (photoViews != null)
        {
            ImageButton swap, del;
            swap = (ImageButton) findViewById(R.id.swap_button);
            del = (ImageButton) findViewById(R.id.delete_view_button);
            if (swap == null || del == null) return;
            AppConfig config = new AppConfig();
            if (photoViews.size() <= 1)
            {
                config.setButtonImageDisabled(swap, R.drawable.swap_disabled);
                config.setButtonImageDisabled(del, R.drawable.delete_disabled);
            } else
            {
                config.setButtonImageEnabled(swap, R.drawable.swap_normal);
                config.setButtonImageEnabled(del, R.drawable.delete_normal);
            }
        }
    }

    private void requestAdLoad()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void createInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);        
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestAdLoad();
        // The listener is attached after the first load request has been issued.
        interstitialAd.setAdListener(new EditCollageAdListener(EditCollage.this));
    }

    @Override
    public void onClick(View view)
    {        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and opens the exit dialog instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks only the overlay whose key equals selectedTextId as selected and raises it above the
     * others. The Integer key is unboxed for the comparison, so it is numeric.
     */
    public void refreshSelection()
    {
        if (textViews != null)
        {
            View tv;
            Set keys = textViews.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); )
            {
                Integer key = (Integer) i.next();
                tv = (View) textViews.get(key);
                if (key == selectedTextId)
                {
                    tv.bringToFront();
                    TouchView tView = (TouchView) tv;
                    tView.setmSelected(true);
                } else
                {
                    TouchView tView = (TouchView) tv;
                    tView.setmSelected(false);
                }
            }
        }
    }

    /**
     * Turns swap mode off and empties both swap slots; most edit buttons call this so a
     * half-picked swap does not carry over.
     */
    private void clearSwap()
    {
        swapMode = false;
        if (swapPoint != null)
        {
            swapPoint.x = 0;
            swapPoint.y = 0;
        }
    }

    /**
     * Exit confirmation with a transparent window and no title; it ignores touches outside. Yes is
     * wired to CollageSaveListener and No to CollageExitListener.
     */
    @SuppressLint("InflateParams")
    private void showExitDialog()
	{
		 final Dialog dialog = new Dialog(this);
					
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 View view=inflater.inflate(R.layout.alertdialog, null,false);
		
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.setContentView(view);
		 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		 btnYes.setOnClickListener(new CollageSaveListener(EditCollage.this,dialog));
         Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		 btnNo.setOnClickListener(new CollageExitListener(EditCollage.this,dialog));

		 dialog.show();
	}

    final void goToWelcome()
    {
        Intent intent = new Intent(EditCollage.this, Welcome.class);
        // CLEAR_TOP removes any activities above an existing Welcome instead of stacking a new
        // one, and finish closes this editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Renders the collage at full resolution: a white maxHeight x maxHeight bitmap, photos first,
     * the frame over them, text last. The canvas is scaled by 1 / scaleFactor around its centre
     * and shifted by the collage view's pan, undoing the on-screen zoom so screen-placed content
     * lands in collage pixels. Returns without saving if any required object is null.
     */
    final void saveCollage()
    {
        if (photoViews == null || textViews == null
                || collageLayout == null || collageView == null || collageSetup == null) return;
        final Brush whitePaint = new Brush();
        float scaleFactor = collageView.getScaleFactor();
        float offsetX = collageView.getmPosX();
        float offsetY = collageView.getmPosY();
        Bitmap collageBitmap = Bitmap.createBitmap(AppConfig.maxHeight, AppConfig.maxHeight, Bitmap.Config.ARGB_8888);
        Canvas collageCanvas = new Canvas(collageBitmap);
        collageCanvas.drawColor(Color.WHITE);
        collageCanvas.save();
        collageCanvas.scale(1 / scaleFactor, 1 / scaleFactor, AppConfig.maxHeight / 2f, AppConfig.maxHeight / 2f);
        collageCanvas.translate(-offsetX, -offsetY);
        Set keys = photoViews.keySet();
        PhotoView piv;

        for (Iterator i = keys.iterator(); i.hasNext(); )
        {
            Integer key = (Integer) i.next();
            piv = photoViews.get(key);
            if (piv != null)
            {
                PhotoRect rect = piv.getRect();
                if (rect != null)
                {
                    Bitmap pBitmap = piv.renderBitmap(scaleFactor, borderSize);
                    collageCanvas.save();
                    AppConfig config = new AppConfig();
                    if (config.getScreenLayoutSize(EditCollage.this) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE)
                    {
                    }
                    // Moves to the photo's on-screen position: its scaled rect corner plus the
                    // margin that centres the scaled collage on screen horizontally, and
                    // vertically after removing the top and bottom padding.
                    collageCanvas.translate(rect.left * scaleFactor + (screenWidth - AppConfig.maxHeight * scaleFactor) / 2f,
                            rect.top * scaleFactor + (screenHeight - 2f * AppConfig.padding - AppConfig.maxHeight * scaleFactor + borderSize) / 2f);
                    collageCanvas.drawBitmap(pBitmap, 0, 0, whitePaint);
                    collageCanvas.restore();
                }
            }
        }

        collageCanvas.restore();  //back to the unscaled canvas for the frame
        // The frame is drawn after the photos so its borders cover the photo edges.
        Bitmap border = collageView.getFrameBitmap();
        collageCanvas.drawBitmap(border, 0, 0, whitePaint);

        // The same scale and pan as for the photos are applied again, so text overlays rendered in
        // screen terms land where they appeared.
        collageCanvas.scale(1 / scaleFactor, 1 / scaleFactor, AppConfig.maxHeight / 2f, AppConfig.maxHeight / 2f);
        collageCanvas.translate(-offsetX, -offsetY);
        TouchView tView;
        keys = textViews.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); )
        {
            Integer key = (Integer) i.next();
            tView = (TouchView) textViews.get(key);
            if (tView != null)
            {
                // Each overlay is rendered to its own bitmap and drawn at the canvas origin under
                // the shared transform; drawing after the frame keeps text on top.
                Bitmap text = tView.render(false);
                collageCanvas.drawBitmap(text, 0, 0, whitePaint);
            }
        }
        border.recycle();
        collageSetup.collectMemory();
        // The file name is IMG_ followed by the local date and time as yyyyMMdd_HHmmss.
        final String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()).toString();
        // The returned path is stored for openResults; the full-size bitmap is recycled right
        // after saving to free its memory.
        resultPath = collageSetup.saveBitmapToGallery(collageBitmap, fileName, getContentResolver(), "EnjoyPhoto");
        collageBitmap.recycle();
        keys = null;
    }

    /**
     * Starts ShowAdTask unless loadStarted is already true.
     */
    final void runCollageLoad()
    {
        if (!loadStarted)
        {
            new ShowAdTask(EditCollage.this).execute();
        }
    }

    final void openResults()
    {
        Intent intent = new Intent(EditCollage.this, Results.class);
        // The saved path goes to Results under the IMAGE_DATA key; it is null if saveCollage has
        // not stored one.
        intent.putExtra("IMAGE_DATA", resultPath);
        startActivity(intent);
        finish();
    }

    public void processForAddButton(View view)
    {
        clearSwap();
        if(photoViews != null)
        {
            // previousIndex is set to the current photo count before the picker opens; at 5 photos
            // the picker is not shown and a toast gives the limit.
            AppConfig.previousIndex = photoViews.size();
            if (AppConfig.previousIndex >= 5)
            {
                Toast.makeText(EditCollage.this, getString(R.string.the_max_limit) + " " + 5, Toast.LENGTH_SHORT).show();
            } else
            {
                AlbumPickerDialog addPhotoDialog = new AlbumPickerDialog(EditCollage.this);
                addPhotoDialog.setEditCollage(EditCollage.this);
                addPhotoDialog.show();
            }
        }
    }

    public void processForBackgroundButton(View view)
    {
        collageSetup.collectMemory();
        clearSwap();
        DisplayMetrics dM = new DisplayMetrics();
        // Full-screen translucent dialog that cannot be cancelled by Back or an outside touch, so
        // only its close button or an item click, through their listeners, end it. Screen density
        // is read so the adapter can size its items.
        final Dialog selectionDialog = new Dialog(EditCollage.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        selectionDialog.setContentView(R.layout.background_collages);
        selectionDialog.setCanceledOnTouchOutside(false);
        selectionDialog.setCancelable(false);
        selectionDialog.show();
        getWindowManager().getDefaultDisplay().getMetrics(dM);
        GridView gw = (GridView) selectionDialog.findViewById(R.id.background_selection_grid);
        gw.setAdapter(new CollageAdapter(EditCollage.this, dM.densityDpi));
        gw.setOnItemClickListener(new BackgroundItemClickListener(EditCollage.this, selectionDialog));
        ImageButton leftButton = (ImageButton) selectionDialog.findViewById(R.id.collage_background_left_button);
        leftButton.setOnClickListener(new BackgroundCloseListener(EditCollage.this, selectionDialog));
    }

    public void processForCancelButton(View view)
    {              
		this.showExitDialog();         
    }

    public void processForDeleteButton(View view)
    {
        clearSwap();
        applyAction(0, EditAction.DELETE);
    }
    
    public void processForDeleteTextButton(View view)
    {
        if (textViews != null)
        {
            // Removes the selected overlay from the holder and the table and clears the selection;
            // when the last overlay is gone, the text tools are hidden.
            TouchView tView = (TouchView) textViews.get(selectedTextId);
            if (tView != null)
            {
                if (viewHolder != null)
                {
                    viewHolder.removeView(tView);
                    textViews.remove(selectedTextId);
                    selectedTextId = 0;
                }
            }
            if (textViews.size() == 0) toggleTextTool(false);
        }
    }

    public void processForEditTextButton(View view)
    {
        if(textViews != null)
        {
            TouchView tView = (TouchView) textViews.get(selectedTextId);
            if(tView != null)
            {
                // Stages the selected overlay's text, colour and style index in the shared
                // AppConfig fields, the same fields addText reads, and opens the editor in editing
                // mode.
                AppConfig.defaultText = tView.getText();
                AppConfig.activeId = tView.getTextColor();
                AppConfig.state = tView.getTextStyleIndex();
                System.gc();
                TextEditorDialog inputTextPage = new TextEditorDialog(EditCollage.this);
                inputTextPage.setOwner(EditCollage.this, 1);
                inputTextPage.setEditing(true);
                inputTextPage.show();
            }
        }
    }

    public void processForFilterButton(View view)
    {
        // Toggles the filter list and hides the tools panel.
        toggleToolPanels(true, false);
        clearSwap();
    }

    public void processForLayoutButton(View view)
    {
        collageSetup.collectMemory();
        clearSwap();
        DisplayMetrics dM = new DisplayMetrics();
        final Dialog selectionDialog = new Dialog(EditCollage.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);        
        selectionDialog.setContentView(R.layout.layout_collages);
        selectionDialog.setCanceledOnTouchOutside(false);
        selectionDialog.setCancelable(false);
        selectionDialog.show();
        getWindowManager().getDefaultDisplay().getMetrics(dM);
        GridView gw = (GridView) selectionDialog.findViewById(R.id.layout_selection_grid);
        // The layout grid is built for the current photo count, taken from photoPaths.
        gw.setAdapter(new LayoutAdapter(EditCollage.this, photoPaths.size(), dM.densityDpi));
        gw.setOnItemClickListener(new LayoutItemClickListener(EditCollage.this, selectionDialog));            
        ImageButton leftButton = (ImageButton) selectionDialog.findViewById(R.id.collage_layout_left_button);
        leftButton.setOnClickListener(new LayoutCloseListener(EditCollage.this, selectionDialog));
    }

    public void processForRotateTextButton(View view)
    {
        // Each tap turns the selected text overlay by 3 degrees in the button's direction.
        switch (view.getId())
        {
            case R.id.l_rotate_text_button:
                rotateSelected(-3);
            break;
            case R.id.r_rotate_text_button:
                rotateSelected(3);
            break;
            default: break;
        }
    }

    public void processForRotateTotalButton(View view)
    {
        clearSwap();
        // Rotate buttons pass a 3-degree step to the selected photo; flip mirrors it horizontally.
        switch (view.getId())
        {
            case R.id.l_rotate_button:
                applyAction(-3, EditAction.ROTATE);
                break;
            case R.id.flip_button:
                applyAction(0, EditAction.FLIP);
            break;
            case R.id.r_rotate_button:
                applyAction(3, EditAction.ROTATE);
                break;
            default: break;
        }
    }

    public void processForSaveButton(View view)
    {
        onSave();        
    }

    /**
	 * toggles swap mode; while it is on, the next two photos picked are swapped
	 */
	public void processForSwapButton(View view)
	{
		if(swapMode)
		{
			clearSwap();
		}
		else
		{
			Toast.makeText(EditCollage.this,getString(R.string.grid_tools_choose_image_to_swap),Toast.LENGTH_SHORT).show();
			// Selections then arrive through selectView, which highlights the photo and passes its
			// key to handleSwap.
			swapMode = true;
            swapPoint.x = 0;
            swapPoint.y = 0;
		}		
	}

    public void processForTextButton(View view)
    {
        clearSwap();
        System.gc();
        // Defaults for a new text: colour -1, which as an ARGB int is 0xFFFFFFFF (opaque white),
        // the preview string, and style 0.
        AppConfig.activeId = -1;
        AppConfig.defaultText = getString(R.string.preview_text);
        AppConfig.state = 0;
        TextEditorDialog inputTextPage=new TextEditorDialog(EditCollage.this);
        inputTextPage.setOwner(EditCollage.this, 1);
        inputTextPage.setEditing(false);
        inputTextPage.show();
    }

    public void processForToolsButton(View view)
    {
        // Toggles the tools panel, hides the filter list, and refreshes swap and delete for the
        // current photo count.
        toggleToolPanels(false, true);
        updateSwapDeleteButtons();       
    }

    public void processForZoomTextButton(View view)
    {
        // Each tap changes the selected text overlay's scale by 0.1 in the button's direction.
        switch (view.getId())
        {
            case R.id.collage_zoomin_button:
                scaleSelected(0.1f);
                break;
            case R.id.collage_zoomout_button:
                scaleSelected(-0.1f);
                break;
            default: break;
        }
    }
    
    private void scaleSelected(float factor)
    {
        if (textViews != null)
        {
            TouchView tv = (TouchView) textViews.get(selectedTextId);
            if (tv != null) tv.addScale(factor);
        }
    }

    /**
     * A true flag toggles that panel between shown and gone; a false flag hides it, and the text
     * tools are always hidden. Example: (true, false) shows the filter list if it was gone, or
     * hides it if shown, and hides the tools panel, so at most one panel is open after a call.
     */
    private void toggleToolPanels(boolean filter, boolean tool)
    {
        LinearLayout llList = (LinearLayout) findViewById(R.id.ll_listview_collage);
        LinearLayout llTools = (LinearLayout) findViewById(R.id.edit_tool_collage_panel);
        toggleTextTool(false);
        if (llList != null)
        {
            if (filter)
            {
                if (llList.getVisibility() == View.GONE)
                {
                    llList.setVisibility(View.VISIBLE);
                    llList.bringToFront();
                } else llList.setVisibility(View.GONE);
            } else llList.setVisibility(View.GONE);
        }
        if (llTools != null)
        {
            if (tool)
            {
                if (llTools.getVisibility() == View.GONE)
                {
                    llTools.setVisibility(View.VISIBLE);
                    llTools.bringToFront();
                } else llTools.setVisibility(View.GONE);
            } else llTools.setVisibility(View.GONE);
        }
    }  
    
    /**
     * Raises the text tools panel and sets it shown or gone, changing visibility only when it
     * differs.
     */
    private void toggleTextTool(boolean show)
    {
        LinearLayout llTextTools = (LinearLayout) findViewById(R.id.edit_text_collage_tool);
        if (llTextTools != null)
        {
            llTextTools.bringToFront();
            if (show)
            {
                if (llTextTools.getVisibility() != View.VISIBLE) llTextTools.setVisibility(View.VISIBLE);
            } else if (llTextTools.getVisibility() != View.GONE) llTextTools.setVisibility(View.GONE);
        }
    }

    public void onSave()
    {
        // With an ad ready, the ad is shown; otherwise the collage load starts straight away
        // through runCollageLoad.
        if(interstitialAd.isLoaded())
        {
           interstitialAd.show();
        }
        else
        {
            runCollageLoad();
        }
    }

    /**
     * Selecting a text overlay closes both photo panels and opens the text tools.
     */
    public void setSelectedText(int selectedId)
    {
        selectedTextId = selectedId;
        toggleToolPanels(false, false);
        toggleTextTool(true);
    }
    
    public void updateLayout(ActionType actionType)
    {
        // Moves every queued path into photoPaths, clears the queue so later calls add only new
        // picks, then picks the layout for the total count. Keys are the current time as HHmmssSSS
        // plus the path's position and a random 0 to 999. Example: 14:05:09.123 gives 140509123,
        // and the first path with random 42 gets 140509166. The largest time value, 235959999,
        // stays well under the int limit.
        collageSetup.collectMemory();
        if (photoPaths != null && AppConfig.cachedList != null)
        {
            Random random = new Random();
            int i = 1;
            for (String s : AppConfig.cachedList)
            {
                int key = Integer.parseInt(new SimpleDateFormat("HHmmssSSS", Locale.US).format(new Date())) + (i + random.nextInt(1000));
                photoPaths.put(key, s);
                i++;
            }
            int size = photoPaths.size();
            AppConfig.cachedList.clear();
            if (size != 0)
            {
                // Two to five photos use layoutOffset; one photo, or any other count, gets the
                // single-photo layout with offset 0.
                switch (size)
                {
                    case 1:
                        collageLayout = new CollageShapeFactory(0, borderSize, AppConfig.maxHeight).layoutForOne();
                        break;
                    case 2:
                        collageLayout = new CollageShapeFactory(layoutOffset, borderSize, AppConfig.maxHeight).layoutForTwo();
                        break;
                    case 3:
                        collageLayout = new CollageShapeFactory(layoutOffset, borderSize, AppConfig.maxHeight).layoutForThree();
                        break;
                    case 4:
                        collageLayout = new CollageShapeFactory(layoutOffset, borderSize, AppConfig.maxHeight).layoutForFour();
                        break;
                    case 5:
                        collageLayout = new CollageShapeFactory(layoutOffset, borderSize, AppConfig.maxHeight).layoutForFive();
                        break;
                    default:
                        collageLayout = new CollageShapeFactory(0, borderSize, AppConfig.maxHeight).layoutForOne();
                        break;
                }
                // The layout is applied in ApplyLayoutTask, which receives the action type that
                // triggered it.
                new ApplyLayoutTask(EditCollage.this).execute(actionType);
            }
        }
    }
    
    /**
     * Selects a photo by key and highlights it, which in swap mode also records it for the swap;
     * the text tools are hidden.
     */
    public void selectView(int viewId)
    {
        selectedViewId = viewId;
        applyAction(0, EditAction.HIGHTLIGHT);
        toggleTextTool(false);
    }

    /**
     * Draws AppConfig.defaultText into an off-screen bold TextView using AppConfig.fontSize,
     * colour activeId and style index state, then captures it as a bitmap. With modify false it
     * creates a TouchView keyed by the current HHmmssSSS time, adds it and selects it; with modify
     * true it replaces the bitmap, text, style and colour of the selected overlay.
     */
    public void addText(boolean modify)
    {
        ArrayList<TextStyle> fonts = new FontCatalog().buildStyles();
        TextStyle style = fonts.get(AppConfig.state);
        Typeface face;
        TextView tv = new TextView(EditCollage.this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(AppConfig.defaultText);
        tv.setTextSize(AppConfig.fontSize);
        tv.setTextColor(AppConfig.activeId);
        tv.setBackgroundColor(Color.TRANSPARENT);
        // System-font styles use their Typeface directly; the others load a font file from the app
        // assets by path.
        if (style.useSystemFont) face = style.typeface;
        else face = Typeface.createFromAsset(getAssets(), style.fontPath);
        tv.setTypeface(face, Typeface.BOLD);
        fonts.clear();
        fonts = null;
        System.gc();
        style = null;
        tv.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED specs gives the text's natural size, and layout at that size
        // is needed before the view can be captured.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache(true);
        Bitmap b = (new AppConfig()).captureView(tv);
        tv.setDrawingCacheEnabled(false);
        if (!modify)
        {
            // This time-based key becomes the selection, and refreshSelection raises the new
            // overlay and marks only it as selected.
            int key = Integer.parseInt(new SimpleDateFormat("HHmmssSSS", Locale.US).format(new Date()));
            TouchView touchView = new TouchView(EditCollage.this, b, key, 1f);
            touchView.attach(EditCollage.this, 1);
            touchView.setText(AppConfig.defaultText);
            touchView.setTextStyleIndex(AppConfig.state);
            touchView.setTextColor(AppConfig.activeId);
            textViews.put(key, touchView);
            viewHolder.addView(touchView);
            selectedTextId = key;
            refreshSelection();
        } else
        {
            if (textViews != null)
            {
                TouchView touchView = (TouchView) textViews.get(selectedTextId);
                if (touchView != null)
                {
                    touchView.setmImage(b);
                    touchView.setText(AppConfig.defaultText);
                    touchView.setTextStyleIndex(AppConfig.state);
                    touchView.setTextColor(AppConfig.activeId);
                    touchView.invalidate();
                }
            }
        }
    }
}
