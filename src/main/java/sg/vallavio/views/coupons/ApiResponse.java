/*
 * Fetches a URL and wraps the JSON reply as an error code, an optional data object, an optional
 * error context and a flag about email and password. fetch returns null when the URL is empty or
 * when anything fails, including a reply without an integer "error" field. Coupon callers turn
 * that null into -1.
 */
package sg.vallavio.views.coupons;

import org.json.JSONObject;

import sg.vallavio.core.HttpClient;
import sg.vallavio.core.StringUtils;

public final class ApiResponse
{
  protected int code;
  protected JSONObject data;
  protected JSONObject errorContext;
  protected boolean emailPasswordProvided;
  
  public ApiResponse(int code, JSONObject data, JSONObject errorContext, boolean emailPasswordProvided)
  {
    this.code = code;
    this.data = data;
    this.errorContext = errorContext;
    this.emailPasswordProvided = emailPasswordProvided;
  }
  
  public static ApiResponse fetch(String url)
  {
    ApiResponse response = null;
    if (!StringUtils.isEmpty(url)) {
      try
      {
        String responseStr = HttpClient.fetch(url, null, false).getBody();
        JSONObject json = new JSONObject(responseStr);
        JSONObject data = json.optJSONObject("data");
        String emailPasswordProvidedStr = json.optString("user_emailpasswordprovided");
        // The flag is false only when the field holds an empty string, which is also what
        // optString yields when the field is missing.
        boolean emailPasswordProvided = (emailPasswordProvidedStr == null) ||
          (!emailPasswordProvidedStr.equals(""));
        response = new ApiResponse(json.getInt("error"), data, 
          json.optJSONObject("errorContext"), emailPasswordProvided);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return response;
  }
  
  public final int getCode()
  {
    return this.code;
  }
  
  public final JSONObject getData()
  {
    return this.data;
  }
  
  public final boolean isEmailPasswordProvided()
  {
    return this.emailPasswordProvided;
  }
  
  @Override
  public final String toString()
  {
    // For example, code 221 with no context and no data prints "221:null".
    return String.valueOf(this.code) + ":" + this.errorContext + (this.data == null ? "" : new StringBuilder(",").append(this.data
      .toString()).toString());
  }
}
