/*
 * Names the four kinds of edit action: first add, add more, frame change, delete.
 */
package com.brironix.enjoyphoto;

public enum ActionType {
    FIRST_ADD, ADD_MORE, CHANGE_FRAME, DELETE
}
