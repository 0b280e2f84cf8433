/*
 * Names the editor modes; AppConfig.currentMode starts at EDIT.
 */
package com.brironix.enjoyphoto;

public enum EditMode {
    NONE, EDIT, TALLER, LARGER, FILTER
}
