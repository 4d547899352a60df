/*
 * Serializable recommendation with a title and a book id.
 */
package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class RecomsData implements Serializable {
    public String Title;
    public String BookId;
}
