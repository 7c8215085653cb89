package com.obdera.med.safe.account.remote;

import android.content.ContentValues;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class RegisterXmlHandler extends XmlContentHandler
{
  final ResponseData callback;
  final RegisterManager rm;
  ContentValues values = null;

  RegisterXmlHandler(RegisterManager paramRegisterManager, ResponseData paramResponseData1,
      ResponseData paramResponseData2)
  {
    super(paramResponseData1);
    this.rm = paramRegisterManager;
    this.callback = paramResponseData2;
  }

  public void endElement(String paramString1, String paramString2, String paramString3)
    throws SAXException
  {
    if (paramString2.equals("code"))
    {
      this.values.put("code", Integer.valueOf(Integer.parseInt(this.textBuffer.toString())));
      return;
    }
    if (paramString2.equals("msg"))
    {
      this.values.put("msg", this.textBuffer.toString());
      return;
    }
    if (paramString2.equals("ret"))
    {
      this.callback.setData(this.values);
      return;
    }
  }

  public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
    throws SAXException
  {
    this.textBuffer.delete(0, this.textBuffer.length());
    if (paramString2.equals("ret"))
    {
      this.values = new ContentValues();
      return;
    }
  }
}
