/*
 * Builds a GET request for the previous-account endpoint with an empty parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class Get12306AccountRequest {
    
    public static Request sme() {
        // An empty PairSet is passed rather than null.
        PairSet params = new PairSet();

        Request request = new Request("GET", "/sme/train_opt/getPreviousAccount.json", params);
        return request;
    }

}
