/*
 * Posts the frame compositing step to the editor's UI thread, so this runnable may be started from
 * any thread.
 */
package com.brironix.enjoyphoto;

class EditFramesRenderRunnable implements Runnable {
    final EditFrames owner;

    EditFramesRenderRunnable(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.runOnUiThread(new EditFramesRenderOnUiRunnable(this));
    }
}
