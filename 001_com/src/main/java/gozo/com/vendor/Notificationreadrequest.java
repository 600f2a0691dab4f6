/*
 * Holds a notification id and read flag, both null until their setters run.
 */
package gozo.com.vendor;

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
