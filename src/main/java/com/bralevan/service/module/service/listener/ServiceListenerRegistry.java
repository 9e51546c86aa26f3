/*
 * Holds a process-wide static list of ServiceListener objects that callers add and remove, find by
 * their numeric id, read directly or empty. Register and unregister lock the list, while lookup,
 * read and clear use it without locking.
 */
package com.bralevan.service.module.service.listener;

import java.util.ArrayList;
import java.util.List;

public class ServiceListenerRegistry {
	private static List<ServiceListener> listeners = new ArrayList<ServiceListener>();

	public static void register(ServiceListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public static void unregister(ServiceListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Does a linear scan and returns the first listener whose getId matches, so if two listeners
	 * share an id the earlier-registered one wins; it returns null when none matches.
	 */
	public static ServiceListener findById(int id) {
		if (null != listeners && listeners.size() > 0) {
			for (ServiceListener listener : listeners) {
				if (listener.getId() == id) {
					return listener;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the shared list itself, so changes made through it affect the registry.
	 */
	public static List<ServiceListener> getListeners() {
		return listeners;
	}
	
	public static void clearAll() {
		if (null != listeners) {
			listeners.clear();
		}
	}
}
