/*
 * Models one coupon parsed from the server's JSON and drives its reservation and redemption calls.
 * parseAll turns a list response into coupons through parseOne, which maps text fields to numeric
 * codes and rejects unknown values. reserve and redeem check local state first, then call the API
 * through ApiResponse, using URLs that buildUrl fills from the shared CouponCache. A successful
 * reply goes back through updateFrom, which overwrites fields in place and then tells the
 * listener; that listener is the cache when CouponCache.fetchCoupons does the parsing.
 */
package sg.vallavio.views.coupons;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.StringResourceIds;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.CachedFile;
import sg.vallavio.core.DateFormatter;
import sg.vallavio.core.StringUtils;
import sg.vallavio.core.json.JsonUtil;
import sg.vallavio.views.registration2.RegistrationField;

public class Coupon
{
  public String couponId;
  public String title;
  public String description;
  private String bannerUrl;
  private String thumbnailUrl;
  /**
   * 1 is fastest_fingers, 2 is first_come_first_served and 3 is openbar, as set by parseOne.
   */
  public int redemptionMode;
  public boolean registrationRequired;
  public RegistrationField[] requirements;
  public String tosUrl;
  public Date startDate;
  public Date endDate;
  public int activationThreshold;
  public int initialUnits;
  public int maxReservedUnits;
  public int reservedUnits;
  public int consumedUnits;
  public boolean reservedMeansConfirmed;
  public String confirmationPin;
  /**
   * 1 is not yet taken (empty "user" field), 2 is reserved and 3 is redeemed.
   */
  public int userState;
  /**
   * 1 is open, 2 is fully_reserved and 3 is fully_redeemed.
   */
  public int status;
  public String reservationMessage;
  public int type;
  public JSONObject extras;
  private CouponCache cache;
  /**
   * Set to the current time on parsing and on each updateFrom.
   */
  public Date fetchedAt;
  private CouponUpdateListener listener;
  
  private Coupon(String couponId, String title, String description, String bannerUrl, String thumbnailUrl, int redemptionMode, 
    boolean registrationRequired, RegistrationField[] requirements, String tosUrl, Date startDate, Date endDate, 
    int activationThreshold, int initialUnits, int maxReservedUnits, int reservedUnits, int consumedUnits, 
    boolean reservedMeansConfirmed, String confirmationPin, int userState, int status, String reservationMessage, 
    int type, JSONObject extras, CouponCache cache, Date fetchedAt, CouponUpdateListener listener)
  {
    this.couponId = couponId;
    this.title = title;
    this.description = description;
    this.bannerUrl = bannerUrl;
    this.thumbnailUrl = thumbnailUrl;
    this.redemptionMode = redemptionMode;
    this.registrationRequired = registrationRequired;
    this.requirements = requirements;
    this.tosUrl = tosUrl;
    this.startDate = startDate;
    this.endDate = endDate;
    this.activationThreshold = activationThreshold;
    this.initialUnits = initialUnits;
    this.maxReservedUnits = maxReservedUnits;
    this.reservedUnits = reservedUnits;
    this.consumedUnits = consumedUnits;
    this.reservedMeansConfirmed = reservedMeansConfirmed;
    this.confirmationPin = confirmationPin;
    this.userState = userState;
    this.status = status;
    this.reservationMessage = reservationMessage;
    this.type = type;
    this.extras = extras;
    this.cache = cache;
    this.fetchedAt = fetchedAt;
    this.listener = listener;
  }
  
