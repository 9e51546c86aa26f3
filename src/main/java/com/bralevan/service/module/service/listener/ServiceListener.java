/*
 * Defines the callbacks that a listener registered in ServiceListenerRegistry must provide:
 * identity, name, updates that carry a depth and a string, data and a readiness check.
 */
package com.bralevan.service.module.service.listener;

public interface ServiceListener {
	public int getId();
	public String getName();
	public void update(int depth, String data);
	public void updateStatus(int depth, String data);
	public Object getData();
	public boolean isReady();
}
