/*
 * Turns touch drags on the editor into page swipes. On down it records the point and stops page
 * animations. On move, once the drag passes the touch slop, it picks a direction and sets up the
 * shared PageScroller for that axis. It then scrolls by each move's step and feeds the overflow
 * and cross-axis drift to the canvas's shiftSide. On up it snaps the pages fully in or back to
 * zero with a PageSnapAnimation.
 */
package com.garbelio.uied;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class PageSwipeTouchListener implements OnTouchListener {
  final EditorHost host;

  /**
   * Last touch point, reset after each applied move so every move sees only its own step.
   */
  float downX = 0;

  float downY = 0;

  PageSwipeTouchListener(EditorHost host) {
    this.host = host;
  }

    public final boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Stops any running snap animation so it no longer drives the offset during the
                // new drag.
                for(View p : host.screen.editor.pages) p.clearAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffx = downX-event.getX();
                float diffy = downY-event.getY();

                // The direction is chosen once per swipe. The vertical test runs second, so if
                // both axes pass the slop in the same move, vertical wins.
                if(host.screen.editor.swipeDirection == -1) {
                    // 0/1: vertical swipe, 2/3: horizontal swipe
                    if(Math.abs(diffx) > host.screen.editor.touchSlop)
                        host.screen.editor.swipeDirection = diffx < 0 ? 2 : 3;
                    if(Math.abs(diffy) > host.screen.editor.touchSlop)
                        host.screen.editor.swipeDirection = diffy < 0 ? 0 : 1;
                    if(host.screen.editor.swipeDirection != -1) {
                        PageScroller scroller = host.screen.editor.scroller;
                        int dir = host.screen.editor.swipeDirection;
                        switch(dir) {
                            case 0:
                            case 1:
                                // Dragging down (direction 0) gives scroller direction +1 and an
                                // origin half a page above the top. Dragging up gives -1 and an
                                // origin half a page past the bottom.
                                scroller.direction = dir == 0 ? 1 : -1;
                                scroller.axis = 0;
                                scroller.origin = scroller.direction == 1 ? -(scroller.editor.pageHeight/2)
                                                                          : scroller.editor.canvas.getHeight() + scroller.editor.pageHeight/2;
                                scroller.pageSize = scroller.editor.pageHeight;
                                break;
                            case 2:
                            case 3:
                                scroller.direction = dir == 2 ? 1 : -1;
                                scroller.axis = 1;
                                scroller.origin = scroller.direction == 1 ? -(scroller.editor.pageWidth/2)
                                                                          : scroller.editor.canvas.getWidth() + scroller.editor.pageWidth/2;
                                scroller.pageSize = scroller.editor.pageWidth;
                                break;
                            default:
                                break;
                        }
                        // Lays the pages out at origin before the first step is applied.
                        scroller.scrollBy(0, true);
                    }
                }

                if(host.screen.editor.swipeDirection != -1) {
                    // The step is signed so that movement in the pages' travel direction is
                    // positive. Example: direction +1 and a finger moving down 30 px give diffy
                    // -30 and delta 30.
                    float delta = host.screen.editor.scroller.axis == 0 ? -host.screen.editor.scroller.direction*diffy
                                                                          : -host.screen.editor.scroller.direction*diffx;
                    int sc = host.screen.editor.scroller.scrollBy((int)delta, false);

                    // On a vertical swipe, xx carries the direction-signed overflow from scrollBy
                    // and xy a quarter of the horizontal drift. A horizontal swipe swaps these
                    // roles.
                    float xx = host.screen.editor.scroller.axis == 0 ? sc*-host.screen.editor.scroller.direction : (float)(diffy*0.25);
                    float xy = host.screen.editor.scroller.axis == 0 ? (float)(diffx*0.25) : sc*-host.screen.editor.scroller.direction;
                    // Both amounts are scaled by the canvas width, and each sign picks which side
                    // is shifted.
                    host.screen.editor.canvas.shiftSide(xx < 0 ? 0 : 1,
                                                  Math.abs(xx/host.screen.editor.canvas.getWidth()));
                    host.screen.editor.canvas.shiftSide(xy < 0 ? 2 : 3,
                                                  Math.abs(xy/host.screen.editor.canvas.getWidth()));

                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A negative offset clears the swipe state here, so no endDrag call follows below.
                if(host.screen.editor.scroller.currentOffset() < 0) host.screen.editor.swipeDirection = -1;
                // Past half a page, the pages snap to the full page size and any drag overlay is
                // removed; otherwise they snap back to zero. Example: with pageSize 800, offset
                // 450 snaps to 800 and offset 300 snaps to 0.
                if(host.screen.editor.scroller.currentOffset() > host.screen.editor.scroller.pageSize/2) {
                    PageSnapAnimation a = new PageSnapAnimation(host.screen.editor, host.screen.editor.scroller.currentOffset(), host.screen.editor.scroller.pageSize);
                    // The animation runs on page 0 but moves all pages through scrollBy.
                    host.screen.editor.pages[0].startAnimation(a);
                    if(host.screen.editor.dragOverlay != null) {
                        host.screen.editor.dragOverlay.setAnimation(null);
                        host.screen.editor.canvas.removeView(host.screen.editor.dragOverlay);
                        host.screen.editor.dragOverlay = null;
                    }

                } else {
                    PageSnapAnimation a = new PageSnapAnimation(host.screen.editor, host.screen.editor.scroller.currentOffset(), 0);
                    host.screen.editor.pages[0].startAnimation(a);
                }

                if(host.screen.editor.swipeDirection != -1) {
                    host.screen.editor.canvas.endDrag();
                    return true;
                }
                break;
            default:
                // Cancel and pointer events fall here, so the listener does not consume them.
                return false;
        }
        return true;
    }
}
