package com.tormelin.beandata.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The JSON answer of every protocol call: a status, its text, the answer objects and, when the
 * server opens a new session, its id.
 */
public class BaseData<T> implements Serializable {
    public static final int SUCCESS = 10000;

    public int StatusCode;
    public String Description;
    public ArrayList<T> ResponseObject;
    public String St;

    /**
     * The first answer object, or null when there is none.
     */
    public T get() {
        return ResponseObject == null || ResponseObject.isEmpty() ? null : ResponseObject.get(0);
    }

    public boolean isSuccess() {
        return StatusCode == SUCCESS;
    }
}
