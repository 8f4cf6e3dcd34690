// Stand-in for the iPos client library's message builder: ROOT, a HEAD with the transaction code
// and device ids, a BODY with the named fields, with no whitespace between tags.
package com.brinofen.b2c.api.core;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlBuildHelper {

    public static String buildMessage(String mac, String imsi, String imei, String txCode,
            String[] names, String[] values) throws IOException {
        StringWriter out = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out);
        xml.startDocument("UTF-8", null);
        xml.startTag(null, "ROOT").startTag(null, "HEAD");
        node(xml, "TXCODE", txCode);
        node(xml, "MAC", mac);
        node(xml, "IMSI", imsi);
        node(xml, "IMEI", imei);
        xml.endTag(null, "HEAD").startTag(null, "BODY");
        for (int i = 0; i < names.length; i++) {
            node(xml, names[i], values[i]);
        }
        xml.endTag(null, "BODY").endTag(null, "ROOT").endDocument();
        return out.toString();
    }

    private static void node(XmlSerializer xml, String name, String value) throws IOException {
        xml.startTag(null, name).text(value == null ? "" : value).endTag(null, name);
    }
}
