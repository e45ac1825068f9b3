package com.jalvetix.flight.domain.i18n;

/**
 * Result of the international price check (CheckI18nPriceResponse.data); no screen reads its
 * content yet.
 */
public class CheckPriceEntity {
}
