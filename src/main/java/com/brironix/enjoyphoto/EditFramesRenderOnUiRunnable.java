/*
 * Composites the framed photo into a bitmap the size of the frame bitmap, stores it in the
 * application's TheLikepics cache and then leaves the frame editor. The canvas is filled first,
 * then mapped back from screen space by undoing the frame view's scale and position. The photo is
 * drawn with the editor's frameColorFilter and its own scale, rotation and offset. The frame is
 * drawn afterwards with an identity colour matrix, so the filter reaches only the photo.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;

class EditFramesRenderOnUiRunnable implements Runnable {
    final EditFramesRenderRunnable owner;

    EditFramesRenderOnUiRunnable(EditFramesRenderRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.bitmapHelper.collectMemory();
        TouchView photoView = this.owner.owner.getPhotoView();
        FrameView frameView = this.owner.owner.getFrameView();
        int frameWidth = frameView.getmWidth();
        int frameHeight = frameView.getmHeight();
        Bitmap result = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Brush brush = new Brush();
        float frameScale = frameView.getmScaleFactor();
        float frameTranslateX = frameView.getmPosX();
        float frameTranslateY = frameView.getmPosY();
        brush.setColorFilter(this.owner.owner.frameColorFilter);
        canvas.drawColor(-1);
        // Scaling by 1/frameScale about the bitmap centre and translating by minus the frame
        // position turns on-screen placement into frame pixels.
        canvas.scale(1.0f / frameScale, 1.0f / frameScale, ((float) frameWidth) / 2.0f, ((float) frameHeight) / 2.0f);
        canvas.translate(-frameTranslateX, -frameTranslateY);
        float photoScale = photoView.getmScaleFactor();
        float photoRotation = photoView.getmRotateDegree();
        int photoWidth = photoView.getmWidth();
        int photoHeight = photoView.getmHeight();
        float photoTranslateX = photoView.getmPosX();
        float photoTranslateY = photoView.getmPosY();
        Matrix transform = new Matrix();
        transform.postScale(photoScale, photoScale, ((float) photoWidth) / 2.0f, ((float) photoHeight) / 2.0f);
        transform.postRotate(photoRotation, ((float) photoWidth) / 2.0f, ((float) photoHeight) / 2.0f);
        // The photo's shift adds the frame's centring margin, its own offset and six pixels. For
        // example, screen width 1080, frame width 600 at scale 1.5 and posX 0 give (1080-900)/2 +
        // 0 + 6 = 96.
        transform.postTranslate(((((float) this.owner.owner.screenWidth) - (((float) frameWidth) * frameScale)) / 2.0f) + photoTranslateX + 6.0f, ((((float) this.owner.owner.screenHeight) - (((float) frameHeight) * frameScale)) / 2.0f) + photoTranslateY + 6.0f);
        canvas.drawBitmap(photoView.getmImage(), transform, brush);
        brush.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
        Matrix frameMatrix = new Matrix();
        frameMatrix.postScale(frameScale, frameScale, ((float) frameWidth) / 2.0f, ((float) frameHeight) / 2.0f);
        frameMatrix.postTranslate(frameTranslateX, frameTranslateY);
        canvas.drawBitmap(frameView.getmBitmap(), frameMatrix, brush);
        System.gc();
        ((TheLikepics) this.owner.owner.getApplication()).setCachedBitmap(result);
        this.owner.owner.exitFrames();
    }
}
