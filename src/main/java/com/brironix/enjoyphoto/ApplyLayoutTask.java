/*
 * Rebuilds the collage's photo views off the UI thread, then refreshes the collage on it.
 * onPreExecute shows a non-cancelable wait dialog. doInBackground hands off to updateFrames, which
 * decodes each path in collage.photoPaths into a PhotoView stored under the same integer key.
 * onPostExecute hands off to onFramesUpdated, which runs a CollageUpdateRunnable and then
 * dismisses the dialog. collage.photoViews and collage.progressDialog are shared with the activity
 * and replaced here.
 */
package com.brironix.enjoyphoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphotoquqaagdl.R;

import java.util.Hashtable;
import java.util.Set;

/**
 * Rebuilds the collage frame views from imagePaths, depending on the ActionType.
 */
class ApplyLayoutTask extends AsyncTask<ActionType,Void,Void> {
    final EditCollage collage;
    ActionType action;
    
    ApplyLayoutTask(EditCollage collage) {
    	super();
        this.collage = collage;
    }
    
    protected Void updateFrames(ActionType... params){
        action=params[0];
        // FIRST_ADD starts from a fresh one-slot table. CHANGE_FRAME returns before any rebuild,
        // so the existing views are kept and only the UI refresh in onFramesUpdated happens.
        if(action==ActionType.FIRST_ADD){
            collage.photoViews=new Hashtable<Integer, PhotoView>(1);
        }else if(action==ActionType.CHANGE_FRAME){
        	return null;
        }
            if (collage.photoViews != null && collage.photoPaths != null) {
                collage.photoViews.clear();
                // Every image is decoded with the total photo count, so three paths give size 3
                // for each call.
                int size=collage.photoPaths.size();
                Set<Integer> keys=collage.photoPaths.keySet();
                for(Integer toBeAdded:keys){
                	collage.collageSetup.collectMemory();
                    String path=collage.photoPaths.get(toBeAdded);
                    Bitmap image=collage.loadScaledBitmap(size,path);
                // A path that fails to decode gets no view, so photoViews can end up with fewer
                // entries than photoPaths.
                if(image!=null){
                    PhotoView view = new PhotoView(collage, toBeAdded);
                    view.setStyle(collage);
                    view.setImageBitmap(image);
                    collage.photoViews.put(toBeAdded,view);
                    }
                }
            }
        return null;
    }
    
    protected void onFramesUpdated(Void nothing){
    	super.onPostExecute(nothing);
        collage.runOnUiThread(new CollageUpdateRunnable(this));
        if(collage.progressDialog!=null){
            if(collage.progressDialog.isShowing()){
                collage.progressDialog.dismiss();
            }
        }
    }
    
    @Override
    protected Void doInBackground(ActionType... params) {
        return updateFrames(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFramesUpdated(aVoid);
    }
    
    @Override
    protected void onPreExecute(){
    	super.onPreExecute();
        collage.progressDialog=ProgressDialog.show(collage, "", collage.getString(R.string.please_wait), true, false);
    }
}
