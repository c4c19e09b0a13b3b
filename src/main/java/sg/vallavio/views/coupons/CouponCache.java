/*
 * Holds the API settings, the session id and the parsed coupon arrays per type, and fans coupon
 * events out to listeners. fetchJson calls the list endpoint and stores the returned session id,
 * which Coupon.buildUrl reads. fetchCoupons parses the reply with this cache as each coupon's
 * update listener. A listener whose value is true gets its events posted to the main thread
 * through the shared handler; otherwise they run on the calling thread. Viewed coupon ids persist
 * in preferences under coupons.viewed.
 */
package sg.vallavio.views.coupons;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;

public final class CouponCache implements CouponUpdateListener
{

  protected String apiUrl;

  protected String appId;

  protected String clientId;

  protected String sessionId;

  protected String supportUrl = null;

  protected HashMap couponsByType = new HashMap();
  protected HashSet viewedCoupons = new HashSet();
  /**
   * Indexed by type number; null when the configuration listed no types.
   */
  protected boolean[] availableTypes;
  public boolean emailPasswordProvided = true;
  
  /**
   * WeakHashMap keys let a listener drop out once nothing else refers to it. The value selects
   * posting (true) or direct calls.
   */
  protected final Map listeners = Collections.synchronizedMap(new WeakHashMap());

  /**
   * Static, so all caches share the handler made by the latest constructor; it runs tasks on the
   * main looper.
   */
  protected static Handler handler;
  
  private CouponCache(String apiUrl, String appId, String clientId, String supportUrl, boolean[] availableTypes)
  {
    this.apiUrl = apiUrl;
    this.appId = appId;
    this.clientId = clientId;
    this.supportUrl = supportUrl;
    this.availableTypes = availableTypes;
    handler = new Handler(RadioactiveApp.instance.getMainLooper());
    
    this.viewedCoupons.clear();
    Object o = SessionManager.loadPreference("coupons.viewed");
    if (o != null)
      this.viewedCoupons.addAll((Set)o);
  }
  
