/*
 * Holds one string that Gson writes and reads under the JSON key apt_apk_version, with a plain
 * getter and setter.
 */
package com.galrarel.lib.model.ops.versionValidate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVersionValidate {

    @SerializedName("apt_apk_version")
    @Expose
    private String aptApkVersion;

    public String getAptApkVersion() {
        return aptApkVersion;
    }

    public void setAptApkVersion(String aptApkVersion) {
        this.aptApkVersion = aptApkVersion;
    }

}
