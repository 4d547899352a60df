package com.tormelin.commonlib.db.entry;

import java.io.Serializable;

/**
 * Base of the rows the shared DAO interface reads and writes.
 */
public class BaseEntry implements Serializable {
}
