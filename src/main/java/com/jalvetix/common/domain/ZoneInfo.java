/*
 * Adds nothing to LocationItem; it only marks a location item as a hot zone.
 */
package com.jalvetix.common.domain;

/**
 * <pre>
 * 热点区域
 * </pre>
 */
public class ZoneInfo extends LocationItem {

    private static final long serialVersionUID = 1L;
}
