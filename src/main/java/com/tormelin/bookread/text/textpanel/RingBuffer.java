/*
 * A fixed-capacity circular buffer over an Object array, tracked by head and tail slot indices
 * plus a count. add() seeds an empty buffer through addFirst() and otherwise appends through
 * addLast(). When an add reaches the opposite end, that end is pushed along, so the buffer
 * overwrites an element rather than growing. getRelative() reads in head-to-tail order, while
 * getAt, setAt, placeAt and removeAt address raw slots.
 */
package com.tormelin.bookread.text.textpanel;

/**
 * 简单地循环缓冲区
 */
public class RingBuffer<E> {
	private E[] elements;
	private int headIndex = 0;
	private int tailIndex = 0;
	private int count = 0;
	private int capacity;

	private static final Object[] EMPTY_ARRAY = new Object[0];

	public RingBuffer(int size) {
		this.capacity = size;
		try {
			this.elements = createArray(size);
		} catch (NegativeArraySizeException e) {
			// A negative size becomes IllegalArgumentException; size 0 is accepted and shares one
			// empty array.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Sets count to the number of non-null slots, whatever the head and tail distance is; setAt()
	 * relies on this.
	 */
	private void countElements() {
		int countOfElements = 0;
		for (E e : elements) {
			if (e != null) {
				countOfElements++;
			}
		}

		this.count = countOfElements;
	}

	/**
	 * Creates a new array with the given size (capacity)
	 */
	@SuppressWarnings("unchecked")
	private E[] createArray(int size) {
		if (size == 0) {
			return (E[]) EMPTY_ARRAY;
		}

		return (E[]) new Object[size];
	}

	public boolean add(E item) {
		if (count == 0) {
			return addFirst(item);
		}

		return addLast(item);
	}

	/**
	 * Writes a raw slot and increments count without moving head or tail and without checking
	 * whether the slot was already filled.
	 */
	public boolean placeAt(E item, int position) {
		elements[position] = item;
		++this.count;
		return true;
	}

	public boolean addFirst(E item) {
		if (this.headIndex == 0) {
			this.headIndex = this.capacity - 1;
		} else {
			--this.headIndex;
		}
		this.elements[this.headIndex] = item;
		if (this.count == 0) {
			this.tailIndex = this.headIndex;
			++this.count;
			return true;
		}

		// Buffer was full and the new head landed on the tail slot, so the tail steps back and
		// count is unchanged, e.g. capacity 3, head 0, tail 2: the item goes to slot 2 and the
		// tail moves to 1.
		if (this.tailIndex == this.headIndex) {
			if (this.tailIndex == 0) {
				this.tailIndex = this.capacity - 1;
			} else {
				--this.tailIndex;
			}
			return true;
		}
		++this.count;
		return true;
	}

	public boolean addLast(E item) {
		if (this.tailIndex == this.capacity - 1) {
			this.tailIndex = 0;
		} else {
			++this.tailIndex;
		}
		this.elements[this.tailIndex] = item;
		if (this.count == 0) {
			this.headIndex = this.tailIndex;
			++this.count;
			return true;
		}

		if (this.headIndex == this.tailIndex) {
			if (this.headIndex == this.capacity - 1) {
				this.headIndex = 0;
			} else {
				++this.headIndex;
			}
			return true;
		}
		++this.count;
		return true;
	}

	public void clear() {
		for (int i = 0; i < elements.length; i++) {
			elements[i] = null;
		}

		this.count = 0;
		this.headIndex = 0;
		this.tailIndex = 0;
	}

	/**
	 * Copies indices, count, capacity and slots into target, whose array is kept and must be at
	 * least as long as this one.
	 */
	public void copyTo(RingBuffer<E> target) {
		target.headIndex = this.headIndex;
		target.tailIndex = this.tailIndex;
		target.count = this.count;

		target.capacity = this.capacity;

		for (int i = 0, size = this.elements.length; i < size; i++) {
			target.elements[i] = this.elements[i];
		}
	}

	/**
	 * 相对于头部位置的元素
	 */
	public E getRelative(int index) {
		// Index must be below count; positions wrap around the array. Example:
		// capacity 5, head 3, index 2 reads slot 0.
		if (index < 0 || index >= count)
			return null;

		return elements[(this.headIndex + index) % capacity];
	}

	public int getCapacity() {
		return capacity;
	}

	public E getFirst() {
		return elements[this.headIndex];
	}

	public int getHeadIndex() {
		return headIndex;
	}

	public E getLast() {
		return elements[this.tailIndex];
	}

	public int getTailIndex() {
		return tailIndex;
	}

	/**
	 * Does not wrap: at tail 0 it returns the tail slot itself.
	 */
	public E getBeforeTail() {
		if (this.tailIndex > 0) {
			return elements[this.tailIndex - 1];
		}
		return elements[this.tailIndex];
	}

	public E getAt(int pos) {
		if (pos >= 0 && pos < this.capacity) {
			return this.elements[pos];
		}
		return null;
	}
	
	/**
	 * Decrements count and returns the slot's element, but leaves it stored and moves neither end.
	 */
	public E removeAt(int pos) {
		if (this.count == 0) {
			return null;
		}
		
		--this.count;
		return this.elements[pos];
	}

	public E removeFirst() {
		if (this.count == 0) {
			return null;
		}
		// Removed elements stay referenced in the array; only head and count move.
		final E existItem = this.elements[this.headIndex];
		if (this.headIndex == this.capacity - 1) {
			this.headIndex = 0;
			--this.count;
			return this.elements[this.capacity - 1];
		}
		++this.headIndex;
		--this.count;
		return existItem;
	}

	public E removeLast() {
		if (this.count == 0) {
			return null;
		}
		final E existItem = this.elements[this.tailIndex];
		if (this.tailIndex == 0) {
			this.tailIndex = this.capacity - 1;
			--this.count;
			return this.elements[0];
		}
		--this.tailIndex;
		--this.count;
		return existItem;
	}

	public boolean setAt(E item, int pos) {
		if (pos >= 0 && pos < this.capacity) {
			this.elements[pos] = item;
			countElements();
			return true;
		}
		return false;
	}

	public int size() {
		return this.count;
	}

}
