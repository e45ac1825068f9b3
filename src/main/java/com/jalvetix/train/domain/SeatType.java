package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * 席别, as listed by the prepare-order answer; passed on inside an intent.
 */
public class SeatType implements Serializable {
    private static final long serialVersionUID = 1L;
}
