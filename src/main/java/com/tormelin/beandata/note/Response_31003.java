package com.tormelin.beandata.note;

import java.io.Serializable;

public class Response_31003 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.note.Response_31002.PCommentEntity> commentData;
}
