/*
 * Declares an empty final class with no fields or methods.
 */
package com.tormelin.bookread.viewmodel;

public final class BookReadViewModelHolder {
}
