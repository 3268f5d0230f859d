/*
 * Tracks and applies the offset of the editor's pages as they slide along one axis.
 * PageSwipeTouchListener sets axis, direction, origin and pageSize when a swipe starts. scrollBy
 * then moves every page's layout params together, clamped to one page size, and currentOffset
 * reads back how far page 0 has moved. Page 0's params hold the shared position.
 */
package com.garbelio.uied;

import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;

final class PageScroller {
  // 0: pages move vertically, 1: pages move horizontally
  public int axis;

  /**
   * Either +1 or -1; multiplying coordinates by it lets both directions use the same comparisons.
   */
  public int direction;

  final UiEditor editor;

  /**
   * Coordinate of page 0 at offset zero on the moving axis.
   */
  int origin;

  /**
   * Largest offset scrollBy allows: the page height or width, depending on the axis.
   */
  int pageSize;

  PageScroller(UiEditor editor) {
    this.editor = editor;

        direction = -1;
        axis = 0;
        origin = 0;
        pageSize = editor.pageHeight;
    }

        /**
         * Distance page 0 has moved from origin, counted positive in the scroll direction.
         */
        public final int currentOffset() {
            CenteredAbsoluteLayout.LayoutParams p = (CenteredAbsoluteLayout.LayoutParams)editor.pages[0].getLayoutParams();
            if(axis == 1)
                return (p.x-origin) * direction;
            else return (p.y-origin) * direction;
        }

        /**
         * With absolute true, delta is an offset from origin capped at pageSize; otherwise it is
         * added to the current position. Returns how far the request went past the page size.
         */
        final int scrollBy(int delta, boolean absolute) {
            CenteredAbsoluteLayout.LayoutParams p = (CenteredAbsoluteLayout.LayoutParams)editor.pages[0].getLayoutParams();
            int overflow = 0;
            if(axis == 1) {
                // Spreads the pages evenly across the canvas height, each centred in its own band:
                // 3 pages on a 900 px canvas sit at y 150, 450 and 750.
                for(int j=0; j<editor.pages.length; j++) editor.pageParams[j].y = (int)((j+0.5)*(editor.canvas.getHeight()/editor.pages.length));
                int nl = absolute ? origin + direction*Math.min(delta, pageSize)
                                  : p.x + direction*delta;
                int cop = origin + direction*pageSize;
                // Example with direction -1, origin 1100 and pageSize 800: cop is 300, and a
                // target of 200 gives overflow (200-300)*-1 = 100.
                overflow = Math.max(0, (nl-cop)*direction);

                // Clamps so the pages never pass cop. In the same example, min(-200, -300)*-1 puts
                // p.x at 300.
                p.x = Math.min(nl*direction, cop*direction)*direction;
                for(CenteredAbsoluteLayout.LayoutParams l : editor.pageParams) {
                    l.x = p.x;
                    l.width = editor.pageWidth;
                    l.height = editor.canvas.getHeight()/editor.pageParams.length;
                }
            } else {
                for(int j=0; j<editor.pages.length; j++) editor.pageParams[j].x = (int)((j+0.5)*(editor.canvas.getWidth()/editor.pages.length));

                int nt = absolute ? origin + direction*Math.min(delta, pageSize)
                                  : p.y + direction*delta;
                int cop = origin + direction*pageSize;
                overflow = Math.max(0, (nt-cop)*direction);

                p.y = Math.min(nt*direction, cop*direction)*direction;
                for(CenteredAbsoluteLayout.LayoutParams l : editor.pageParams) {
                    l.y = p.y;
                    l.width = editor.canvas.getWidth()/editor.pageParams.length;
                    l.height = editor.pageHeight;
                }
            }
            // Each page gets its params set again so the new position takes effect.
            for(int j=0; j<editor.pages.length; j++) editor.pages[j].setLayoutParams(editor.pageParams[j]);
            return overflow;
        }
    }
