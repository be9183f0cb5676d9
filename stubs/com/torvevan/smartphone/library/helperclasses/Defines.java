/*
 * Small working replacement of the maker's library, written from its callers: the broadcast that
 * carries the hub's messages to the app, and its extras.
 */
package com.torvevan.smartphone.library.helperclasses;

public class Defines {

    /** Action of the broadcast that carries a hub message. */
    public static final String WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER = "com.torvevan.smartphone.library.WEBSOCKET_NOTIFICATION";
    /** Extra holding the kind of broadcast. */
    public static final String WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE = "message_type";
    /** Kind of broadcast that carries a hub message as JSON. */
    public static final String WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD = "payload";
    /** Extra holding the hub message as JSON text. */
    public static final String WEBSOCKET_NOTIFICATION_BROADCASTRECEIVER_MESSAGE_TYPE_PAYLOAD_JSON = "payload_json";
}
