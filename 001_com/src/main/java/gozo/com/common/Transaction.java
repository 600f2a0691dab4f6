/*
 * Empty class with no fields or methods, and it is not Serializable.
 */
package gozo.com.common;

public class Transaction {
}
