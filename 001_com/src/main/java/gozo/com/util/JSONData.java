package gozo.com.util;

/**
 * The list reply read by the destination-note screens; the same shape as JSONArrayParser.
 */
public class JSONData<T> extends JSONArrayParser<T> {
}
