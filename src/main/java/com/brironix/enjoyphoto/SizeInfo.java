/*
 * Plain value holder that pairs a float scale with an int count.
 */
package com.brironix.enjoyphoto;

class SizeInfo { 
    float scale;
    int count;
}
