/*
 * SAX handler that builds the discovery list. startElement clears the shared textBuffer and opens
 * a new list or item. endElement copies the gathered text into the current HealthInfo or into
 * result. Each closed discovery element is appended to the list, which reaches result only when
 * the closing ret element is seen; the time element also sets the loader's pendingTag.
 */
package com.obdera.med.safe.net.loader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import logging.Logs;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.health.entity.HealthInfo;

/**
 * Parses the discovery xml; new items are ordered after the current maximum safeth.
 */
class DiscoveryXmlHandler extends XmlContentHandler {

    /**
     * Running order counter seeded from SafeDataDao.maxSafeth. Example: if the highest stored
     * safeth is 7, the first discovery closed gets recordId 8 and the counter becomes 8; the next
     * gets 9.
     */
    int discoveryIndex;

    private ArrayList<HealthInfo> discoveries;

    private HealthInfo currentItem;

    final ResponseData result;

    final SafeDataDao localDao;
    final DiscoveryLoader loader;

    /**
     * The base class receives model while this handler writes into result; both are kept
     * separately.
     */
    DiscoveryXmlHandler(DiscoveryLoader loader, ResponseData model, SafeDataDao localDao, ResponseData result) {
        super(model);
        this.loader = loader;
        this.discoveries = new ArrayList<HealthInfo>();
        this.localDao = localDao;
        discoveryIndex = localDao.maxSafeth();
        this.result = result;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (localName.equals("ret")) {

            // The list is attached only here, so a document that never closes a ret element leaves
            // result without data.
            result.setData(discoveries);

        } else if (localName.equals("discoverys")) {
            if (discoveries == null) {
                discoveries = new ArrayList<HealthInfo>();
            }
        } else if (localName.equals("time")) {
            // the time of update
            loader.pendingTag = textBuffer.toString();
            result.setMsg(textBuffer.toString());
            Logs.info("wll", "time=" + textBuffer.toString());
        } else if (localName.equals("status")) {
            // A missing or non-numeric status becomes -1, which is not 1, so
            // DiscoverySuccessListener reports code 2 for it.
            result.setStatus(TextDateUtils.parseIntOrDefault(textBuffer.toString(), -1));
        } else if (localName.equals("discovery")) {
            if (discoveries != null) {
                // currentItem is normally created in startElement; this covers a discovery end tag
                // seen without a fresh item.
                if (currentItem == null) {
                    currentItem = new HealthInfo();
                }
                currentItem.setRecordId(discoveryIndex + 1);
                // Height and width stand for isLocal and isShow in SafeDataDao's mapping, so every
                // downloaded item starts local and shown.
                currentItem.setHeight(1);
                currentItem.setWidth(1);
                discoveries.add(currentItem);
                discoveryIndex++;
            }
        } else if (localName.equals("id")) {
            // status is the field SafeDataDao uses as logoId; a non-numeric id becomes 0.
            currentItem.setStatus(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("apply_title")) {
            currentItem.setTitle(textBuffer.toString());
        } else if (localName.equals("small_logo")) {
            currentItem.setContent(textBuffer.toString());
        } else if (localName.equals("trans_url")) {
            currentItem.setImageUrl(textBuffer.toString());
        } else if (localName.equals("big_logo")) {
            // big_logo is ignored
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing the shared buffer at each start tag limits the text read in endElement to what
        // came after the latest start tag.
        textBuffer.delete(0, textBuffer.length());
        if (localName.equals("discoverys")) {
            // A new discoverys element discards any items collected before it.
            discoveries = new ArrayList<HealthInfo>();
        } else if (localName.equals("discovery")) {
            currentItem = new HealthInfo();
        }
    }
}
