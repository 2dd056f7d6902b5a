package app.json;

import com.alibaba.fastjson.JSON;

/** Converts between JSON objects (org.json or fastjson) and the app's beans. */
public final class JsonUtils {

    /** The bean of type cls filled from json's fields (an org.json or fastjson object). */
    public static <T> T parseObject(Object json, Class<T> cls) {
        return JSON.parseObject(json.toString(), cls);
    }

    /** bean's properties as JSON text. */
    public static String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
