package convert;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A picker's results as the JSON array handed to a web page, e.g. [{"id":3,"value":"North"}].
 */
public final class ListConverter {

    private ListConverter() {
    }

    public static String convert(List list) {
        return JSON.toJSONString(list);
    }
}
