/*
 * Static helpers for display and booking checks: city-name matching, dp/px conversion, view ids,
 * flight time limits, masking of personal numbers, day labels, choice of a passenger's current
 * train ticket, and ordered maps that describe travel rules. The masking methods and the three
 * rule builders read SmeCache, so their output depends on what it holds at the time of the call.
 * The one piece of shared mutable state is the atomic counter behind generateViewId. The rest work
 * only on their arguments and fresh local objects.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.common.domain.TravelRuleHotelDTO;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.time.DateUtils;

public class Util {
	/**
	 * Holds the next id generateViewId will hand out. It starts at 1 and is updated only through
	 * compare-and-set.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	
    public static boolean isDateValid(Calendar selectDate){
        Calendar current = Calendar.getInstance();
        // The same-day check comes first so that an earlier hour of today still counts as valid.
        // Later days are valid and earlier days are not.
        if (DateUtils.isSameDay(current, selectDate)) {
            return true;
        }else if (selectDate.before(current)) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     *
     * 根据城市名在城市列表中查找对应的城市<BR>
     *
     */
    public static HotelCity findHotelCity(List<HotelCity> hotelCityList ,String cityName){
        Logger.e("findHotelCity()-- cityName is "+cityName);
        // Returns the first entry whose name matches exactly, or else matches once both names pass
        // through getRealCityName. For example, "北京市(首都国际机场)" finds an entry named "北京". Null
        // means no entry matched.
        for(HotelCity hotelCity : hotelCityList){
            if(hotelCity.getName().equals(cityName)){
                return hotelCity;
            }
            // The search name is normalized again on each pass of the loop, with the same result
            // each time.
            String oldCity = getRealCityName(hotelCity.getName());
            String newCity = getRealCityName(cityName);
            if (oldCity.equals(newCity)) {
                return hotelCity;
			}
        }
        return null;
    }
    
    /**
     *
     * 根据城市名获取到真正的城市名称<BR>
     *
     * @param cityName 城市名，例如：北京 北京市 北京(首都国际机场) 北京市(首都国际机场)
     * @return 城市名，例如：北京
     */
    private static String getRealCityName(String cityName){
        if(org.apache.commons.lang3.StringUtils.isEmpty(cityName)){
            return null;
        }
        //首先判断是否包含机场信息
        int index = cityName.indexOf("(");
        // Everything from the first "(" on is dropped and the rest is trimmed, which removes an
        // airport suffix.
        if(index != -1){
            // 获取机场左边的名称
            cityName = org.apache.commons.lang3.StringUtils.trimToEmpty(cityName.substring(0, index));
        }
        //确保真正的城市名称
        if(cityName.endsWith("市") || cityName.endsWith("县")){
            // Only one trailing 市 or 县 is removed, so "北京市" becomes "北京".
            cityName = cityName.substring(0,cityName.length() - 1);
        }
        return cityName;
    }

    
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
		// 1.5, 15dp is 22.5 and becomes 23px.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding as Dp2Px, in the other direction. At density 2.0, 31px is 15.5 and becomes
		// 16dp.
		return (int) (px / scale + 0.5f);
	}
	
	
	public static String convertArrivalTimeToUnderstandableString(String arrivalTime){
	    if (arrivalTime == null) {
	        return null;
	    }
	    String[] splitTime = arrivalTime.split(":");
	    if (splitTime.length != 2) {
	        return null;
	    }
	    
	    // Expects "HH:mm", where HH may run past 24. "26:15" gives hour 2 and returns "次日02:15".
	    // "24:30" gives 0, so the input comes back unchanged. A non-numeric part makes
	    // Integer.valueOf throw NumberFormatException.
	    int hour = Integer.valueOf(splitTime[0]) - 24;
	    if (hour > 0) {
	        return String.format("次日%1$02d:%2$02d", hour, Integer.valueOf(splitTime[1]));
	    }
	    
	    return arrivalTime;
	    
	}
	
    public static int generateViewId() {
        for (;;) {
            // Lock-free loop: reads the current id, works out its successor, and retries if
            // another thread changed the counter in between. The value read is what gets returned.
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
    
    public static boolean canBookFlight(Date fromDate) {
        // Null stands for "now", so the current time is used.
        return  canBookFlight(null, fromDate);
    }
    /**
     * 判断机票是否可订
     * @param fromDate 始发日期时间
     * @return 当前时间超过始发时间两小时之内，不可以订票
     */
    public static boolean canBookFlight(Date now,Date fromDate){
    Calendar after2HourFromNow = Calendar.getInstance();
    if(now!=null){
    	after2HourFromNow.setTime(now);
    }
    // Moves the reference time forward by Constant.FLIGHT_HOUR_LIMIT hours. Booking is allowed
    // only when departure is strictly later than that point.
    after2HourFromNow.add(Calendar.HOUR_OF_DAY, Constant.FLIGHT_HOUR_LIMIT);
    Calendar departTime = Calendar.getInstance();
    departTime.setTime(fromDate);
    return departTime.after(after2HourFromNow);
}
    
    
    public static String privacyProctectIdNo(String idNo) {
        
        // Masking happens only when both SmeCache flags are true. Otherwise the number, or null or
        // empty input, comes back unchanged.
        if (idNo != null && !idNo.equals("")  
                         && SmeCache.isBusiness() 
                         && SmeCache.isPrivacyProtected()) {
            StringBuilder sb = new StringBuilder();
            // Keeps the first six characters and everything from index 14 on. An 18-character
            // number stays 18 long: 6 kept, 8 asterisks, and the last 4.
            sb.append(idNo.substring(0,6))
              .append("********")
              .append(idNo.substring(14));
            return sb.toString();
        }
        
        return idNo;
    }
    
    
    public static String privacyProctectMobile(String mobile) {
        
        if (mobile != null && !mobile.equals("") 
                         && SmeCache.isBusiness()
                         && SmeCache.isPrivacyProtected()) {
            StringBuilder sb = new StringBuilder();
            // Keeps the first three characters and everything from index 7 on. An 11-digit number
            // becomes 3 digits, 4 asterisks and the last 4.
            sb.append(mobile.substring(0,3))
              .append("****")
              .append(mobile.substring(7));
            return sb.toString();
        }
        
        return mobile;
    }
    
    
    public static String privacyProctectPassportNo(String passportNo) {
        
        if (passportNo != null && !passportNo.equals("") 
                                && SmeCache.isBusiness() 
                                && SmeCache.isPrivacyProtected()) {
            StringBuilder sb = new StringBuilder();

            // For nine or more characters, indexes 3 to 6 are replaced. Nine characters become the
            // first 3, 4 asterisks and the last 2.
            if (passportNo.length() >= 9) {
                sb.append(passportNo.substring(0,3))
                      .append("****")
                      .append(passportNo.substring(7));
            } else {
                // Shorter numbers keep the first three characters and put one asterisk for each
                // remaining one. Six characters become 3 plus 3 asterisks.
                sb.append(passportNo.substring(0, 3));
                for (int i = 3; i < passportNo.length(); i++) {
                    sb.append("*");
                }
            }
            return sb.toString();
        }
        
        return passportNo;
    }
    
    public static String privacyProctectOtherCode(String otherInfo) {
        
        // The byte-length test holds only when each character encodes as one byte in the default
        // charset. Under UTF-8 that means ASCII text, so text with Chinese characters is returned
        // unmasked.
        if (otherInfo != null && !otherInfo.equals("") 
                              && otherInfo.getBytes().length == otherInfo.length() 
                              && SmeCache.isBusiness() 
                              && SmeCache.isPrivacyProtected()) {
            // Over five characters: "ABCDEFG" becomes "ABC****FG", with the first three and the
            // last two kept.
            if(otherInfo.length() > 5){
                StringBuilder sb = new StringBuilder();
                sb.append(otherInfo.substring(0, 3));
                sb.append("****");
                sb.append(otherInfo.substring(otherInfo.length() - 2));
                return sb.toString();
            } else if(otherInfo.length() <= 5 && otherInfo.length() > 2){
                StringBuilder sb = new StringBuilder();
                sb.append(otherInfo.substring(0, 1));
                sb.append("****");
                sb.append(otherInfo.substring(otherInfo.length() - 1));
                return sb.toString();
            }
        }
        return otherInfo;
    }
    
    
    public static String getTodayOrTomorrow(long takeDate){
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();

        // Shifting by the zone's raw offset, then dividing by one day in milliseconds, gives a
        // local day number. At +8h, 20:00 UTC already counts as the next local day. Daylight
        // saving is not in the raw offset.
        long today = (System.currentTimeMillis() + offset) / (1000 * 60 * 60 * 24);
        long take = (takeDate + offset) / (1000 * 60 * 60 * 24);

        // 0, 1 and 2 days ahead map to today, tomorrow and the day after. Past dates and anything
        // later get an empty string.
        long daysAhead = take - today;
        String strDes = "";
        if(daysAhead == 0){
            strDes = "今天";
        } else if(daysAhead == 1) {
            strDes = "明天";
        } else if(daysAhead == 2) {
            strDes = "后天";
        }
        return strDes;
    }
    
    
    public static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger){
        // The search starts at the last ticket in the view list.
        int viewSize = trainPassenger.getTicketViewList().size();
        return getRecentTicket(trainPassenger,viewSize - 1);
    }
    
    private static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger,int lastPosition){
         // The ticket at lastPosition is kept unless its status is one of the three codes listed.
         TrainOrderDetail.Ticket recentTicke = trainPassenger.getTicketViewList().get(lastPosition);
         // 状态为 9、92、93 的票跳过，改取前一张
        if (recentTicke.getStatusCode().equals("9") || recentTicke.getStatusCode().equals("92")
                                                    || recentTicke.getStatusCode().equals("93")) {
            // Steps back one ticket. At position 0 the first ticket is taken whatever its status.
            if(lastPosition >= 1){
                recentTicke =  trainPassenger.getTicketViewList().get(--lastPosition);
            } else {
                recentTicke =  trainPassenger.getTicketViewList().get(0);
                lastPosition = 0;
            } 
            
            // Recursion goes on while there are earlier tickets. With statuses [A, 9, 92],
            // position 2 is skipped, position 1 is skipped, and ticket A is returned. If every
            // ticket is skipped, the first one is still returned.
            if(lastPosition > 0){
                recentTicke =  getRecentTicket(trainPassenger,lastPosition);
            }
        } 
         
        return recentTicke;
    }
    
    public static Map<String, String> getTrainTravelRule(){
        // A LinkedHashMap keeps insertion order, so the train-type row comes before the seat row.
        // No rule in the cache gives an empty map.
        Map<String, String> travelRules = new LinkedHashMap<String, String>(0);
        TravelRuleDetailDTO ruleDetailDTO = SmeCache.getTravelRule();
        if (ruleDetailDTO != null) {
            String type = ruleDetailDTO.getTrainType();
            StringBuilder sb = new StringBuilder("");
            if (type != null) {
                // Each code letter is looked for anywhere in the type string, so "DG" lists both.
                // The output follows this fixed order, not the order in the string.
                if (type.contains("D")) {
                    sb.append("D 动车、");
                }
                
                if (type.contains("C")) {
                    sb.append("C 城际高速、");
                }
                
                if (type.contains("K")) {
                    sb.append("K 快速、");
                }
                
                if (type.contains("T")) {
                    sb.append("T 特快、");
                }
                
                if (type.contains("Z")) {
                    sb.append("Z 直达、");
                }
                
                if (type.contains("G")) {
                    sb.append("G 高铁、");
                }
                
                if (type.contains("L")) {
                    sb.append("L 临客、");
                }
                
                if (type.contains("P")) {
                    sb.append("P 普客、");
                }
                // Drops the trailing "、" after the last name. When no letter matched, "无" is
                // stored instead. A null type string adds no row.
                if(sb.toString().length() > 0){
                    travelRules.put("可预订车次类型", sb.toString().substring(0, sb.length() - 1));
                } else {
                    travelRules.put("可预订车次类型","无");
                }
                
            }

            String seat = ruleDetailDTO.getTrainSeatType();

            StringBuilder sb_seat = new StringBuilder("");
            if (seat != null) {
                // The seat codes work the same way: each one is a substring test, and they are
                // listed in this fixed order.
                if (seat.contains("9")) {
                    sb_seat.append("商务座、");
                }
                if (seat.contains("P")) {
                    sb_seat.append("特等座、");
                }
                if (seat.contains("M")) {
                    sb_seat.append("一等座、");
                }
                if (seat.contains("O")) {
                    sb_seat.append("二等座、");
                }
                
                if (seat.contains("6")) {
                    sb_seat.append("高级软卧、");
                }
                
                if (seat.contains("4")) {
                    sb_seat.append("软卧、");
                }
                
                if (seat.contains("3")) {
                    sb_seat.append("硬卧、");
                }
                
                if (seat.contains("2")) {
                    sb_seat.append("软座、");
                }
                
                if (seat.contains("1")) {
                    sb_seat.append("硬座、");
                }

                // "WZ" must appear as a two-character run, not as separate letters.
                if (seat.contains("WZ")) {
                    sb_seat.append("无座、");
                }
                
                // Same trimming of the final "、", with "无" when nothing matched. A null seat
                // string adds no row.
                if(sb_seat.toString().length() > 0){
                    travelRules.put("可预订坐席类型", sb_seat.toString().substring(0, sb_seat.length() - 1));
                } else {
                    travelRules.put("可预订坐席类型","无");
                }
            }
        }
        return travelRules;
    }
    
    
    
    public static Map<String, String> getFlightTravelRule(boolean isNation){
        
        Map<String, String> travelRules = new LinkedHashMap<String, String>(0);
        TravelRuleDetailDTO ruleDetailDTO = SmeCache.getTravelRule();
        if (ruleDetailDTO != null) {
            double discount = ruleDetailDTO.getFlightDiscount();
            // isNation picks the row set. True adds discount, cabin and triple-agreement rows.
            // False adds only the international-booking row. The discount shows in double form,
            // for example "8.5折" or "8.0折".
            if (isNation) {
                travelRules.put("预订最高折扣", discount + "折");
            }
            
            String type = ruleDetailDTO.getFlightCabinType();
            StringBuilder sb = new StringBuilder("");
            if (type != null) {
                if (type.contains("F")) {
                    sb.append("头等舱、");
                }

                if (type.contains("E")) {
                    sb.append("经济舱、");
                }
                
                if (type.contains("B")) {
                    sb.append("公务舱、");
                }
                
                if (type.contains("P")) {
                    sb.append("超值经济舱、");
                }
                if (isNation) {
                    if(sb.toString().length() > 0){
                        travelRules.put("可订舱位类型", sb.toString().substring(0, sb.length() - 1));
                    } else {
                        travelRules.put("可订舱位类型","无");
                    }
                }
                
            }
            String triTicket = ruleDetailDTO.getTripleAgreementPriceRule();
            if(!TextUtils.isEmpty(triTicket) && isNation){
                // Only "PTAP" and "SD" produce a row. Any other value adds nothing.
                if("PTAP".equals(triTicket)){
                    travelRules.put("三方协议价选择", "优先选择三方协议价");
                }else if("SD".equals(triTicket)){
                    travelRules.put("三方协议价选择", "自行决定");
                }
            }
            boolean interFlight = ruleDetailDTO.isFlightI18nBooking();
            // This row is added only when isNation is false, even though the flag is read in both
            // cases.
            if(!isNation)
                travelRules.put("是否可订国际机票", interFlight?"是":"否");
        }
        
        return travelRules;
    }
    
    
    public static Map<String, String> getHotelTravelRule() {
        Map<String, String> hotelTravelRules = new LinkedHashMap<String, String>(0);
        TravelRuleDetailDTO ruleDetailDTO = SmeCache.getTravelRule();
        if (ruleDetailDTO != null) {
            List<TravelRuleHotelDTO> hotelModifyParams = ruleDetailDTO.getHotelModifyParams();
            // Each rule writes under a key chosen by city level. A later rule with the same level
            // overwrites an earlier one, and levels outside 0 to 3 are ignored.
            for(TravelRuleHotelDTO hotelRule : hotelModifyParams){
                int cityLevel = hotelRule.getCityLevel();
                int credit = hotelRule.getCredit();
                
                // Level 0 adds two rows: no city restriction, plus its credit limit.
                if(cityLevel == 0){
                    hotelTravelRules.put("城市限制", "无限制");
                    hotelTravelRules.put("可报销额度", credit+"元以内");
                } else if(cityLevel == 1){
                    hotelTravelRules.put("一类城市可报销额度", credit+"元以内");
                } else if(cityLevel == 2){
                    hotelTravelRules.put("二类城市可报销额度", credit+"元以内");
                } else if(cityLevel == 3){
                    hotelTravelRules.put("三类城市可报销额度", credit+"元以内");
                }
            }
        }
        return hotelTravelRules;
        
    }
    
    
    public static String getTrainCityName(String trainStationName) {
       // 进行一些特殊处理
       // 预留的map
       Map<String, String> map = new HashMap<String, String>(0);
       // These station names map straight to a city. They are checked before the suffix rule
       // below.
       map.put("武昌", "武汉");
       map.put("汉口", "武汉");
       map.put("上海虹桥", "上海");
       map.put("沙坪坝", "重庆");
       map.put("犀浦", "成都");
       map.put("大明湖", "济南");
       
       // Walking the keys with equals gives the same result as a direct map lookup.
       Set<String> keySet = map.keySet();
       for (String key : keySet) {
           if (trainStationName.equals(key)) {
               return map.get(key);
            }
       }
       
       // 计算最后一个字符
        char lastChar = trainStationName.charAt(trainStationName.length() - 1);
        String subStationName;
        // 2个字以上且以 "东南西北" 结尾，则取前面的名字
        if (trainStationName.length() > 2 && "东南西北".indexOf(lastChar) != -1) {
            // Only names longer than two characters lose a trailing direction character. "上海南"
            // becomes "上海", while "济南" stays as it is.
            subStationName = trainStationName.substring(0,trainStationName.length() - 1) ;
        } else {
            subStationName = trainStationName;
        }
        
        return subStationName;
   }
}
