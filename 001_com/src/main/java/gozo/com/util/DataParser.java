package gozo.com.util;

import java.io.Serializable;

/**
 * A reply whose "data" is one object of type T. Read it with a TypeToken, e.g.
 * new TypeToken&lt;DataParser&lt;Driver&gt;&gt;() {}.getType(), so Gson knows T.
 */
public class DataParser<T> extends Parser implements Serializable {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
