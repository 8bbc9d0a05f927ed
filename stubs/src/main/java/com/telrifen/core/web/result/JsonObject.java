// Stand-in for the maker's com.telrifen.core library (not served by any registry): the JSON answer envelope.
package com.telrifen.core.web.result;

/**
 * The answer of a request: code 0 is success, -1 an error with its message.
 */
public class JsonObject {

    private Object data;
    private int code;
    private String message;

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
