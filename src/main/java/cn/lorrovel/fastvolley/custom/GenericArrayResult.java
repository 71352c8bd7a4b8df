package cn.lorrovel.fastvolley.custom;

import java.util.List;

/**
 * An answer whose data is a list of objects.
 */
public class GenericArrayResult<T> extends GenericResult {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

}
