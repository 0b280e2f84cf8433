/*
 * Lets RotationGestureDetector ask whether to start or rebase a rotation, and report its end.
 */
package com.brironix.enjoyphoto;

public interface RotationListener {
    boolean shouldRestart(RotationGestureDetector detector);

    boolean shouldStart(RotationGestureDetector detector);

    void onRotationEnd(RotationGestureDetector detector);
}
