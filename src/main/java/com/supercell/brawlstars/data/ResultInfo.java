/*
 * Read-only holder of a response's code, message and payload of type T. Nothing in the class sets
 * the fields.
 */
package com.supercell.brawlstars.data;

public class ResultInfo<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