  /**
   * Returns null for null input and an empty array when the "coupons" array is missing. Entries
   * that parseOne rejects stay null in the array. If an entry is not an object, the loop stops
   * there and leaves that slot and every later slot null.
   */
  public static Coupon[] parseAll(JSONObject json, CouponCache cache, CouponUpdateListener listener)
  {
    if (json == null)
      return null;
    
    Coupon[] coupons = new Coupon[0];
    try
    {
      JSONArray entries = json.getJSONArray("coupons");
      coupons = new Coupon[entries.length()];
      for (int i = 0; i < coupons.length; i++)
        coupons[i] = Coupon.parseOne(entries.getJSONObject(i), cache, listener);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return coupons;
  }
  
  /**
   * Returns null for null input, for an unknown redemption mode, user state or status, and for any
   * exception, such as a missing required integer or boolean field. Registration fields are parsed
   * only when registration_required is true; otherwise requirements stays null.
   */
  private static Coupon parseOne(JSONObject json, CouponCache cache, CouponUpdateListener listener)
  {
    if (json == null)
      return null;
    
    try
    {
      int redemptionMode;
      String redemptionModeStr = JsonUtil.getStringOrNull(json, "redemption_mode");
      if ("fastest_fingers".equals(redemptionModeStr))
        redemptionMode = 1;
      else if ("first_come_first_served".equals(redemptionModeStr))
        redemptionMode = 2;
      else if ("openbar".equals(redemptionModeStr))
        redemptionMode = 3;
      else
        return null;
      
      boolean registrationRequired = json.optBoolean("registration_required");
      
      RegistrationField[] requirements = null;
      if (registrationRequired)
        requirements = RegistrationField.parseFields(json);
      
      Date startDate = DateFormatter.parse(JsonUtil.getStringOrNull(json, "start"));
      
      // A missing or empty "end" leaves endDate null, which isActive treats as no end.
      Date endDate = null;
      String endDateStr = JsonUtil.getStringOrEmpty(json, "end");
      if (!StringUtils.isEmpty(endDateStr))
        endDate = DateFormatter.parse(endDateStr);
      
      int userState;
      String userStateStr = JsonUtil.getStringOrEmpty(json, "user");
      if (StringUtils.isEmpty(userStateStr))
        userState = 1;
      else if (userStateStr.equals("reserved"))
        userState = 2;
      else if (userStateStr.equals("redeemed"))
        userState = 3;
      else
        return null;
      
      int status;
      String statusStr = JsonUtil.getStringOrEmpty(json, "status");
      if (statusStr.equals("open"))
        status = 1;
      else if (statusStr.equals("fully_reserved"))
        status = 2;
      else if (statusStr.equals("fully_redeemed"))
        status = 3;
      else
        return null;
      
      return new Coupon(JsonUtil.getStringOrNull(json, "id"), JsonUtil.getStringOrNull(json, "title"), 
        JsonUtil.getStringOrNull(json, "description"), JsonUtil.getStringOrNull(json, "banner_url"), 
        JsonUtil.getStringOrNull(json, "thumbnail_url"), redemptionMode, registrationRequired, requirements, 
        JsonUtil.getStringOrNull(json, "tos_url"), startDate, endDate, json.getInt("activation_threshold"), 
        json.getInt("initial_units"), json.getInt("max_reserved_units"), json.getInt("reserved_units"), 
        json.getInt("consumed_units"), json.getBoolean("reserved_means_confirmed"), 
        JsonUtil.getStringOrEmpty(json, "confirmation_pin"), userState, status, 
        JsonUtil.getStringOrEmpty(json, "reservation_message"), json.getInt("type"), 
        json.optJSONObject("extras"), cache, new Date(), listener);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * True once startDate has passed and endDate, if any, has not. Calendar.after and before compare
   * instants, so the differing time zones of the calendars do not affect the result. Example:
   * start 09:00 UTC, end 18:00 UTC and now 12:00 UTC gives true.
   */
  private boolean isActive()
  {
    Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    
    Calendar startDateTime = Calendar.getInstance();
    startDateTime.setTime(this.startDate);
    if (startDateTime.after(now))
      return false;
    
    if (this.endDate != null)
    {
      Calendar endDateTime = Calendar.getInstance();
      endDateTime.setTime(this.endDate);
      if (endDateTime.before(now))
        return false;
    }
    return true;
  }
  
  /**
   * Returns 0 on success, 700 when the user already holds or redeemed the coupon, 800 when the
   * reservation cap is reached or the coupon is outside its dates, -1 when the request fails, and
   * otherwise the server's error code. A maxReservedUnits of zero or less means no cap. For
   * example, 5 reserved of a maximum of 5 gives 800 without any request.
   */
  public final int reserve()
  {
    ApiResponse response;
    boolean reAuthorized = false;
    while (true)
    {
      if (this.userState != 1)
      {
        response = new ApiResponse(700, null, null, false);
      }
      else
      {
        if (((this.maxReservedUnits <= 0) || (this.reservedUnits < this.maxReservedUnits)) && (isActive()))
          response = ApiResponse.fetch(buildUrl(new StringBuilder(String.valueOf(this.cache.getApiUrl())).append(
            RadioactiveApp.instance.getString(StringResourceIds.Coupon__reservation_url)).toString()));
        else
          response = new ApiResponse(800, null, null, false);
      }
      if (response == null)
        return -1;
      // On success the reply's coupon object refreshes this instance and, through the listener,
      // the cache's copy.
      if (response.code == 0)
      {
        updateFrom(response.data.optJSONObject("coupon"));
        break;
      }
      // Any other error, or a second 221, ends the loop. The retry rebuilds the URL, so it carries
      // the session id that fetchJson has just stored.
      if ((response.code != 221) || (reAuthorized))
        break;
      // On error 221, reload the list once (which renews the session token) and retry
      this.cache.fetchJson(this.type);
      
      reAuthorized = true;
    }
    return response.code;
  }
  
  /**
   * Fills the template's API, SESSION_TOKEN and COUPON_ID placeholders. The session id is read
   * from the cache on every call, which is what lets a retry pick up a renewed token.
   */
  public final String buildUrl(String request)
  {
    return request.replace("API", "1.0.0").replace("SESSION_TOKEN", this.cache.getSessionId()).replace("COUPON_ID", this.couponId);
  }
  
  /**
   * Parses the server's coupon object and copies its values over this instance while couponId and
   * type stay unchanged. References held elsewhere, such as the cache's arrays, therefore see the
   * new state.
   */
  public final void updateFrom(JSONObject json)
  {
    if (json == null)
      return;
    
    Coupon sync = parseOne(json, this.cache, this.listener);
    // Data that does not parse as a coupon leaves this one as it is.
    if (sync == null)
      return;
    this.title = sync.title;
    this.description = sync.description;
    // A changed image URL drops the cache file of the old one.
    if (!StringUtils.nullToEmpty(this.bannerUrl).equals(StringUtils.nullToEmpty(sync.bannerUrl)))
    {
      if (!StringUtils.isEmpty(this.bannerUrl))
        new CachedFile(this.bannerUrl, true).deleteFile();
      this.bannerUrl = sync.bannerUrl;
    }
    if (!StringUtils.nullToEmpty(this.thumbnailUrl).equals(StringUtils.nullToEmpty(sync.thumbnailUrl)))
    {
      if (!StringUtils.isEmpty(this.thumbnailUrl))
        new CachedFile(this.thumbnailUrl, true).deleteFile();
      this.thumbnailUrl = sync.thumbnailUrl;
    }
    this.redemptionMode = sync.redemptionMode;
    this.registrationRequired = sync.registrationRequired;
    this.requirements = sync.requirements;
    this.tosUrl = sync.tosUrl;
    this.startDate = sync.startDate;
    this.endDate = sync.endDate;
    this.activationThreshold = sync.activationThreshold;
    this.initialUnits = sync.initialUnits;
    this.maxReservedUnits = sync.maxReservedUnits;
    this.reservedUnits = sync.reservedUnits;
    this.consumedUnits = sync.consumedUnits;
    this.reservedMeansConfirmed = sync.reservedMeansConfirmed;
    this.confirmationPin = sync.confirmationPin;
    this.userState = sync.userState;
    this.status = sync.status;
    this.extras = sync.extras;
    // The listener is notified last, so it sees every copied field.
    this.fetchedAt = new Date();
    if (this.listener != null)
      this.listener.onCouponUpdated(this);
  }
  
  /**
   * Follows the same retry pattern as reserve. Returns 801 for an empty pin, and 701 unless the
   * coupon is reserved, or not yet taken while a reservation counts as confirmed. An initialUnits
   * of zero or less means no limit; otherwise 10 consumed of 10 gives 800. The pin fills
   * CONFIRMATION_PIN after buildUrl fills the other placeholders.
   */
  public final int redeem(String pin)
  {
    ApiResponse response;
    boolean reAuthorized = false;
    while (true)
    {
      if (StringUtils.isEmpty(pin))
      {
        response = new ApiResponse(801, null, null, false);
      }
      else if ((this.userState != 2) && ((this.userState != 1) || (!this.reservedMeansConfirmed)))
      {
        response = new ApiResponse(701, null, null, false);
      }
      else
      {
        if (((this.initialUnits <= 0) || (this.consumedUnits < this.initialUnits)) && (isActive()))
          response = ApiResponse.fetch(buildUrl(
            new StringBuilder(String.valueOf(this.cache.getApiUrl())).append(RadioactiveApp.instance.getString(
            StringResourceIds.Coupon__redemption_url)).toString()).replace("CONFIRMATION_PIN", 
            pin));
        else
          response = new ApiResponse(800, null, null, false);
      }
      if (response == null)
        return -1;
      if (response.code == 0)
      {
        updateFrom(response.data.optJSONObject("coupon"));
        break;
      }
      if ((response.code != 221) || (reAuthorized))
        break;
      // On error 221, reload the list once (which renews the session token) and retry
      this.cache.fetchJson(this.type);
      
      reAuthorized = true;
    }
    return response.code;
  }
  
  public final String getThumbnailUrl()
  {
    return this.thumbnailUrl;
  }
  
  public final String getBannerUrl()
  {
    return this.bannerUrl;
  }
  
  /**
   * Returns 0 for any user state other than 1 or 2, and 1 while registration fields are required.
   * Without required fields, an untaken coupon gives 2, or 4 when a reservation counts as
   * confirmed, and a reserved coupon gives 4. Example: userState 1, registrationRequired false and
   * reservedMeansConfirmed false gives 2.
   */
  public final int getAvailability()
  {
    int availability = 1;
    if (this.userState == 1)
    {
      if ((!this.registrationRequired) || (this.requirements == null) || (this.requirements.length <= 0))
        availability = this.reservedMeansConfirmed ? 4 : 2;
    }
    else if (this.userState == 2)
    {
      if ((!this.registrationRequired) || (this.requirements == null) || (this.requirements.length <= 0))
        availability = 4;
    }
    else
    {
      return 0;
    }
    return availability;
  }
}
