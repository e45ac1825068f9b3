/*
 * A plain Lombok data holder for a location entry; every field, the coordinates included, is a
 * String.
 */
package com.jalvetix.smeclient.location;

import lombok.Data;

@Data
public class LocationItem {
    private String lat;
    private String lon;
    private String namePinyin;
    private String hotIndex;
    private String type;
    private String id;
    private String name;
    private String description;
}
