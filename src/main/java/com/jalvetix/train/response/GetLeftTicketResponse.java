/*
 * Models a ticket query result as a list of train schedules. Each schedule has departure and
 * arrival stations and a list of seat classes whose quantities are kept as strings. Seat reads its
 * quantity string: -1 means tickets exist with no figure, 0 or unreadable text means none, and a
 * positive number is the count. TrainSchedule scans its seats to answer availability questions by
 * seat-code group, and it works out how many calendar days a trip spans.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Data
public class GetLeftTicketResponse extends Response {
    private List<TrainSchedule> data;

    @Getter
    @Setter
    public static class Seat implements Serializable {
        private String code;
        private String name;
        private String price;
        /**
         * Remaining count as text; the methods below parse it, and -1 means tickets are present
         * with no figure.
         */
        private String qty;

        /**
         * Maps qty to display text: empty or 0 gives 无, -1 gives 有票, and a positive number gives
         * its digits (e.g. "12" gives "12"). Any other negative gives an empty string.
         */
        public String convertNumberToDesc() {
            String desc = "";
            if (StringUtils.isEmpty(qty)) {
                desc = "无";
            } else {
                int num = 0;
                try {
                    num = Integer.parseInt(qty);
                } catch (Exception e) {

                }
                // A failed parse leaves num at 0, so text like "abc" falls into the 无 branch.
                if (num == -1) {
                    desc = "有票";
                } else if (num == 0) {
                    desc = "无";
                } else if (num > 0) {
                    desc = Integer.toString(num);
                }
            }
            return desc;
        }

        /**
         * Returns true only for -1 or a positive count. Empty, zero, other negatives and
         * unreadable text all give false.
         */
        public boolean isAvailable() {
            boolean available = false;
            if (!StringUtils.isEmpty(qty)) {
                int num = 0;
                try {
                    num = Integer.parseInt(qty);
                } catch (Exception e) {

                }
                if (num == -1) {
                    available = true;
                } else if (num == 0) {
                    available = false;
                } else if (num > 0) {
                    available = true;
                }
            }
            return available;
        }

        /**
         * Treats the entry as the 无座 class when either its name or its -1 code says so.
         */
        public boolean isNoSeatType() {
            return "无座".equals(name) || "-1".equals(code);
        }

        @Override
        public String toString() {
            return "Seat [code=" + code + ", name=" + name + ", qty=" + qty + ", price=" + price + "]";
        }

    }

    @Getter
    @Setter
    public static class Station implements Serializable {
        private String code;
        private String name;
        private String time;
        private String first;
        private String last;
    }

    @Getter
    @Setter
    public static class TrainSchedule implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean bookable;
        private String duration;
        private Station from;
        private String number;
        private ArrayList<Seat> seats;
        private Station to;
        private String trainId;

        /**
         * Returns true at the first seat whose qty is neither "0" nor empty. Unlike
         * Seat.isAvailable it does not parse, so "-1" or any other text counts. Expects seats to
         * be non-null.
         */
        public boolean isHaveAvailableTickets() {
            if (!seats.isEmpty()) {
                for (Seat seat : seats) {
                    if ("0".equals(seat.getQty())) {
                        continue;
                    } else if (StringUtils.isNotEmpty(seat.getQty())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 是否有座席代码属于 12789MOPQEH 且有余票的座位（不含无座）
         */
        public boolean isSeatAvailable() {
            if (!seats.isEmpty()) {
                for (Seat seat : seats) {
                    Logger.e("getTicketStatus() -- seat is " + seat);
                    if ("0".equals(seat.getQty())) {
                        continue;
                    } else if (StringUtils.isNotEmpty(seat.getQty())) {
                        //跳过无座
                        if (seat.getName().equals("无座") || "-1".equals(seat.getCode())) {
                            continue;
                        }
                        // A substring test on the code, so a single listed character such as "O"
                        // matches while "3" does not.
                        if ("12789MOPQEH".contains(seat.code)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * 是否有座席代码属于 3456 且有余票的铺位（不含无座）
         */
        public boolean isSleeperAvailable() {
            if (!seats.isEmpty()) {
                for (Seat seat : seats) {
                    Logger.e("isSleeperAvailable() -- seat is " + seat);
                    if ("0".equals(seat.getQty())) {
                        continue;
                    } else if (StringUtils.isNotEmpty(seat.getQty())) {
                        //跳过无座
                        if (seat.getName().equals("无座") || "-1".equals(seat.getCode())) {
                            continue;
                        }
                        // Same substring test against the sleeper group, e.g. code "4" matches.
                        if ("3456".contains(seat.code)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Filters with Seat.isAvailable. Returns null when seats is null or empty, but an empty
         * list when seats exist and none is available.
         */
        public ArrayList<Seat> getAvailableSeats() {
            if (seats != null && !seats.isEmpty()) {
                ArrayList<Seat> avilableSeats = new ArrayList<>();
                for (Seat seat : seats) {
                    if (seat.isAvailable()) {
                        avilableSeats.add(seat);
                    }
                }
                return avilableSeats;
            }

            return null;
        }

        /**
         * Same mapping as Seat.convertNumberToDesc, applied to a count that is already parsed.
         */
        private String convertNumberToDesc(int num) {
            String desc = "";
            if (num == -1) {
                desc = "有票";
            } else if (num == 0) {
                desc = "无";
            } else if (num > 0) {
                desc = Integer.toString(num);
            }

            return desc;
        }


        /**
         * 计算跨越的天数
         */
        public int getDurationOfDay() {
            // Stays 0 when the station or the duration is missing, or when the departure time
            // fails to parse.
            int durationDay = 0;
            if (from == null || StringUtils.isEmpty(duration)) {
                return 0;
            } else {

                try {
                    Calendar today = Calendar.getInstance();
                    // Parsing only HH:mm gives a time on the epoch date. The next lines move it
                    // onto today's date, so day boundaries are counted on the current calendar.
                    Date fromTime = DateUtils.parseDate(from.getTime(), "HH:mm");

                    // This local Calendar shadows the from station field for the rest of the
                    // block.
                    Calendar from = Calendar.getInstance();
                    from.setTime(fromTime);

                    from.set(Calendar.YEAR, today.get(Calendar.YEAR));
                    from.set(Calendar.MONTH, today.get(Calendar.MONTH));
                    from.set(Calendar.DATE, today.get(Calendar.DATE));

                    // The duration is read as hours:minutes. For example, "03:15" is 195 minutes,
                    // so a 22:30 departure lands at 01:45 the next day, a span of 1. A malformed
                    // number throws NumberFormatException, which this catch does not handle.
                    String[] durationArray = duration.split(":");
                    int totalDuration = Integer.parseInt(durationArray[0]) * 60
                            + Integer.parseInt(durationArray[1]);

                    // Cloned so that adding the duration leaves the departure Calendar unchanged.
                    Calendar to = (Calendar) from.clone();
                    to.add(Calendar.MINUTE, totalDuration);

                    durationDay = calculateDurationDay(from, to);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
            return durationDay;
        }

        /**
         * 计算跨越的天数
         */
        private int calculateDurationDay(Calendar from, Calendar to) {
            // Moves the caller's from Calendar forward one day at a time until its date matches
            // to, and expects to be no earlier than from. For example, 23:00 plus 26 hours is
            // 01:00 two days later, giving 2.
            int durationDay = 0;
            if (from != null && to != null) {
                while (!isSameDay(from, to)) {
                    from.add(Calendar.DAY_OF_YEAR, 1);
                    durationDay++;

                }
            }
            return durationDay;
        }

        /**
         * 判断是否是同一天
         */
        private boolean isSameDay(Calendar from, Calendar to) {
            // Compares year, month and day of month only, and ignores the time of day.
            return (from.get(Calendar.YEAR) == to.get(Calendar.YEAR))
                    && (from.get(Calendar.MONTH) == to.get(Calendar.MONTH))
                    && (from.get(Calendar.DATE) == to.get(Calendar.DATE));
        }
    }

}
