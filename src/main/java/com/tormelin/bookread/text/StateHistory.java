/*
 * Bounded back-and-forward history of reading positions, capped at 50 entries. position is a
 * one-based cursor: with n entries and position n the cursor sits after the newest entry,
 * previous() moves back, and next() moves forward. Only addState is synchronized. The modified
 * flag is set by every add and cleared only through setModified.
 */
package com.tormelin.bookread.text;

import java.util.LinkedList;

public class StateHistory {
	
	private static final int MAX_SIZE = 50;
	
	private LinkedList<ReadPosition> states = null;
	private int position = 0;
	private boolean modified = false;

	public StateHistory() {
		this.states = new LinkedList<ReadPosition>();
	}

	/**
	 * Below 50 entries it appends and advances the cursor. At 50 the oldest entry is dropped and
	 * the new one appended, and the cursor is left where it was.
	 */
	public synchronized void addState(ReadPosition position) {
		if (states.size() < MAX_SIZE) {
			this.position++;
			this.states.add(position);
			this.modified = true;
		} else {
			states.remove();
			states.add(position);
			this.modified = true;
		}
			
	}
	
	/**
	 * Moving the cursor to the end first keeps it equal to the size after the append, for example
	 * 3 entries with position 1 become 4 entries with position 4.
	 */
	public void addStateAtEnd(ReadPosition position) {
		moveToEnd();
		addState(position);
	}

	public void clear() {
		this.states.clear();
		this.position = 0;
	}
	
	public ReadPosition getLastState() {
		if (states.size() > 0)
			return states.getLast();
		
		return null;
	}

	public boolean hasPrevious() {
		// Needs position above 1, because previous() returns index position - 2.
		return states.size() > 1 && position > 1;
	}

	public boolean hasNext() {
		return states.size() > 1 && position < states.size();
	}

	public boolean isModified() {
		return modified;
	}
	
	public boolean isEmpty() {
		return states.isEmpty();
	}
	
	public void moveToEnd() {
		position = states.size();
	}
	
	public ReadPosition next() {
		if (states.size() > 1 && position < states.size()) {
			return states.get(position++);
		} else
			return null;
	}

	public ReadPosition previous() {
		if (states.size() > 1 && position > 1) {
			// Pre-decrement, then subtract one: with 3 entries at position 3, position becomes 2
			// and index 1, the middle entry, is returned.
			return states.get(--position - 1);
		} else
			return null;
	}
	
	public void stepBack() {
		position--;
	}
	
	public void removeLast() {
		// Removes the newest entry only while the cursor is at the end.
		if (states.size() > 0 && position == states.size()) {
			position--;
			states.remove(states.size() - 1);
		}
	}
	
	public void setModified(boolean state) {
		modified = state;
	}
	
}
