/*
 * Holds pointer events in first-in, first-out order over an ArrayList: enqueue appends, while
 * dequeue and peek read the oldest entry and return null instead of throwing when empty.
 */
package com.jallador.map;

import java.util.ArrayList;

public class EventQueue {
	
	private final ArrayList<PointerEvent> queue = new ArrayList<PointerEvent>();
	
	public boolean isEmpty() {
		return (queue.size() == 0);
	}
	
	/**
	 * Returns the size after adding, so the first event into an empty queue returns 1.
	 */
	public int enqueue(PointerEvent item) {
		queue.add(item);
        return queue.size();
    }

	public PointerEvent dequeue() {
		PointerEvent result = null;

        if (!queue.isEmpty()) {
        	// Removing index 0 shifts every remaining event one slot forward.
        	result = queue.remove(0);
        }
        
        return result;
    }
	
	public PointerEvent peek() {
		PointerEvent result = null;
		
		if (!queue.isEmpty()) {
			result = queue.get(0);
		}
		
		return result;
	}
	
	public void clear() {
		queue.clear();
	}
	
	public static class PointerEvent {
		
		public int screenX;
		public int screenY;
		public boolean pressed;
		public boolean moved;
		
		public PointerEvent(int screenX, int screenY, boolean pressed, boolean moved) {
			this.screenX = screenX;
			this.screenY = screenY;
			this.pressed = pressed;
			this.moved = moved;
		}
	}
}
