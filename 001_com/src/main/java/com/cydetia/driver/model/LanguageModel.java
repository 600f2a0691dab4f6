/*
 * Describes a language choice with id, name, zone and language type strings, and supplies a fixed
 * menu of ten preferred languages keyed by index.
 */
package com.cydetia.driver.model;

import java.util.HashMap;

public class LanguageModel {

  String id;
  String name;
  String zone;
    String langtype;
  public LanguageModel() {}

  /**
   * Sets id, name and langtype but leaves zone null.
   */
  public LanguageModel(String id, String name, String langtype) {
    this.id = id;
    this.name = name;
    this.langtype = langtype;
  }

  /**
   * Builds a new HashMap on every call, so callers may change it freely. Keys run "0" to "9"; "0"
   * maps to plain English and each other value is an English name followed by a parenthesized
   * escaped-Unicode string. HashMap keeps no key order, so a displayed list needs sorting by key.
   */
  public static HashMap<String, String> getPreferedLanguage() {
    HashMap<String, String> hm = new HashMap<>();
    hm.put("0", "English");
    hm.put("1", "Hindi" + " (" + "\u0939\u093F\u0928\u094D\u0926\u0940" + ")");
    hm.put("2", "Bangla" + " (" + "\u09AC\u09BE\u0982\u09B2\u09BE" + ")");
    hm.put("3", "Gujarati" + " (" + "\u0A97\u0AC1\u0A9C\u0AB0\u0abe\u0aa4\u0AC0" + ")");
    hm.put("4", "Marathi" + " (" + "\u092E\u0930\u093E\u0920\u0940" + ")");
    hm.put("5", "Punjabi" + " (" + "\u0A2A\u0A70\u0A1C\u0A3E\u0A2C\u0A40" + ")");
    hm.put("6", "Malayalam" + " (" + "\u0D2E\u0D32\u0D2F\u0D3E\u0D33\u0D02" + ")");
    hm.put("7", "Tamil" + " (" + "\u0BA4\u0BAE\u0BBF\u0BB4\u0BCD" + ")");
    hm.put("8", "Telugu" + " (" + "\u0c24\u0C46\u0c32\u0C41\u0c17\u0C41" + ")");
    hm.put("9", "Kannada" + " (" + "\u0C95\u0CA8\u0CCD\u0CA8\u0CA1" + ")");
    return hm;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getname() {
    return name;
  }

  public void setname(String name) {
    this.name = name;
  }

  public String getZone() {
    return zone;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }

  public String getlangtype() {
    return langtype;
  }

  public void setlangtype(String langtype) {
    this.langtype = langtype;
  }
}
