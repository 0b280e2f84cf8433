/*
 * Lists the five kinds of edit applied to an image.
 */
package com.brironix.enjoyphoto;

enum EditAction{
    APPLY_FILTER,
    ROTATE,
    FLIP,
    DELETE,
    HIGHTLIGHT
}
