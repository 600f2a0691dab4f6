/*
 * Holds a notification id and read flag; since it has only setters, its values can be read back
 * only through reflection.
 */
package gozo.com.common;

public class Notificationreadrequest {
    private Integer id = null;
    private Integer isRead = null;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
