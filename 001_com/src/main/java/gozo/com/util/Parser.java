package gozo.com.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The envelope every server reply carries: success, message and the list of error texts.
 * errors is null when the reply has no "errors" key.
 */
public class Parser implements Serializable {

    private boolean success;
    private String message;
    private ArrayList<String> errors;

    public boolean isSuccess() {
        return success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }
}
