/*
 * Selects IPv4 or IPv6 when looking up the server's address.
 */
package com.garbelio.webcam.utils;

/**
 * The IP version of an address that AppSettings looks up.
 */
public enum AddressFamily {
    IPV4,
    IPV6
}
