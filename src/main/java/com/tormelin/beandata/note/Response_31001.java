package com.tormelin.beandata.note;

import java.io.Serializable;

public class Response_31001 implements Serializable {
    public java.util.ArrayList<Response_31002.PCommentEntity> commentData;
}
