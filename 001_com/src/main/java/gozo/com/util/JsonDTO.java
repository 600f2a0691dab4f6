package gozo.com.util;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" object of a list reply: one page of items with the paging counts and the server
 * time.
 */
public class JsonDTO<T> implements Serializable {

    private List<T> dataList;
    private int totalCount;
    private int pageSize;
    private long server_timestamp;

    public List<T> getDataList() {
        return dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(long server_timestamp) {
        this.server_timestamp = server_timestamp;
    }
}
