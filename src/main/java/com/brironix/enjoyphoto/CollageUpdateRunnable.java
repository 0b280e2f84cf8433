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
            task.collage.refreshFrames();
            // Frames are redrawn first, then the background and the layout.
            task.collage.refreshBackground();
            task.collage.refreshLayout();
        }
    }
