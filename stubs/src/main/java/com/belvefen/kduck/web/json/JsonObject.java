// Stand-in for the kduck framework's JsonObject (the maker's library is not served by any registry): the JSON
// answer envelope.
package com.belvefen.kduck.web.json;

/**
 * code 0 is success, -1 an error with its message.
 */
public class JsonObject {

    public static final JsonObject SUCCESS = new JsonObject(null);

    private final Object data;
    private final int code;
    private final String message;

    public JsonObject(Object data) {
        this(data, 0, null);
    }

    public JsonObject(Object data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
