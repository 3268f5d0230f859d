/*
 * Supplies a raw list of items; ScriptRequestHandler treats a null result as no scripts.
 */
package com.garbelio.webcam;

import java.util.List;

public interface ListProvider
{
    List getItems();
}
