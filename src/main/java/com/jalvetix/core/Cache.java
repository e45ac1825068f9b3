package com.jalvetix.core;

/**
 * Base of the process-wide caches.
 */
public class Cache {
}
