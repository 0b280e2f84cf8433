package com.brironix.enjoyphoto;

/**
 * Redraws the collage after ApplyLayoutTask rebuilds the frames.
 */
class CollageUpdateRunnable implements Runnable {
        final ApplyLayoutTask task;

        CollageUpdateRunnable(ApplyLayoutTask applyLayoutTask) {
            task = applyLayoutTask;
        }

    	@Override
        public void run() {
            /*
             * update the preview image in the UI thread
             */
            task.collage.updateSwapDeleteButtons();
            // The buttons are refreshed first, then the collage view is made and the photos laid out in it.
            task.collage.ensureCollageView();
            task.collage.layoutPhotos();
        }
    }
