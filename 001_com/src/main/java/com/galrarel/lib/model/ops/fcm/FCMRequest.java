/*
 * Declares no fields, so Gson writes an instance as the empty object {}.
 */
package com.galrarel.lib.model.ops.fcm;

public class FCMRequest {
}
