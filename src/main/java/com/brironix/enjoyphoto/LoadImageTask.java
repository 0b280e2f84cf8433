/*
 * Decodes the editor's image in the background and shows it. onPreExecute shows a non-cancelable
 * downloading dialog. decodeImage has CollageSetup load a bitmap from the editor's URI and path.
 * showImage dismisses the dialog, then either caches and displays the result or, on null, reports
 * the failure and returns to the welcome screen.
 */
package com.brironix.enjoyphoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class LoadImageTask extends AsyncTask<Void,Void,Bitmap> {
    /**
     * The view is held weakly so a pending task does not keep it alive. It may be gone when the
     * result arrives, and then only the cache is set.
     */
    private final WeakReference<ImageView> imageRef;
    final Edit editor;
    
    public LoadImageTask(Edit edit,ImageView imageView) {
    	super();
    	editor=edit;
        this.imageRef=new WeakReference<ImageView>(imageView);
    }
    
    @Override
    protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
    }
    
    /**
     * Whether a scaled bitmap is loaded is decided by app.getEnabled().
     */
    protected Bitmap decodeImage(Void... params){
    	CollageSetup loader=new CollageSetup(editor);
        return loader.loadScaledBitmap(editor,
        		editor.imageUri, editor.imagePath,
        		editor.app.getEnabled());
    }
    
    @Override
    protected void onPostExecute(Bitmap result) {
    	showImage(result);
    }
    
    protected void showImage(Bitmap result){
        if(editor.progressDialog!=null){
            if(editor.progressDialog.isShowing()){
                editor.progressDialog.dismiss();
            }
        }
    	if(result!=null){
            editor.app.setCachedBitmap(result);
            if(imageRef!=null){
            	ImageView imageView=imageRef.get();
            	if(imageView!=null){
            		imageView.setImageBitmap(result);
            	}
            }
            // Temp files are removed only after a successful load, when app.tag, where
            // CropIntentTask keeps its temp path, is not the empty literal.
            if(editor.app.tag!=""){
                editor.deleteTempFiles();
            }
        }else{
        	Toast.makeText(editor, ""+editor.getString(R.string.could_not_load), Toast.LENGTH_SHORT).show();
        	editor.returnToWelcome();
        }
    }
    
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        editor.progressDialog=ProgressDialog.show(editor, "", 
                editor.getString(R.string.downloading), true, false);
}

}
