package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Pair;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 余票信息: seat name to count pairs, and whether any ticket is left.
 */
@Getter
@Setter
public class AvailableTicketInfo {
    private List<Pair> seatNumberInfo;
    private boolean haveAvailableTickets;
}
