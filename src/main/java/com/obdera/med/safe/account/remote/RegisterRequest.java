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
  final RegisterManager rm;
  final String username;

  RegisterRequest(RegisterManager paramRegisterManager, int paramInt, String paramString1, Response.Listener paramListener, Response.ErrorListener paramErrorListener, String paramString2, String paramString3)
  {
    super(paramInt, paramString1, paramListener, paramErrorListener);
    this.rm = paramRegisterManager;
    this.username = paramString2;
    this.passwd = paramString3;
  }

  @Override
  public Map<String, String> getParams()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("username", this.username);
    localHashMap.put("passwd", this.passwd);
    localHashMap.put("domain", AppConfig.getDomain());
    localHashMap.put("memberlevel", AppConfig.getMemberLever());
    localHashMap.put("memberkey", "YOUR_MEMBER_KEY");
    // request signature over the credentials and site settings
    localHashMap.put("pkey", Md5Util.md5(this.username + AppConfig.getDomain() + this.passwd + AppConfig.getMemberLever() + "YOUR_PKEY_SALT"));

    return localHashMap;
  }
}
