package com.brironix.enjoyphoto;

import android.os.AsyncTask;

/**
 * Loads frames in the background and refreshes the collage when done.
 */
class ShowAdTask extends AsyncTask<Void, Void, Void> {
    final EditCollage collage;

    ShowAdTask(EditCollage editCollage) {
        this.collage = editCollage;
    }

    protected Void loadInBackground(Void... params) {
    	collage.loadFrames();
        return null;
    }

    protected void onLoaded(Void v) {
        collage.refreshCollage();
        // loading stays true from onPreExecute until this refresh has run.
        collage.loading = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onLoaded(aVoid);
    }
    
    @Override
    protected void onPreExecute(){
    	super.onPreExecute();
    	collage.loading=true;
    }
}
