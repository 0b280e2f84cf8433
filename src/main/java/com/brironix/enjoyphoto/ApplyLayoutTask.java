package com.brironix.enjoyphoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphotoquqaagdl.R;

import java.util.Hashtable;
import java.util.Set;

/**
 * Rebuilds the collage frame views from imagePaths, depending on the LayoutEvent.
 */
class ApplyLayoutTask extends AsyncTask<LayoutEvent,Void,Void> {
    final EditCollage collage;
    LayoutEvent action;
    
    ApplyLayoutTask(EditCollage collage) {
    	super();
        this.collage = collage;
    }
    
    protected Void updateFrames(LayoutEvent... params){
        // At least one event must be passed; only the first is used.
        action=params[0];
        // FIRST_ADD starts a new table, and its capacity of 1 grows as frames are added.
        if(action==LayoutEvent.FIRST_ADD){
            collage.frames=new Hashtable<Integer, PhotoView>(1);
        }else if(action==LayoutEvent.CHANGE_FRAME){
        	// CHANGE_FRAME keeps the current frames and loads no bitmaps.
        	return null;
        }
            if (collage.frames != null && collage.imagePaths != null) {
                // Old views are dropped before reloading, so keys with no image end up with no
                // frame.
                collage.frames.clear();
                int size=collage.imagePaths.size();
                Set<Integer> keys=collage.imagePaths.keySet();
                for(Integer toBeAdded:keys){
                	collage.updater.update();
                    String path=collage.imagePaths.get(toBeAdded);
                    // The path count is passed to each load; with 4 paths, each load is told 4.
                    Bitmap image=collage.loadFrameBitmap(size,path);
                // A null bitmap skips that key.
                if(image!=null){
                    PhotoView view = new PhotoView(collage, toBeAdded);
                    view.setStyle(collage);
                    view.setImageBitmap(image);
                    collage.frames.put(toBeAdded,view);
                    }
                }
            }
        return null;
    }
    
    protected void onFramesUpdated(Void nothing){
    	super.onPostExecute(nothing);
        // This already runs on the UI thread, so runOnUiThread runs the refresh at once, before
        // the dialog is dismissed.
        collage.runOnUiThread(new CollageUpdateRunnable(this));
        if(collage.loadingDialog!=null){
            if(collage.loadingDialog.isShowing()){
                collage.loadingDialog.dismiss();
            }
        }
    }
    
    @Override
    protected Void doInBackground(LayoutEvent... params) {
        return updateFrames(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFramesUpdated(aVoid);
    }
    
    @Override
    protected void onPreExecute(){
    	super.onPreExecute();
        // The dialog cannot be cancelled and stays up until onFramesUpdated.
        collage.loadingDialog=ProgressDialog.show(collage, "", collage.getString(R.string.please_wait), true, false);
    }
}
