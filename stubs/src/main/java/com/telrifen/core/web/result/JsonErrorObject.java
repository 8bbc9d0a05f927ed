// Stand-in for the maker's com.telrifen.core library (not served by any registry): an error answer.
package com.telrifen.core.web.result;

public class JsonErrorObject extends JsonObject {

    public JsonErrorObject(String message) {
        super(null, -1, message);
    }
}
