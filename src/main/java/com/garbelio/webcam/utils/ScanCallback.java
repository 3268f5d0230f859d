/*
 * Interface with no methods; FileScanner holds one but leaves it null.
 */
package com.garbelio.webcam.utils;

public interface ScanCallback {

}
