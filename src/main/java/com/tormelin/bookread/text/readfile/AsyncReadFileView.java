/*
 * A PayCardView built from an asynchronously inflated stub, passing null as the second constructor
 * argument.
 */
package com.tormelin.bookread.text.readfile;

import com.tormelin.frame.inflate.AsyncViewStub;

public class AsyncReadFileView extends PayCardView {
    public AsyncReadFileView(AsyncViewStub viewStub) {
        super(viewStub, null);
    }
}
