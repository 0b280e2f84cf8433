/*
 * Runs a freehand drawing screen over the bitmap cached in the TheLikepics application object.
 * onCreate fits that bitmap to the screen width in an ImageView, stacks a DrawingView with id 6789
 * over it, and builds the shared paint, whose colour, stroke width, mask filter and transfer mode
 * applyTool and onColorSelected change. Apply hands the cached bitmap to a RenderRunnable on a new
 * thread; cancel and Back go through confirmExit, which opens the Edit activity at once when app
 * is null or holds no paths and asks first otherwise. onDestroy clears the application's path and
 * paint lists, including the undone ones.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.imagetasks.MatrixImageTask;

import java.lang.ref.WeakReference;

public class FreeDraw extends Activity implements View.OnClickListener, ColorListener {
    Brush paint;
    private MaskFilter embossFilter, blurFilter;
    private int screenHeight, screenWidth;
    private DisplayMetrics metrics;
    
    float offsetX, offsetY, scale, bitmapWidth, bitmapHeight;
    
    TheLikepics app;
    CollageSetup tracker;
    
    /**
     * Finds the view by the id 6789 that onCreate gives the DrawingView, inside the frameDraw
     * layout; returns null if either is missing, so callers must check.
     */
    final DrawingView getDrawView(){
    	RelativeLayout panelLayout = ((RelativeLayout)findViewById(R.id.frameDraw));	//	Load layout
    	if(panelLayout != null){
    		DrawingView bmImage = ((DrawingView)panelLayout.findViewById(6789));
    		if(bmImage != null)
    			return bmImage;
    	}
    	
    	return null;
    }
    
    /**
     * Each flag chooses between toggling and hiding: toggleLists(true, false) flips the tool list
     * between GONE and VISIBLE and always hides the collage-photos list, and a list that becomes
     * visible is brought to the front.
     */
    final void toggleLists(boolean pTrue, boolean fTrue){
    	ListView menuList = (ListView)findViewById(R.id.list1);
    	LinearLayout faceList = (LinearLayout)findViewById(R.id.edit_tool_collage_photos);
    	
    	if(menuList != null){
    		if(pTrue){
    			if(menuList.getVisibility() == View.GONE){
    	    		menuList.setVisibility(View.VISIBLE);
    	    		menuList.bringToFront();
    	    	}
    	    	else
    	    		menuList.setVisibility(View.GONE);
    		}else
    			menuList.setVisibility(View.GONE);
    	}    	
    	
    	if(faceList != null){
    		if(fTrue){
    			if(faceList.getVisibility() == View.GONE){
    				faceList.setVisibility(View.VISIBLE);
        	    	faceList.bringToFront();
        	    }
        	    else
        	    	faceList.setVisibility(View.GONE);
    		}else
    			faceList.setVisibility(View.GONE);
    	}    	    	
    }
    
    final void applyUndoIcon(){
    	/*
    	 * Reset the undo button image
    	 * */
    	ImageButton undoButton = (ImageButton)findViewById(R.id.undo_button);
    	if(undoButton != null)
    		(new AppConfig()).setButtonImageEnabled(undoButton, R.drawable.undo_normal);
    }
    
    final void openEditor(){
    	/*
    	 * Transition to the editor panel
    	 * */
    	Intent i = new Intent(this, Edit.class);
    	i.putExtra("", "SHOW");
    	
    	startActivity(i);
    	// Finishing right after startActivity closes this screen, so Back from Edit does not come
    	// back here.
    	finish();    	
    	System.gc();
    }
    
    final void saveBitmap(){
    	// Does nothing when no bitmap is cached; otherwise the render runs off the main thread
    	// with this activity and that bitmap.
    	Bitmap temp = app.getCachedBitmap();
    	if(temp != null)
    		new Thread(new RenderRunnable(this, temp)).start();
    }
    
    final void exitToEditor(){
    	openEditor();
    }

    @SuppressLint("InflateParams") private void confirmExit(){
        // A null app, as after onDestroy, or an empty paths list skips the dialog and opens the
        // editor directly.
        if(app == null || app.paths.size() == 0){
        	openEditor();
        }else {
        	//	there ARE text items on screen
	        Dialog exitDialog = new Dialog(this);
	        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View inflView = inflater.inflate(R.layout.alertdialog, null, false);
	        // Touching outside does not close the dialog; the yes and no listeners each receive it
	        // so they can dismiss it.
	        exitDialog.setCanceledOnTouchOutside(false);
	        exitDialog.setContentView(inflView);
	        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
	        Button yesButton = (Button)exitDialog.findViewById(R.id.btnYes);
	        yesButton.setOnClickListener(new FreeDrawDialogOkListener(this, exitDialog));

	        Button noButton = (Button)exitDialog.findViewById(R.id.btnNo);
	        noButton.setOnClickListener(new FreeDrawDialogCancelListener(this, exitDialog));

	        exitDialog.show();
         }
	}
    
    /**
     * Update the %paint% color with
     * the selected color.
     * */
    @Override
	public void onColorSelected(int color) {        
        paint.setColor(color);
    }
    
    /**
	 * 
	 * @param i
	 * Tool code to apply to the current
	 * drawing properties
	 */
	public void applyTool(int i){
		// The mode codes 1, 2, 3 and 7 first clear the transfer mode and restore full alpha, so
		// leaving the eraser gives normal painting again; the width codes 4 to 6 keep the current
		// filter and mode, and any other code is ignored.
		switch(i){
			case 0:		    			//	color picker	
				new ColorPickerDialog(this, this, paint.getColor()).show();
    			break;
    			
    		case 1:							//	emboss
    			paint.setXfermode(null);
    			paint.setAlpha(0xFF);
    			
    			paint.setMaskFilter(embossFilter);
    			break;
        	case 2:							//	blur
        		paint.setXfermode(null);
    			paint.setAlpha(0xFF);
    		
    			paint.setMaskFilter(blurFilter);
    			break;
    		case 3:							//	Normal
    			paint.setXfermode(null);
    			paint.setAlpha(0xFF);
    			
    			paint.setMaskFilter(null);
    			break;
    		case 4:							//	large
    			paint.setStrokeWidth(25f);
    			break;
    			
    		case 5:							//	medium
    			paint.setStrokeWidth(12f);
    			break;

    		case 6:							//	small
    			paint.setStrokeWidth(5f);
    			break;
    			
    		case 7:							//	erase
    			paint.setXfermode(null);
    			paint.setAlpha(0xFF);
    			
    			// The eraser keeps any emboss or blur filter already set; CLEAR makes the pixels
    			// under the stroke transparent wherever this paint is used.
    			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    			break;

    		default:
    			break;
		}
	}

    @Override
    public void onClick(View v) {
		// Only the cancel and apply buttons use this listener; the other buttons get their own
		// listeners in onCreate.
		switch(v.getId()){
			case R.id.cancel_button:
				confirmExit();
				break;
			case R.id.apply_button:
				saveBitmap();				
				break;
			default:
				break;
			}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	try{
	        super.onCreate(savedInstanceState);
	        	        
	        setContentView(R.layout.paint);
	        
	        app = (TheLikepics)getApplication(); tracker = new CollageSetup(); tracker.collectMemory(); metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);

            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;        

            AppConfig appConfig = new AppConfig();
            
            Bitmap mBitmap = app.getCachedBitmap();
            
            app.setCurrentActivity(this);
            
            // A missing or recycled bitmap sends the user to the welcome screen, but onCreate
            // still goes on to build the paint and buttons below.
            if(mBitmap != null && !mBitmap.isRecycled()){
            	bitmapWidth = mBitmap.getWidth();
    			bitmapHeight = mBitmap.getHeight();
    			
                ImageView bmImage = (ImageView)findViewById(R.id.image_view);
                
                 Matrix initMatrix = new Matrix();
                 // Fits the bitmap to the screen width: screen 1080 and bitmap 540 give scale 2.0
                 // about the bitmap centre, then offsetX (1080 - 540) / 2 = 270. offsetY also
                 // takes AppConfig.padding off the height.
                 scale = screenWidth / bitmapWidth;
 				
 				initMatrix.postScale(scale, scale, bitmapWidth / 2, bitmapHeight / 2);
 				
 				offsetX = (screenWidth - bitmapWidth) / 2;
 				offsetY = (screenHeight - AppConfig.padding - bitmapHeight) / 2;					
 												
 				initMatrix.postTranslate(offsetX, offsetY);
 				
 				//	Queue load task
                new MatrixImageTask(bmImage, mBitmap, initMatrix).execute();                
                
                final DrawingView bmImageView = new DrawingView(FreeDraw.this, FreeDraw.this);
            	bmImageView.setId(6789);
                
                // The local bmImageView still holds the view strongly, so get() returns it here
                // and both null checks pass.
                WeakReference<DrawingView> tempDrawingPanel = new WeakReference<DrawingView>(bmImageView);
            	if(tempDrawingPanel != null){	//	Drawing panel created 
            			DrawingView tWeak = tempDrawingPanel.get();
            		if(tWeak != null){
	            		RelativeLayout drawingLayout = ((RelativeLayout)findViewById(R.id.frameDraw));
	            		
	            		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        	
	                	tWeak.setLayoutParams(lp);
	                	// Index 1 places the drawing view after the layout's first child, so it
	                	// draws above it; addView throws if frameDraw has no child yet, and the
	                	// catch below turns that into a toast and a move to the editor.
	                	drawingLayout.addView(tWeak, 0x1);
            		}
            	}
            }
            else
            	appConfig.returnToWelcome(this);       
                                                 
	        // Default brush of opaque red, 9-pixel strokes with round joins and caps; it is
	        // created after the DrawingView, so paint is still null while that view is built.
	        paint = new Brush();
	        paint.setColor(0xFFFF0000);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeJoin(Paint.Join.ROUND);
	        paint.setStrokeCap(Paint.Cap.ROUND);	        
	        paint.setStrokeWidth(9);
	        	        
	        // Built once and shared: an emboss lit from direction (1, 1, 1) with ambient 0.4,
	        // specular 6 and blur radius 3.5, and a normal blur of radius 8, picked by applyTool
	        // codes 1 and 2.
	        embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
	        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
	        
	        System.gc();
	        
	        //	Setup drawing panels 
			ListView menuList = (ListView)findViewById(R.id.list1);
	        menuList.setCacheColorHint(0);
	        menuList.setDrawSelectorOnTop(true);
	        ToolAdapter adapter = new ToolAdapter(FreeDraw.this);
	        menuList.setAdapter(adapter);
	        menuList.setOnItemClickListener(new FreeDrawItemClickListener(this));
	        
	        //	System buttons
	    	ImageButton cancelButton = (ImageButton)findViewById(R.id.cancel_button); cancelButton.setOnClickListener(this);
	    	ImageButton mcpmenuButton = (ImageButton)findViewById(R.id.config_button); mcpmenuButton.setOnClickListener(new FreeDrawToggleClickListener(this));
	    	ImageButton collageToolButton = (ImageButton)findViewById(R.id.collage_photos_tools_button);
	        collageToolButton.setOnClickListener(new FreeDrawShowClickListener(this));
	        
	        //	Actions
	        ImageButton undoButton = (ImageButton)findViewById(R.id.undo_button); undoButton.setOnClickListener(new UndoClickListener(this, appConfig));
	        ImageButton redoButton = (ImageButton)findViewById(R.id.redo_button); redoButton.setOnClickListener(new RedoClickListener(this, appConfig));
	        ImageButton applyButton = (ImageButton)findViewById(R.id.apply_button); applyButton.setOnClickListener(this);
	
	        System.gc();
    	}
    	catch(final Exception e){
    		System.gc();
    		
    		Toast.makeText(this, getString(R.string.exception_occurred) + "", Toast.LENGTH_SHORT).show();
    		
    		openEditor();
    	}
    }
    
    @Override 
    protected void onDestroy() {
    	super.onDestroy(); 
    	   	
    	/*
    	 * Free image position list
    	 * */
    	if(app != null){
     		// These lists live on the application object and outlive the activity; clearing them
     		// here means the next drawing screen starts with no old strokes or undo history.
     		app.paints.clear();    	 	
     		app.paths.clear();
     		app.undonePaints.clear();
     		app.undonePaths.clear();
     		//	release self
     		app = null;    		    	 
    	}
    	/*
    	 * Explicitly remove the Drawable
    	 * from the ImageView
    	 * */
    	ImageView im = (ImageView)findViewById(R.id.image_view);
    	if(im != null)
    		im.setImageDrawable(null);
    	
    	tracker.collectMemory(); tracker = null;
    }
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent evt){
		// Back is consumed and routed through confirmExit, while every other key keeps its default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
    		confirmExit();
    		return true;
		}
    	return super.onKeyDown(keyCode, evt);
	}
}
