/*
 * Declares an empty abstract class that adds no members or behaviour.
 */
package com.fensara.biblia.broadcast.receivers;

public abstract class ReceiverBase {}
