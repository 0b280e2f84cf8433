/*
 * Saves the collage in the background, then opens the results screen. loadStarted is set true in
 * onPreExecute and is reset to false only after onLoaded has called openResults, which marks the
 * save as in progress.
 */
package com.brironix.enjoyphoto;

import android.os.AsyncTask;

class ShowAdTask extends AsyncTask<Void, Void, Void> {
    final EditCollage collage;

    ShowAdTask(EditCollage editCollage) {
        this.collage = editCollage;
    }

    protected Void loadInBackground(Void... params) {
    	collage.saveCollage();
        return null;
    }

    protected void onLoaded(Void v) {
        collage.openResults();
        collage.loadStarted = false;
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
    	collage.loadStarted=true;
    }
}
