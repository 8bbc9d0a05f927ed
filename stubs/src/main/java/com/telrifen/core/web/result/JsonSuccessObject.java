// Stand-in for the maker's com.telrifen.core library (not served by any registry): a success answer.
package com.telrifen.core.web.result;

public class JsonSuccessObject extends JsonObject {

    public static final JsonSuccessObject SUCCESS = new JsonSuccessObject();

    public JsonSuccessObject() {
        super(null);
    }

    public JsonSuccessObject(Object data) {
        super(data);
    }
}
