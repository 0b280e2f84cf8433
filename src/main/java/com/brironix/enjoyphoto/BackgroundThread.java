/*
 * Runs off the main thread to read the external image list from MediaStore, decode sampled
 * thumbnails for the cursor's last two rows and hand each one to the UI thread. Each path is
 * stored in welcome.imagePaths before the matching Show...ThumbnailTask is posted through
 * runOnUiThread. A bitmap that fails to decode, or a target button that is null, is skipped with
 * nothing stored.
 */
package com.brironix.enjoyphoto;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

class BackgroundThread extends Thread {
    final Welcome welcome;

    BackgroundThread(Welcome welcome) {
        this.welcome = welcome;
    }

    public void run() {
        // Any Exception or OutOfMemoryError ends the run with no message, and the cursor is closed.
        Cursor cursor = null;
        try {
            ContentResolver cr = welcome.getContentResolver();
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

            if (cursor == null)
                return;

            // getColumnIndexOrThrow throws if the DATA column is missing, and the catch below then
            // ends the run quietly.
            int data_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (data_index <= 0) {
                cursor.close();
                return;
            }

            int cursor_count = cursor.getCount();
            if (cursor_count == 0) {
                cursor.close();
                return;
            }

            AppConfig appConfig = new AppConfig();

            // load thumbnails of the two most recent images
            int offset = 2;
            // Walks backward over at most two rows: with 5 rows it reads rows 4 and 3; with 1 row
            // it reads only row 0, because the row >= 0 bound stops it.
            int row = cursor_count - 1;
            while (row >= cursor_count - offset && row >= 0) {
                cursor.moveToPosition(row);

                String image_path = cursor.getString(data_index);
                Bitmap bitmap = appConfig.decodeSampledBitmap(image_path, welcome.thumbWidth, welcome.thumbHeight);

                if(bitmap != null) {
                    // The last row always goes to thumbButton1 and the row before it to
                    // thumbButton2.
                    if (row == cursor_count - 1) {
                        if (welcome.thumbButton1 != null) {
                            welcome.imagePaths.firstPath = image_path;
                            welcome.runOnUiThread(new ShowFirstThumbnailTask(this, bitmap));
                        }
                    } else if (row == cursor_count - 2) {
                        if (welcome.thumbButton2 != null) {
                            welcome.imagePaths.secondPath = image_path;
                            welcome.runOnUiThread(new ShowSecondThumbnailTask(this, bitmap));
                        }
                    }
                }

                row--;
            }

            cursor.close();
            sleep(50);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        } catch(OutOfMemoryError e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
