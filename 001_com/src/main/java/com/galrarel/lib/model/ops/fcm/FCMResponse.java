/*
 * Declares no fields, so Gson reading a reply into it discards every key.
 */
package com.galrarel.lib.model.ops.fcm;

public class FCMResponse {
}
