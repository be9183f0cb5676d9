/*
 * Small working replacement of the maker's library, written from its callers: helpers for the
 * hub's data.
 */
package com.torvevan.smartphone.library.helperclasses;

import com.torvevan.smartphone.library.elements.Attribute;
import com.torvevan.smartphone.library.elements.Node;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Functions {

    /**
     * Decodes a name as the hub sends it, percent-encoded UTF-8: "Caf%C3%A9%20lamp" gives
     * "Café lamp". A '+' stays a '+', text that is not validly encoded comes back as it is, and
     * null gives "".
     */
    public static String decodeUTF(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The node's first attribute of the given type, or null when it has none (or no node is given). */
    public static Attribute getSpecialAttribute(Node node, int attributeType) {
        if (node != null) {
            for (Attribute attribute : node.getAttributes()) {
                if (attribute.getAttributeType() == attributeType) {
                    return attribute;
                }
            }
        }
        return null;
    }
}