  /**
   * Reads the "coupons" object and returns null if it, or any of api-url, app, client or support,
   * is missing. Each integer in available_types marks its slot in a three-slot array, and entries
   * that are not integers are skipped.
   */
  public static CouponCache create(JSONObject json)
  {
    if (json == null) {
      return null;
    }
    JSONObject data = json.optJSONObject("coupons");
    if (data == null) {
      return null;
    }
    JSONArray types = data.optJSONArray("available_types");
    boolean[] typesArray = null;
    if (types != null)
    {
      typesArray = new boolean[3];
      for (int i = 0; i < types.length(); i++) {
        try
        {
          int type = types.getInt(i);
          typesArray[type] = true;
        }
        catch (JSONException e) {}
      }
    }
    try
    {
      return new CouponCache(data.getString("api-url"), data.getString("app"), 
        data.getString("client"), data.getString("support"), typesArray);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    
    return null;
  }
  

  /**
   * Iterates over a copy, so listeners added meanwhile do not disturb the loop. The copy holds the
   * map's lock, as addListener's put does.
   */
  private Set snapshotListeners()
  {
    synchronized (this.listeners)
    {
      return new WeakHashMap(this.listeners).keySet();
    }
  }
  
  public final String getSessionId()
  {
    return this.sessionId;
  }
  
  @Override
  public final void onCouponUpdated(Coupon coupon)
  {
    // Replaces the entry with the same id in its type's array, with two null ids counting as
    // equal, and then notifies every listener.
    Coupon[] existingCoupons = (Coupon[])this.couponsByType.get(Integer.valueOf(coupon.type));
    if (existingCoupons != null) {
      for (int i = 0; i < existingCoupons.length; i++) {
        String existingId = existingCoupons[i].couponId;
        if (existingId == null ? coupon.couponId == null : existingId.equals(coupon.couponId))
        {
          existingCoupons[i] = coupon;
          break;
        }
      }
    }
    Set<CouponsListener> l = (Set<CouponsListener>) snapshotListeners();
    for (CouponsListener listener : l) {
      if (((Boolean)this.listeners.get(listener)).booleanValue()) {
        handler.post(new CouponUpdatedTask(this, listener, coupon));
      } else {
        listener.onCouponUpdated(coupon);
      }
    }
  }
  
  public final void updateFrom(CouponCache other)
  {
    if (other == null) {
      return;
    }
    this.apiUrl = other.apiUrl;
    this.supportUrl = other.supportUrl;
    this.availableTypes = other.availableTypes;
    // The list URL carries the app and client ids, so a change of either refetches each type
    // loaded so far. fetchCoupons only replaces the values of existing keys, which keeps this
    // key-set loop valid.
    boolean accountChanged = (!this.clientId.equals(other.clientId)) || (!this.appId.equals(other.appId));
    this.clientId = other.clientId;
    this.appId = other.appId;
    if (accountChanged)
    {
      Set<Integer> ids = (Set<Integer>) this.couponsByType.keySet();
      for (Integer type : ids) {
        fetchCoupons(type.intValue());
      }
    }
  }
  
  public final void addListener(CouponsListener listener)
  {
    // Always registers for main-thread delivery.
    this.listeners.put(listener, Boolean.valueOf(true));
  }
  
  public final boolean hasViewed(String couponId)
  {
    return this.viewedCoupons.contains(couponId);
  }
  
  public final Coupon[] getCoupons(int type)
  {
    // Fetches lazily on the first request. If that fetch fails the result is null and the next
    // call tries again.
    if (this.couponsByType.get(Integer.valueOf(type)) == null)
      fetchCoupons(type);
    return (Coupon[])this.couponsByType.get(Integer.valueOf(type));
  }
  
  public final String getApiUrl()
  {
    return this.apiUrl;
  }
  
  public final void markViewed(String couponId)
  {
    // Saves only when the id is new, so repeated views cause no write.
    if (this.viewedCoupons.add(couponId)) {
      SessionManager.savePreference("coupons.viewed", this.viewedCoupons);
    }
  }
  
  public final Coupon[] fetchCoupons(int type)
  {
    JSONObject json = fetchJson(type);
    if (json != null)
    {
      Coupon[] coupons = Coupon.parseAll(json, this, this);
      this.couponsByType.put(Integer.valueOf(type), coupons);
      Set<CouponsListener> l = (Set<CouponsListener>) snapshotListeners();
      for (CouponsListener listener : l) {
        if (((Boolean)this.listeners.get(listener)).booleanValue()) {
          // The posted task reads the array when it runs, so it may deliver a newer array than
          // this call stored.
          handler.post(new CouponsLoadedTask(this, listener, type));
        } else {
          listener.onCouponsLoaded((Coupon[])this.couponsByType.get(Integer.valueOf(type)), type);
        }
      }
    }
    return (Coupon[])this.couponsByType.get(Integer.valueOf(type));
  }
  
  /**
   * Returns the data object only for error code 0. In that case the session id comes from its
   * "sess" field and the email flag from the reply. Coupon.reserve and redeem call this to renew
   * the session after error 221.
   */
  public final JSONObject fetchJson(int type)
  {
    ApiResponse response = ApiResponse.fetch(new StringBuilder(String.valueOf(this.apiUrl)).append("/coupons/list.php?app=").append(this.appId).
        append("&client=").append(this.clientId).append("&deviceId=").append(RadioactiveApp.deviceId).append("&deviceType=android&type=").append(type).toString());
    JSONObject result = null;
    if ((response != null) && (response.code == 0))
    {
      result = response.getData();
      if (result != null)
        this.sessionId = result.optString("sess");
      this.emailPasswordProvided = response.isEmailPasswordProvided();
    }
    return result;
  }
 
  public final boolean isTypeOneAvailable()
  {
    // False when no type list came with the configuration.
    return this.availableTypes == null ? false : this.availableTypes[1];
  }
}
