/*
 * Re-exports one id from ArrayIds, so both constants always hold the same resource id.
 */
package com.garbelio.resources;

/**
 * The flash-mode labels, the same array as {@link ArrayIds#flash_modes}.
 */
public final class ArrayResources {
   public final static int flash_modes = ArrayIds.flash_modes;
}
