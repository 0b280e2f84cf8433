/*
 * Writes the bitmap to a fixed gallery file in the background, then launches a system crop
 * activity on it. onPreExecute shows a non-cancelable wait dialog. prepareCrop saves the file and
 * stores its path in editor.app.tag. launchCrop dismisses the dialog and builds the crop intent
 * from that path.
 */
package com.brironix.enjoyphoto;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.File;
import java.util.List;

class CropIntentTask extends AsyncTask<Void,Void,Void> {
    final Edit editor;
    private final Bitmap bitmap;
    
    CropIntentTask(Edit edit, Bitmap bitmap) {
    	super();
    	editor = edit;
        this.bitmap = bitmap;
    }
    
    protected Void prepareCrop(Void... params) {
        CollageSetup setup=new CollageSetup(editor);
        // A fixed name is used for every crop, and the path is kept in app.tag for launchCrop
        // and for later cleanup.
        editor.app.tag = setup.saveBitmapToGallery(bitmap,
                "enjoy_photo_temp_to_crop",
                editor.getContentResolver(), 
                "EnjoyPhoto");
        return null;
    }
    
    protected void launchCrop(Void result){
        if(editor.progressDialog!=null){
            if(editor.progressDialog.isShowing()){
                editor.progressDialog.dismiss();
            }
        }
        // The input URI is built from the path stored by prepareCrop, so launchCrop depends on
        // running after it.
        Uri output = Uri.fromFile(new File(editor.app.tag));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Only activities that answer the crop action for image types count. An empty list shows a
        // toast and launches nothing.
        List<ResolveInfo> list = editor.getPackageManager().
                queryIntentActivities(intent, 0);

        int size = list.size();
        if (size == 0) {
            Toast.makeText(editor, "" +
                    editor.getString(R.string.cannot_find_crop),
                    Toast.LENGTH_SHORT).show();
        } else {
            intent.setData(output);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
        
            // Without a temp URI the crop has no output target, so nothing is started and a
            // permission toast is shown.
            if (editor.getTempImageUri() != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, editor.getTempImageUri());
                
                // The first matching activity is set explicitly, so no chooser appears. Its result
                // comes back to the editor under pickRequestCode.
                ResolveInfo res = list.get(0);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    
                editor.startActivityForResult(intent, editor.pickRequestCode);
            } else {
                Toast.makeText(editor, "" +
                        editor.getString(R.string.check_permission),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	protected Void doInBackground(Void... params) {
		return prepareCrop(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		launchCrop(result);
	}
	
	@Override
	protected void onPreExecute(){
        editor.progressDialog=ProgressDialog.show(editor, "", 
                editor.getString(R.string.please_wait), true, false);
	}
}
