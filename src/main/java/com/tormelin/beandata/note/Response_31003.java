/*
 * Same shape as Response_31001: one list of Response_31002.PCommentEntity.
 */
package com.tormelin.beandata.note;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_31003 implements Serializable {
    public ArrayList<Response_31002.PCommentEntity> commentData;
}
