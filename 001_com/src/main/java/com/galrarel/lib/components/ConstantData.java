/*
 * Shared key strings; name holds "userName", so a field name and its stored key can differ.
 */
package com.galrarel.lib.components;

public interface ConstantData {
    String userId = "userId";
    String entityId = "entityId";
    String email = "email";
    String phone = "phone";
    String name = "userName";
    String rating = "rating";
    String logLevels = "logLevels";
    String user_code = "user_code";
}
