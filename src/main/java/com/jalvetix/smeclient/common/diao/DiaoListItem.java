package com.jalvetix.smeclient.common.diao;

/**
 * One content row of a DiaoListView; the texts are what searches match against.
 */
public abstract class DiaoListItem {

    public abstract String getText();

    public abstract String getPinyin();

    /**
     * Initials of the pinyin, or null when the item has none.
     */
    public abstract String getShortPinyin();
}
