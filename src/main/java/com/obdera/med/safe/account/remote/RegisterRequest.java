/*
 * Volley POST request whose form body carries the registration fields together with an MD5
 * signature built from them.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import app.analysis.util.Md5Util;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.med.safe.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

class RegisterRequest extends InputStreamRequest
{
  final String passwd;
  final RegisterManager manager;
  final String username;

  RegisterRequest(RegisterManager manager, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String username, String password)
  {
    super(method, url, listener, errorListener);
    this.manager = manager;
    this.username = username;
    this.passwd = password;
  }

  @Override
  public Map<String, String> getParams()
    throws AuthFailureError
  {
    // A new map is built on every call. The password is sent in the form as given, next to the
    // domain and member level from AppConfig.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("username", this.username);
    params.put("passwd", this.passwd);
    params.put("domain", AppConfig.getDomain());
    params.put("memberlevel", AppConfig.getMemberLever());
    params.put("memberkey", "YOUR_MEMBER_KEY");
    // request signature over the credentials and site settings
    params.put("pkey", Md5Util.md5(this.username + AppConfig.getDomain() + this.passwd + AppConfig.getMemberLever() + "YOUR_PKEY_SALT"));

    return params;
  }
}
