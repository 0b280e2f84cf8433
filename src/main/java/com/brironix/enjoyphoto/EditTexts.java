/*
 * Lets the user place text stickers over the cached photo. The photo is scaled to screen width and
 * centred. Each text is rendered offscreen into a bitmap, wrapped in a TouchView and kept in
 * _textViews under an id built from the time of day. _active_id names the text that the rotate,
 * zoom, edit and delete tools act on; setSelectedId changes it and updateSelection redraws the
 * highlight. Text content, colour and style pass through static AppConfig fields, which the text
 * editor dialog and addOrUpdateText share. Leaving goes through confirmExit or exitToEdit, both of
 * which reopen Edit, and saving runs on a background thread guarded by mSaveInProgress.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.imagetasks.MatrixImageTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class EditTexts extends Activity implements OnClickListener {

	/**
	 * Every placed text view, keyed by its id. When it is empty the per-text tool buttons are
	 * greyed out and back exits without asking.
	 */
	Hashtable<Integer, TouchView> _textViews = new Hashtable<Integer, TouchView>(1);
	private int _screenWidth, _screenHeight;
	/**
	 * Id of the selected text view, 0 before any text is added. Looking up an id that is not in
	 * the map returns null, so the tool actions then do nothing.
	 */
	int _active_id = 0;
	CollageSetup _handler;
	RelativeLayout _frame_lay;
	DisplayMetrics metrics;
	/**
	 * Placement of the photo on screen, set once in loadOriginalImage.
	 */
	float offsetX, offsetY, imageWidth, imageHeight;
	float scale;
	/**
	 * Set when a save thread starts, so repeated OK taps start only one; exitToEdit clears it.
	 */
	private boolean mSaveInProgress = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		// Any failure while wiring up the screen shows a toast and returns to Edit.
		try
		{
			_handler = new CollageSetup();
			_handler.collectMemory();

			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			_screenHeight = metrics.heightPixels;
			_screenWidth = metrics.widthPixels;

			_frame_lay = (RelativeLayout) findViewById(R.id.frame_layout);

			ImageButton oButtonExit = (ImageButton) findViewById(R.id.cancel_Button);
			oButtonExit.setOnClickListener(new EditTextsFirstActionListener(this));
			
			ImageButton oButtonSave = (ImageButton) findViewById(R.id.ok_Button);
			oButtonSave.setOnClickListener(new EditTextsSecondActionListener(this));
			
			ImageButton oButtonDelete = (ImageButton) findViewById(R.id.delete_Button);
			oButtonDelete.setOnClickListener(new EditTextsDeleteListener(this));
			
			// Places the photo and adds a first text from the current AppConfig values, unless
			// there is no usable cached bitmap.
			loadOriginalImage();
			
			ImageButton oBtnTools = (ImageButton) findViewById(R.id.collage_photos_tools_button);
			oBtnTools.setOnClickListener(this);
			ImageButton oBtnEdit = (ImageButton) findViewById(R.id.edit_text_button);
			oBtnEdit.setOnClickListener(this);
			ImageButton oBtnAdd = (ImageButton) findViewById(R.id.add_view_button);
			oBtnAdd.setOnClickListener(this);

			ImageButton oBtnLROT = (ImageButton) findViewById(R.id.rotate_add_button);
			oBtnLROT.setOnClickListener(this);

			ImageButton oBtnRROT = (ImageButton) findViewById(R.id.rotate_right_add_button);
			oBtnRROT.setOnClickListener(this);

			ImageButton oBtnInc = (ImageButton) findViewById(R.id.zoomin_button);
			oBtnInc.setOnClickListener(this);

			ImageButton oBtnDesc = (ImageButton) findViewById(R.id.zoomout_button);
			oBtnDesc.setOnClickListener(this);

		}catch (Exception e)
		{
			Toast.makeText(this, "" + getString(R.string.exception_occurred), Toast.LENGTH_SHORT).show();
			exitToEdit();
		}
	}
	
	private void loadOriginalImage() {
		
		// With no cached bitmap, or a recycled one, nothing is shown and the user is sent back to
		// the welcome screen.
		final TheLikepics appState = ((TheLikepics) getApplication());
		appState.setCurrentActivity(this);

		Bitmap bitmap = appState.getCachedBitmap();
		if (bitmap ==null || bitmap.isRecycled()) 
		{
			(new AppConfig()).returnToWelcome(this);
			return;
		}
		
		System.gc();

		ImageView mImageView = (ImageView) findViewById(R.id.Orig_Image);
		imageWidth =  (float)bitmap.getWidth();
		imageHeight =  (float)bitmap.getHeight();



		Matrix mMatrix = new Matrix();
		// Scales to screen width, then translates so the image is centred. For example, a 540-wide
		// image on a 1080-wide screen gets scale 2, so scaling about x=270 spans -270..810, and
		// offsetX=(1080-540)/2=270 shifts that to 0..1080. Vertically the image is centred in the
		// screen height less AppConfig.padding.
		scale = (float) _screenWidth / imageWidth;
		mMatrix.postScale(scale, scale, imageWidth / 2, imageHeight / 2);
		offsetX = (_screenWidth - imageWidth) / 2;
		offsetY = (_screenHeight - AppConfig.padding - imageHeight) / 2;
		mMatrix.postTranslate(offsetX,offsetY);

		(new MatrixImageTask(mImageView, bitmap, mMatrix)).execute();			
		addOrUpdateText(false);
	}

	/**
	 * onClick passes a delta of -3 or 3 per tap; nothing happens when no view is selected.
	 */
	private void rotateSelected(float delta_angle) {
		if (_textViews != null) {
			TouchView _v = _textViews.get(_active_id);
			if (_v != null) _v.setRotateDegrees(delta_angle);
		}
	}
	
	/**
	 * Copies the selected view's text, colour and style index into the AppConfig fields that
	 * addOrUpdateText reads, so a later addOrUpdateText(true) rebuilds that same view. It then
	 * opens the editor in editing mode.
	 */
	private void saveTextStyle()
	{
		if (_textViews != null) { 
			TouchView _v = _textViews.get(_active_id);
			if (_v != null) 
			{ 

				AppConfig.defaultText =  _v.getText();
		
				// AppConfig.activeId carries the text colour throughout this class.
				AppConfig.activeId =  _v.getTextColor();
				AppConfig.state =  _v.getTextStyleIndex();
	

				showTextDialog(true);
			}
		}	
	}

	
	/**
	 * onClick passes 0.1 or -0.1 per tap to the selected view's addScale.
	 */
	private void scaleSelected(float delta_scale)
	{
		if (_textViews != null) 
		{
			TouchView _v = _textViews.get(_active_id);
			if (_v != null) _v.addScale(delta_scale);
		}	
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		System.gc();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * is_editing is true only from saveTextStyle; the add button opens the editor with false.
	 */
	private void showTextDialog(boolean is_editing) {
		
		System.gc();
		TextEditorDialog pickTextDialog = new TextEditorDialog(EditTexts.this);
		pickTextDialog.setOwner(this, 2);
		pickTextDialog.setEditing(is_editing);
		pickTextDialog.show();

	}
	
	/**
	 * Flips the tool bar. When shown, it is raised above the text views and its button images are
	 * refreshed to match whether any text exists.
	 */
	private void toggleCollageTools()
	{
				LinearLayout _v = (LinearLayout) findViewById(R.id.edit_tool_collage_photos);
	
				if (_v!=null)
				{
					if (_v.getVisibility() ==View.GONE) { _v.setVisibility(View.VISIBLE); _v.bringToFront(); updateToolButtons(); }
					else
					{
						_v.setVisibility(View.GONE);
					}
				}
	}
	/**
	 * Unlike toggleCollageTools, showing a bar that is already visible does nothing, so repeated
	 * selections do not re-raise or refresh it.
	 */
	final void setCollageToolsVisible(boolean is_visible)
	{
		
		LinearLayout _v = (LinearLayout) findViewById(R.id.edit_tool_collage_photos);
		
		if (_v!=null)
		{
			if (is_visible) 
			{ 
				if (_v.getVisibility() ==View.GONE) 
				{ 
					_v.setVisibility(View.VISIBLE); 
					_v.bringToFront(); 
					updateToolButtons(); 
				} 
			} 
			else 
			{ 
				_v.setVisibility(View.GONE); 
			}
			
		}
	}
	/**
	 * Greys out every per-text tool when no text exists and restores the normal images otherwise.
	 * If any of the six buttons is missing from the layout, nothing changes.
	 */
	private void updateToolButtons()
	{
			
		if (_textViews != null)
		{
			ImageButton oEditButton, oDeleteButton, oLRotButton, oRRotButton, oIncButton, oDecButton;
			
			oEditButton = (ImageButton) findViewById(R.id.edit_text_button);
			oDeleteButton = (ImageButton) findViewById(R.id.delete_Button);
			oLRotButton = (ImageButton) findViewById(R.id.rotate_add_button);
			oRRotButton = (ImageButton) findViewById(R.id.rotate_right_add_button);
			oIncButton = (ImageButton) findViewById(R.id.zoomin_button);
			oDecButton = (ImageButton) findViewById(R.id.zoomout_button);
			
			if (oEditButton == null || oDeleteButton == null || oLRotButton == null || oRRotButton == null
					|| oIncButton == null || oDecButton == null) return;
			
			AppConfig oConfig = new AppConfig();
			if (_textViews.size() ==0)
			{
				oConfig.setButtonImageDisabled(oEditButton, R.drawable.edit_text_disabled);
				oConfig.setButtonImageDisabled(oDeleteButton, R.drawable.delete_disabled);
				oConfig.setButtonImageDisabled(oLRotButton, R.drawable.l_rotate_disabled);
				oConfig.setButtonImageDisabled(oRRotButton, R.drawable.r_rotate_disabled);
				oConfig.setButtonImageDisabled(oIncButton, R.drawable.zoom_in_disabled);
				oConfig.setButtonImageDisabled(oDecButton, R.drawable.zoom_out_disabled);
			}
			else
			{
				oConfig.setButtonImageEnabled(oEditButton, R.drawable.edit_text_normal);
				oConfig.setButtonImageEnabled(oDeleteButton, R.drawable.delete_normal);
				oConfig.setButtonImageEnabled(oLRotButton, R.drawable.l_rotate);
				oConfig.setButtonImageEnabled(oRRotButton, R.drawable.r_rotate);
				oConfig.setButtonImageEnabled(oIncButton, R.drawable.zoom_in_normal);
				oConfig.setButtonImageEnabled(oDecButton, R.drawable.zoom_out_normal);
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
				
			case R.id.collage_photos_tools_button :
				toggleCollageTools(); break;
			case R.id.add_view_button :
				showTextDialog(false); break;			
			case R.id.rotate_add_button :
				rotateSelected(-3); break;
			case R.id.rotate_right_add_button :
				rotateSelected(3); break;
			case R.id.edit_text_button:
				saveTextStyle(); break;
			case R.id.zoomin_button :
				scaleSelected(0.1f); break;
			case R.id.zoomout_button :
				scaleSelected(-0.1f); break;
		}
	}

	/**
	 * Empties the map and clears the save flag before starting Edit and finishing.
	 */
	final void exitToEdit()
	{
		_textViews.clear();
		mSaveInProgress = false;
		Intent intent = new Intent(EditTexts.this, Edit.class);
		intent.putExtra("", "SHOW");
		startActivity(intent);
		finish();
		System.gc();
	}

	final void cancelEdit()
	{
		exitToEdit();
	}
	@SuppressLint("InflateParams")
	final void confirmExit()
	{
		// Leaves at once when no text has been placed. Otherwise it shows a yes/no dialog whose
		// button listeners receive both this activity and the dialog.
		if (_textViews.size()==0) exitToEdit();
		else
		{
			final Dialog oDialog = new Dialog(this);
			oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = mInflater.inflate(R.layout.alertdialog, null, false);

			oDialog.setCanceledOnTouchOutside(false);
			oDialog.setContentView(mView);
			oDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			Button btnYes = (Button) oDialog.findViewById(R.id.btnYes);
			btnYes.setOnClickListener(new EditTextsDialogConfirmListener(this, oDialog));
			Button btnNo = (Button) oDialog.findViewById(R.id.btnNo);
			btnNo.setOnClickListener(new EditTextsDialogDismissListener(this, oDialog));
			oDialog.show();
		}
	}

	
	/**
	 * The bitmap is read on the UI thread and handed to EditTextsSaveRunnable on a new thread.
	 * With no cached bitmap, no thread starts.
	 */
	final void saveImage() {
		if (!mSaveInProgress) {
			mSaveInProgress = true;
			TheLikepics appState = (TheLikepics) getApplication();
			Bitmap bitmap = appState.getCachedBitmap();
			if (bitmap != null) {
				new Thread(new EditTextsSaveRunnable(this, bitmap, appState)).start();
			}
		}
	}
	/**
	 * Calls release on each TouchView, then empties the map.
	 */
	private void recycleViews()
	{
		if (_textViews == null || _textViews.size() ==0) return;

		for (Integer key : _textViews.keySet()) {
			TouchView _v = _textViews.get(key);
			if (_v !=null) {
				_v.release();
			}
		}		
		_textViews.clear();
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Resets AppConfig.previousIndex, then drops the text views, the photo drawable and the
		// frame's children before collecting memory and discarding _handler.
		AppConfig.previousIndex = 0;
		
		recycleViews();
		
		ImageView image_view = (ImageView) findViewById(R.id.Orig_Image);
		if (image_view ==null) ;
		else
		{
			image_view.setImageDrawable(null);
		}
		
		if (_frame_lay!=null) _frame_lay.removeAllViews();
		_handler.collectMemory();
		_handler = null;
		
	}

	public void addOrUpdateText(boolean is_edit_mode) {

		// AppConfig.state indexes the list FontCatalog builds; an index outside that list throws
		// IndexOutOfBoundsException.
		ArrayList<TextStyle> _mAll = (new FontCatalog()).buildStyles();
		TextStyle _f = _mAll.get(AppConfig.state);
		// Render the text into a bitmap

		TextView _mView = new TextView(this);
		_mView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_mView.setText(AppConfig.defaultText);
		_mView.setTextSize(AppConfig.fontSize);
		_mView.setTextColor(AppConfig.activeId);

		_mView.setBackgroundColor(Color.TRANSPARENT);			
	
		// System styles carry a ready Typeface; other styles are loaded from their asset path on
		// every call.
		Typeface  mTypeface = _f.useSystemFont ? _f.typeface : Typeface.createFromAsset(getAssets(), _f.fontPath);
		_mView.setTypeface(mTypeface, Typeface.BOLD);
		_f = null;
		_mAll.clear();
		_mAll = null;
		System.gc();

		_mView.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the text take its natural size, and laying it out at
		// that size gives the drawing cache real bounds to capture; an unlaid-out view has zero
		// size.
		_mView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		_mView.layout(0, 0, _mView.getMeasuredWidth(), _mView.getMeasuredHeight());
		_mView.buildDrawingCache(true);
	
		Bitmap _mBitmap = (new AppConfig()).captureView(_mView);
		_mView.setDrawingCacheEnabled(false);
		
		if (!is_edit_mode)
		{
			// The id is the time of day as digits, so 14:03:27.512 becomes 140327512. It always
			// fits in an int, since the largest value is 235959999.
			int unique_id = Integer.parseInt((new SimpleDateFormat("HHmmssSSS", Locale.US)).format(new Date()));

			TouchView _mTouchView = new TouchView(this, _mBitmap, unique_id, 1.0f);

	
			WeakReference<TouchView> _v = new WeakReference<TouchView>(_mTouchView);
			if (_v!=null)
			{
				TouchView _vi = _v.get();
				if (_vi!=null)
				{
					// Stores the text, style and colour on the view so saveTextStyle can read them
					// back, then makes it the selected view.
					_vi.attach(EditTexts.this, 2);
					_vi.setText(AppConfig.defaultText);
					_vi.setTextStyleIndex(AppConfig.state);
					_vi.setTextColor(AppConfig.activeId);
					_textViews.put(unique_id, _vi);
					_frame_lay.addView(_vi);
					_active_id = unique_id;
					updateSelection();
				}
			}	
		}
		else
		{
			// Edit mode replaces the bitmap and stored values of the selected view in place,
			// keeping its id and map entry.
			if (_textViews!=null)
			{
				TouchView _v =  _textViews.get(_active_id);
				if (_v!=null) 
				{
					_v.setmImage(_mBitmap);
					_v.setText(AppConfig.defaultText);
					_v.setTextStyleIndex(AppConfig.state);
					_v.setTextColor(AppConfig.activeId);
					_v.invalidate();
				}
			}
		}
		updateToolButtons();
	}
	/**
	 * Clears the highlight on every view, then highlights the selected one and raises it to draw
	 * above the others. The parent is asked to lay out again because bringToFront reorders its
	 * children.
	 */
	public void updateSelection() {
		for (Integer key : _textViews.keySet()) {
			TouchView mTV = _textViews.get(key);
			if (mTV !=null) 
			{
				mTV.setmSelected(false);
			}
		}
		TouchView _v = _textViews.get(_active_id);
		if (_v !=null) 
		{
			_v.setmSelected(true);
			_v.bringToFront();
			ViewParent parent = _v.getParent();
			if (parent !=null) parent.requestLayout();
		}
	}	
	/**
	 * Changes the selection and shows the tool bar; the highlight itself is only redrawn by
	 * updateSelection.
	 */
	public void setSelectedId(int active_id) {
		_active_id = active_id;
		setCollageToolsVisible(true);
	}

}
