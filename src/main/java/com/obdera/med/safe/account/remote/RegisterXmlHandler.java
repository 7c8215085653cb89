/*
 * SAX handler that collects the code and msg of a ret element into a ContentValues. At the closing
 * ret tag it stores that ContentValues as the data of the callback ResponseData.
 */
package com.obdera.med.safe.account.remote;

import android.content.ContentValues;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class RegisterXmlHandler extends XmlContentHandler
{
  final ResponseData callback;
  final RegisterManager manager;
  /**
   * Created only at a ret start tag, so code and msg elements must appear inside a ret; before one
   * appears this field is still null.
   */
  ContentValues values = null;

  RegisterXmlHandler(RegisterManager manager, ResponseData dataModel,
      ResponseData callback)
  {
    super(dataModel);
    this.manager = manager;
    this.callback = callback;
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    if (localName.equals("code"))
    {
      // Integer.parseInt throws NumberFormatException on non-numeric text, and the exception is
      // not caught in this method.
      this.values.put("code", Integer.valueOf(Integer.parseInt(this.textBuffer.toString())));
      return;
    }
    if (localName.equals("msg"))
    {
      this.values.put("msg", this.textBuffer.toString());
      return;
    }
    if (localName.equals("ret"))
    {
      // Each ret start tag creates a fresh ContentValues, so with several ret elements the data of
      // the last one wins.
      this.callback.setData(this.values);
      return;
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    this.textBuffer.delete(0, this.textBuffer.length());
    if (localName.equals("ret"))
    {
      this.values = new ContentValues();
      return;
    }
  }
}
