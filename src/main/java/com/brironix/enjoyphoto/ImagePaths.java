/*
 * Holds the file paths of the two thumbnails BackgroundThread shows.
 */
package com.brironix.enjoyphoto;

class ImagePaths {
    final Welcome welcome;
    String firstPath;
    String secondPath;

    ImagePaths(Welcome welcome) {
        this.welcome = welcome;
    }
}
