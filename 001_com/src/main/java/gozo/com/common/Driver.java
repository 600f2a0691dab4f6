/*
 * Serializable bean of a driver's ids, code, name, rating, session id and owning Person, read and
 * written through plain getters and setters that hold no logic or checks.
 */
package gozo.com.common;

import java.io.Serializable;

/**
 * The driver a login reply names (temporaryLogin_v1 and the other driver replies), with the session id
 * the app stores.
 */
public class Driver implements Serializable {
    private Integer id;
    private Integer userId;
    private String code;
    private String name;
    private String rating;
    /**
     * Has a getter but no setter in this class, so callers here can read the session id but not
     * assign it.
     */
    private String sessionId;
    /**
     * The owner carries the email and primary contact number that AppRun.signIn reads from a login
     * reply.
     */
    private Person owner;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Person getOwner() {
        return owner;
    }

    public void setOwner(Person owner) {
        this.owner = owner;
    }
}
