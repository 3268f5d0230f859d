/*
 * Single-method callback that receives a View to act on.
 */
package com.garbelio.uied.dragdrop;

import android.view.View;

public interface ViewVisitor { void visit(View view); }
