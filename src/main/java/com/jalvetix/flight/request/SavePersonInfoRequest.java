/*
 * Builds the POST request that saves passenger records from a list of PersonEntity objects.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.i18n.PersonEntity;

import java.util.List;

/**
 * 保存乘机人
 *
 */
public class SavePersonInfoRequest {
    public static Request sme(List<PersonEntity> personList)
            throws IllegalAccessException {
        PairSet params = new PairSet();
        // The converter fills params from the list under the prefix infos; IllegalAccessException
        // from it propagates to the caller.
        NationFlightParamConverter.convertToNationParams(personList, params, "infos");

        return new Request("POST", "/detail/savePersonInfos.json", params);
    }
}
