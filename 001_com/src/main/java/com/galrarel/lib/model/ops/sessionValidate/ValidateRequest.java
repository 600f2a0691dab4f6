/*
 * Carries three apt_ values for Gson, mapping each JSON key to a private field through
 * @SerializedName, with plain getters and setters and no checks.
 */
package com.galrarel.lib.model.ops.sessionValidate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateRequest {


        /**
         * Boxed Integer so an absent key stays null rather than 0; a JSON value that is not a
         * whole number makes Gson's parse fail.
         */
        @SerializedName("apt_os_version")
        @Expose
        private Integer aptOsVersion;
        @SerializedName("apt_apk_version")
        @Expose
        private String aptApkVersion;
        @SerializedName("apt_token_id")
        @Expose
        private String aptTokenId;

        public Integer getAptOsVersion() {
            return aptOsVersion;
        }

        public void setAptOsVersion(Integer aptOsVersion) {
            this.aptOsVersion = aptOsVersion;
        }

        public String getAptApkVersion() {
            return aptApkVersion;
        }

        public void setAptApkVersion(String aptApkVersion) {
            this.aptApkVersion = aptApkVersion;
        }

        public String getAptTokenId() {
            return aptTokenId;
        }

        public void setAptTokenId(String aptTokenId) {
            this.aptTokenId = aptTokenId;
        }



}
