package com.jalvetix.flight.response;

import com.jalvetix.core.Response2;

import lombok.Getter;

/**
 * The TMC's international price settings, wrapped twice: data is itself an answer (code,
 * message) whose data holds the fluctuations added to fares and taxes.
 */
public class I18nQueryEditResponse extends Response2<Response2<I18nQueryEditResponse.Fluctuation>> {

    @Getter
    public static class Fluctuation {
        private float i18nAmountFluctuation;
        private float i18nTaxFluctuation;
    }
}
