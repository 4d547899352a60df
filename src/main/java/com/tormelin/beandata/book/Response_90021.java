/*
 * Serializable wrapper holding one SimilarData card.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class Response_90021 implements Serializable {
    public SimilarData card;
}
