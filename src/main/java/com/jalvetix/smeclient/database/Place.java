package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import lombok.Data;

/**
 * A departure or arrival place: a flight city or a train station. The subclasses are its tables;
 * a plain Place holds a pick passed between screens.
 */
@Data
public class Place implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String code;
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private String shortpinyin;
    /* 大于0为热门 */
    @DatabaseField
    private int hotIndex;
    /** International flight search only: "1" marks a domestic city. Not stored. */
    private String type;
}
