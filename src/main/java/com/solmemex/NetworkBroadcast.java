/*
 * Declares a class NetworkBroadcast with no members.
 */
package com.solmemex;

public class NetworkBroadcast {
}
