/*
 * Serializable snapshot of a vendor's account: the vendor object, app version, freeze and active
 * flags, overdue value, rating, last login date and time, and document status. All fields are
 * package-private and exposed through plain getters and setters with no checks or conversion.
 */
package gozo.com.vendor;

import gozo.com.common.Documents;

import java.io.Serializable;

public class Info implements Serializable {
   Vendor vendor;
   String apkVersion;
   /**
    * Boxed Integer rather than int, so freeze and active can be null when absent, and callers must
    * check before unboxing.
    */
   Integer freeze;
   Integer active;
   String overDue;
   String rating;
   String lastLoginDate;
   String lastLoginTime;

   public String getRating() {
      return rating;
   }

   public void setRating(String rating) {
      this.rating = rating;
   }

   /**
    * Declared among the methods, but it is an ordinary field like the others, set through
    * setDocStatus.
    */
   Documents docStatus;

   public String getLastLoginDate() {
      return lastLoginDate;
   }

   public void setLastLoginDate(String lastLoginDate) {
      this.lastLoginDate = lastLoginDate;
   }

   public String getLastLoginTime() {
      return lastLoginTime;
   }

   public void setLastLoginTime(String lastLoginTime) {
      this.lastLoginTime = lastLoginTime;
   }

   public String getOverDue() {
      return overDue;
   }

   public void setOverDue(String overDue) {
      this.overDue = overDue;
   }

   public Integer getActive() {
      return active;
   }

   public void setActive(Integer active) {
      this.active = active;
   }

   public Integer getFreeze() {
      return freeze;
   }

   public void setFreeze(Integer freeze) {
      this.freeze = freeze;
   }

   public Documents getDocStatus() {
      return docStatus;
   }

   public void setDocStatus(Documents docStatus) {
      this.docStatus = docStatus;
   }

   public String getApkVersion() {
      return apkVersion;
   }

   public void setApkVersion(String apkVersion) {
      this.apkVersion = apkVersion;
   }

   public Vendor getVendor() {
      return vendor;
   }

   public void setVendor(Vendor vendor) {
      this.vendor = vendor;
   }


}
