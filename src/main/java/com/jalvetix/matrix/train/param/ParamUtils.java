package com.jalvetix.matrix.train.param;

import com.jalvetix.core.PairSet;

/**
 * Starting parameter set of the matrix (/pur/...) requests.
 */
public class ParamUtils {

    /**
     * Returns params, or a new empty set when it is null, for the caller to add its own keys.
     */
    public static PairSet getCommonParams(PairSet params) {
        return params == null ? new PairSet() : params;
    }
}
