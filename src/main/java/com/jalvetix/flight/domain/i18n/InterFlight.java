/*
 * Turns escaped response text into a JSON dictionary and maps that dictionary into a flight search
 * response. buildEntity cuts the object starting at {"A out of the text, unescapes it, parses it
 * and stores the result in dict. adaptOldVersion then reads dict flight by flight: segment fields
 * come from the "F" branch, codes are resolved against the "A", "P", "J" and "R" tables, and
 * prices come from the "H" branch. Every lookup goes through queryAtCurrentDict, which follows a
 * path of keys and array indexes and gives null on a miss, or "" through the queryString helpers.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.flight.response.SearchI18nFlightResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterFlight {

  /**
   * Root object every query call starts from; buildEntity sets it, and it stays null for an
   * instance made with plain new.
   */
  public JSONObject dict;

  /**
   * Returns null when dict has no "F" object; otherwise returns a response holding one
   * FlightDataEntity per flight, each with its segments and a single price.
   */
  public SearchI18nFlightResponse adaptOldVersion() {
    SearchI18nFlightResponse response = createEmptyObject();

    JSONObject flightList = (JSONObject) query("F");
    if (flightList == null) {
      response = null;
    } else {
      List<FlightDataEntity> flightDataEntities = new ArrayList<>();
      // Both values come from the "C" array, item 0 and item 1; a missing value becomes "" rather
      // than null.
      String flightId = queryString("C", "0");
      String serverTime = queryString("C", "1");
      // A space between date and time becomes "T", so the value takes the same shape as the
      // segment times built below.
      serverTime = serverTime.replace(' ', 'T');
      // Flight keys are expected to run "F1" to "Fn", where n is the number of keys under "F"; the
      // same "Fi" key also selects the price under "H".
      for (int i = 1; i <= flightList.length(); i++) {
        List<FlightSegmentEntity> flightSegmentEntitys = new ArrayList<>();
        List<FlightPriceEntity> prices = new ArrayList<>();
        JSONArray currentFlight = (JSONArray) query("F", "F" + i, "S1", "1");
        for (int j = 0; j < currentFlight.length(); j++) {
          FlightSegmentEntity mFlightSegmentEntity = new FlightSegmentEntity();
          mFlightSegmentEntity.setFlightTime(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "8"));
          mFlightSegmentEntity.setFlightCode(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "1"));
          mFlightSegmentEntity.setAirlineCompanyName(queryString("A",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "0"), "0"));
          mFlightSegmentEntity.setAirlineCompanyCode(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "0"));
          // The cabin code is read from the first entry under "H"/"Fi" at "ADT"/"5", so every
          // segment of one flight gets the same code.
          mFlightSegmentEntity.setCabinCode((String) searchDictContainsSingleObject(
              query("H", "F" + i),
              "ADT", "5"));
          mFlightSegmentEntity.setCabinName(queryString("R",
              mFlightSegmentEntity.getCabinCode()));
          // The date in field "4" and the time in field "5" are joined with "T" and seconds are
          // added, so a time of "10:30" ends as "T10:30:00".
          mFlightSegmentEntity.setDepDateTime(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "4")
                  + "T"
                  + queryStringAtCurrentDict(currentFlight, String.valueOf(j), "5")
                  + ":00");
          mFlightSegmentEntity.setArrDateTime(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "6")
                  + "T"
                  + queryStringAtCurrentDict(currentFlight, String.valueOf(j), "7")
                  + ":00");
          mFlightSegmentEntity.setDepCityName(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "0"));
          mFlightSegmentEntity.setDepCityCode(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "3"));
          mFlightSegmentEntity.setArrCityName(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "0"));
          mFlightSegmentEntity.setArrCityCode(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "3"));
          mFlightSegmentEntity.setDepAirportShortName(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"), "0"));
          mFlightSegmentEntity.setDepTerminal(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "11"));
          mFlightSegmentEntity.setArrAirportShortName(queryString("P",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"), "0"));
          mFlightSegmentEntity.setArrTerminal(
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "12"));
          mFlightSegmentEntity.setAirplaneTypeDescription(queryString("J",
              queryStringAtCurrentDict(currentFlight, String.valueOf(j), "9"), "0"));
          mFlightSegmentEntity
              .setDepAirportCode(
                  queryStringAtCurrentDict(currentFlight, String.valueOf(j), "2"));
          mFlightSegmentEntity
              .setArrAirportCode(
                  queryStringAtCurrentDict(currentFlight, String.valueOf(j), "3"));
          // Each segment stores the flight's stop count, which is the segment count minus one: two
          // segments give 1.
          mFlightSegmentEntity.setStop(currentFlight.length() - 1);
          mFlightSegmentEntity.setDepCityTime(serverTime);
          flightSegmentEntitys.add(mFlightSegmentEntity);
        }
        JSONObject currentPrice = (JSONObject) query("H", "F" + i);

        FlightPriceEntity mFlightPriceEntity = new FlightPriceEntity();
        mFlightPriceEntity.setFlightId(flightId);
        mFlightPriceEntity.setCabinName(flightSegmentEntitys.get(0).getCabinName());
        // The cabin combined code is the first key the price object's iterator returns, and it
        // keys both price lookups below.
        mFlightPriceEntity.setCabinCombinedCode(currentPrice.keys().next());
        mFlightPriceEntity.setTicketParPrice(Double.valueOf(
            (String) queryAtCurrentDict(currentPrice, mFlightPriceEntity.getCabinCombinedCode(),
                "ADT", "0")));
        // String.valueOf lets the tax parse whether the JSON holds it as a number or as a string.
        mFlightPriceEntity.setTotalTax(Double.valueOf(
            String.valueOf(
                queryAtCurrentDict(currentPrice, mFlightPriceEntity.getCabinCombinedCode(),
                    "ADT", "11", "XT", "0"))));

        prices.add(mFlightPriceEntity);

        FlightDataEntity mFlightDataEntity = new FlightDataEntity();
        mFlightDataEntity.setPrices(prices);
        mFlightDataEntity.setFlightSegments(flightSegmentEntitys);
        mFlightDataEntity.setMark("F" + i);
        flightDataEntities.add(mFlightDataEntity);
      }
      // These setters fill the shell from createEmptyObject, and setData replaces its placeholder
      // flight list.
      response.getData().setFlightsId(flightId);
      response.getData().setData(flightDataEntities);
      response.getData().setMessage("操作成功");
      response.getData().setCode("0");
    }

    return response;
  }

  /**
   * Builds a response shell holding one FlightDataEntity with empty segment and price lists;
   * adaptOldVersion swaps that list out on success.
   */
  private SearchI18nFlightResponse createEmptyObject() {
    SearchI18nFlightResponse response = new SearchI18nFlightResponse();
    response.setData(new SearchFlightEntity());
    response.getData().setData(new ArrayList<FlightDataEntity>());
    FlightDataEntity mFlightDataEntity = new FlightDataEntity();
    mFlightDataEntity.setFlightSegments(new ArrayList<FlightSegmentEntity>());
    mFlightDataEntity.setPrices(new ArrayList<FlightPriceEntity>());
    response.getData().getData().add(mFlightDataEntity);
    return response;
  }

  /**
   * Descends into the value under the object's first key, then walks args from there. Non-objects
   * give null, and the object must have at least one key because next() is called unchecked.
   */
  public Object searchDictContainsSingleObject(Object dict, Object... args) {
    Object o;
    if (dict instanceof JSONObject) {
      Iterator<String> iterator = ((JSONObject) dict).keys();
      String key = iterator.next();

      try {
        Object son = ((JSONObject) dict).get(key);
        o = queryAtCurrentDict(son, args);
      } catch (JSONException e) {
        e.printStackTrace();
        o = null;
      }
    } else {
      o = null;
    }
    return o;
  }

  /**
   * Any missing or non-string value becomes "", so callers can concatenate or pass results on
   * without null checks.
   */
  public String queryString(Object... args) {
    Object o = query(args);
    if (o instanceof String) {
      return (String) o;
    } else {
      return "";
    }
  }

  public String queryStringAtCurrentDict(Object dict, Object... args) {
    Object o = queryAtCurrentDict(dict, args);
    if (o instanceof String) {
      return (String) o;
    } else {
      return "";
    }
  }

  public Object query(Object... args) {
    return queryAtCurrentDict(dict, args);
  }

  /**
   * Each arg is a step: a key for an object, or a decimal string index for an array. Reaching a
   * value that is neither an object nor an array before the path ends gives null.
   */
  public Object queryAtCurrentDict(Object dict, Object... args) {
    try {
      Object current = dict;
      for (Object o : args) {
        if (current instanceof JSONObject) {
          try {
            // A missing key without a comma gives null.
            current = ((JSONObject) current).get((String) o);
          } catch (JSONException e) {
            // a key like "a,b" joins the values of keys a and b with a line break
            if (o instanceof String && ((String) o).contains(",")) {
              current = ((JSONObject) current).get(((String) o).split(",")[0]) + "\n"
                  + ((JSONObject) current).get(((String) o).split(",")[1]);
            } else {
              return null;
            }
          }
        } else if (current instanceof JSONArray) {
          // The index must be a numeric string such as "0"; an index past the end throws
          // JSONException, which the outer catch turns into null.
          current = ((JSONArray) current).get(Integer.valueOf((String) o));
        } else {
          return null;
        }
      }
      return current;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sums one numeric field across every key of dict, following key plus args under each key.
   * {"x":{"n":"2"},"y":{"n":"3"}} with args "n" gives 5. Any missing or non-numeric value makes
   * the whole result 0, and so does a dict that is not a JSONObject.
   */
  public int sumValue(Object dict, Object... args) {
    int ret = 0;
    if (dict instanceof JSONObject) {
      Iterator<String> keys = ((JSONObject) dict).keys();
      while (keys.hasNext()) {
        Object k = keys.next();
        if (k instanceof String) {
          Object[] objects = new Object[args.length + 1];
          objects[0] = k;
          System.arraycopy(args, 0, objects, 1, args.length);
          Object o = queryAtCurrentDict(dict, objects);
          if (StringUtils.isNumeric((CharSequence) o)) {
            ret += Integer.valueOf((String) o);
          } else {
            return 0;
          }
        } else {
          return 0;
        }
      }
      return ret;
    }
    return 0;
  }

  /**
   * When the text has no {"A marker, processStr returns "", and parsing it throws a JSONException
   * that reaches the caller.
   */
  public static InterFlight buildEntity(String json) throws JSONException {
    InterFlight interFlight = new InterFlight();
    interFlight.dict = new JSONObject(processStr(json));
    return interFlight;
  }

  private static String processStr(String s) {
    return processStr(s, "A");
  }

  // Cuts the JSON object starting at {"firstLabel out of the escaped response text and unescapes it
  private static String processStr(String s, String firstLabel) {
    // Turns each \" into a plain quote before the search, so the marker can be found inside text
    // that was escaped as a string.
    String s1 = s.replaceAll("\\\\\"", "\"");
    StringBuilder builder = new StringBuilder(s1);
    int r = builder.indexOf("{\"" + firstLabel);
    if (r == -1) {
      return "";
    } else {
      // Drops everything before the marker, then keeps the text up to and including the last
      // double quote, discarding whatever trails it.
      builder.delete(0, r);
      int l = builder.lastIndexOf("\"");
      builder.delete(l + 1, builder.length());
      return StringEscapeUtils.unescapeJava(builder.toString());
    }
  }
}
