/*
 * Holds the init reply's fields as strings; HttpDataRecUtil.ResultMaptoBean fills it from the
 * reply map by matching each JSON name to a field.
 */
package com.dallanex.creditcard.android.data;

import lombok.Data;

/**
 * The init reply: retCode "0000" is success.
 */
@Data
public class InitializeReceive {
    private String retCode;
    private String retMsg;
    private String cardType;
    private String terminalId;
    private String newestUmpSeq;
    private String newestUmpVer;
    private String newestUpopSeq;
    private String newestUpopVer;
}
