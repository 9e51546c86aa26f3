/*
 * Turns a Handler message whose what field names a pending request into a failure report for that
 * request. For every message it first drops the BoardController's device connection. It then picks
 * the result method matching message.what and calls it with -6 plus filler values, first on the
 * controller's base callback and then on each registered ScanCallback2 whose map value is true.
 * All state is read from the controller when the message runs, so the listeners that are reached
 * are those registered at that moment, not when the message was posted. Each listener call has its
 * own try, so one throwing listener does not stop the rest.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.protocol.Logger;

import java.util.AbstractMap;
import java.util.Iterator;

/**
 * Every callback below fires on the thread that owns this handler's Looper, so listeners run there
 * rather than on the thread that posted the message.
 */
final class CallbackHandler2 extends Handler{
	/**
	 * Shared controller whose device, baseCallback and callbacks fields are read afresh on each
	 * message; this class only reads them and never replaces them.
	 */
	final BoardController manager;
	
	CallbackHandler2(final BoardController manager){
		// The no-argument Handler constructor binds to the calling thread's Looper and throws a
		// RuntimeException if that thread has none, so this must be built on a Looper thread such
		// as the main thread.
		super();
		this.manager = manager;
	}
	
	// Reports the timeout code -6 for the request identified by message.what
	// to the base callback and to every enabled registered callback.
	@Override
	public final void handleMessage(final Message message){
		// The disconnect runs before the switch for every what value, including values that reach
		// the default branch. Its own try means a failed disconnect still lets the reports below
		// go out.
		try{
			// With no device, nothing is disconnected and dispatch still goes ahead.
			if(this.manager.device != null){
				Logger.log("====disconnectDevHandler=====");
				this.manager.device.disconnect();
			}
		}catch(final Exception ignored){
		} 
		try{
			// One iterator is made before the switch and each case walks it exactly once. If
			// callbacks is not an AbstractMap, this cast throws, the outer catch ends the message,
			// and no callback at all is notified, not even the base one.
			final Iterator<?> iterator = ((AbstractMap<?, ?>)this.manager.callbacks).keySet().iterator();
			// Most what values select the result method with the same number, but some share one:
			// 10, 12, 13, 14 and 20 all go to onRequest9Result, 22 to onRequest21Result, 35 to
			// onRequest5Result and 36 to onRequest6Result. Values with no case, such as 26 to 31,
			// 42 to 47 and 58 to 63, reach default.
			switch(message.what){
			case 1:
				// This second disconnect is not in its own try, unlike the first one. If it
				// throws, the outer catch ends the message and no result for request 1 is reported
				// to anyone.
				if (this.manager.device != null) {
						Logger.log("====interfaceCallTimeOutHandler=====");
						this.manager.device.disconnect();
				}
				// The base callback is always told before the map listeners, and it is the only
				// one that is null-checked; map keys are used as they come.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest1Result(-6,-6);
					}catch(final Exception ignored){
					}
				}
				// Each listener gets its own try, so an exception from one is swallowed and the
				// loop moves on to the next key.
				while (iterator.hasNext()) {
					try {
						// The next() call is inside the try, so by the time a listener throws, the
						// iterator has already moved past it and the loop does not call it again.
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						// The map value is an enabled flag. For a map of {a=true, b=false}, only a
						// is called. A null value throws when unboxed, so that listener is skipped
						// without notice.
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest1Result(-6,-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 2:
				// Request 2 reports -6 in both of its arguments.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest2Result(-6,-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest2Result(-6,-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 3:
				if(this.manager.baseCallback != null){
					try{
						// The two object arguments are null and the last is 0, so receivers must
						// handle null here.
						this.manager.baseCallback.onRequest3Result(-6,null,null,0);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest3Result(-6,null,null,0);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 4:
				if(this.manager.baseCallback != null){
					try{
						// The middle argument is null while both ints are -6.
						this.manager.baseCallback.onRequest4Result(-6,null,-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest4Result(-6,null,-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 5:
				if(this.manager.baseCallback != null){
					try{
						// Request 5 puts -6 in all five arguments; case 35 uses the same method
						// with zeros instead.
						this.manager.baseCallback.onRequest5Result(-6,-6,-6,-6,-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest5Result(-6,-6,-6,-6,-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 6:
				if(this.manager.baseCallback != null){
					try{
						// Single-argument form, matching most later cases; case 36 sends the same
						// call.
						this.manager.baseCallback.onRequest6Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest6Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 7:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest7Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest7Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 8:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest8Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest8Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 9:
				if(this.manager.baseCallback != null){
					try{
						// An empty array is passed rather than null, so receivers can loop over it
						// with no null check. A new array is made for each call.
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 10:
				// Request 10 reports through onRequest9Result with exactly the values case 9 uses,
				// so a receiver cannot tell the two apart from the call alone.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 11:
				// Request 11 has its own single-code method.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest11Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest11Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			case 12:
				// Request 12 also reports as request 9 with an empty array.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 13:
				// Request 13 shares the request 9 report as well.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 14:
				// Request 14 shares the request 9 report too.
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 15:
				if(this.manager.baseCallback != null){
					try{
						// Besides the -6 code, the ints are 0 and the text argument is the string
						// "0", not an empty string or null.
						this.manager.baseCallback.onRequest15Result(-6,0,0,"0",0);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest15Result(-6,0,0,"0",0);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 16:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest16Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest16Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 17:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest17Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest17Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			case 18:
				if(this.manager.baseCallback != null){
					try{
						// Only the first argument is -6; the six values after it are all -99.
						this.manager.baseCallback.onRequest18Result(-6,-99,-99,-99,-99,-99,-99);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest18Result(-6,-99,-99,-99,-99,-99,-99);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 19:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest19Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest19Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 20:
				if(this.manager.baseCallback != null){
					// Request 20 is the last of the codes that report as request 9.
					try{
						this.manager.baseCallback.onRequest9Result(-6,-6,new String[0]);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest9Result(-6,-6,new String[0]);
					} catch (final Exception ignored) {
					}
				}

				break;
			// Stacked labels: 21 and 22 run the same body, so both reach onRequest21Result and
			// receivers cannot tell which request failed.
			case 21:
			case 22:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest21Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest21Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 23:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest23Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest23Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			case 24:
				if(this.manager.baseCallback != null){
					try{
						// The two text arguments are empty strings and the last int is -1, not -6.
						this.manager.baseCallback.onRequest24Result(-6,"","",-1);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest24Result(-6,"","",-1);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 25:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest25Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest25Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			// No case covers 26 to 31, so those messages only disconnect and then hit default.
			case 32:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest32Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest32Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 33:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest33Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest33Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 34:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest34Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest34Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			case 35:
				if(this.manager.baseCallback != null){
					try{
						// Request 35 reuses onRequest5Result but sends zeros in the last four
						// slots. Case 5 sends (-6,-6,-6,-6,-6) and this case sends (-6,0,0,0,0),
						// which is the only way a receiver can tell them apart.
						this.manager.baseCallback.onRequest5Result(-6,0,0,0,0);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest5Result(-6,0,0,0,0);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 36:
				if(this.manager.baseCallback != null){
					try{
						// Request 36 sends the same onRequest6Result(-6) as case 6, so the two
						// look identical to a receiver.
						this.manager.baseCallback.onRequest6Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest6Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 37:
				if(this.manager.baseCallback != null){
					try{
						// The second argument is 0 rather than -6.
						this.manager.baseCallback.onRequest37Result(-6,0);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest37Result(-6,0);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 38:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest38Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest38Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 39:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest39Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest39Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 40:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest40Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest40Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 41:
				if(this.manager.baseCallback != null){
					try{
						// Both calls share one try, so if onRequest41Result throws,
						// onRequest41Detail is skipped for the base callback.
						this.manager.baseCallback.onRequest41Result(-6,"","");
						this.manager.baseCallback.onRequest41Detail(-6,"","","","","");
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
							.next();
						if (((Boolean) this.manager.callbacks
							.get(callback)).booleanValue()) {
							callback.onRequest41Result(-6,"","");
							callback.onRequest41Detail(-6,"","","","","");
						}
					} catch (final Exception ignored) {
					}
				}

				break;
			// Codes 42 to 47 have no case. Here the two ints are 0 and the object argument is
			// null.
			case 48:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest48Result(-6,0,0,null);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest48Result(-6,0,0,null);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 49:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest49Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest49Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 50:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest50Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest50Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 51:
				if(this.manager.baseCallback != null){
					try{
						// Same argument shape as case 48: zeros and a null object.
						this.manager.baseCallback.onRequest51Result(-6,0,0,null);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest51Result(-6,0,0,null);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 52:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest52Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest52Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 53:
				if(this.manager.baseCallback != null){
					try{
						// The text argument is an empty string rather than null.
						this.manager.baseCallback.onRequest53Result(-6,"");
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest53Result(-6,"");
					} catch (final Exception ignored) {
					}
				}

				break;
			case 54:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest54Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest54Result(-6);
					}catch(final Exception ignored){
					}
				}

				break;
			case 55:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest55Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest55Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 56:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest56Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest56Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 57:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest57Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest57Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			// Codes 58 to 63 have no case. Request 64 sends -6 followed by five zeros.
			case 64:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest64Result(-6,0,0,0,0,0);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest64Result(-6,0,0,0,0,0);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 65:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest65Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest65Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 66:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest66Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest66Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			case 67:
				if(this.manager.baseCallback != null){
					try{
						this.manager.baseCallback.onRequest67Result(-6);
					}catch(final Exception ignored){
					}
				}
				while (iterator.hasNext()) {
					try {
						final ScanCallback2 callback = (ScanCallback2) iterator
								.next();
						if (((Boolean) this.manager.callbacks
								.get(callback)).booleanValue())
							callback.onRequest67Result(-6);
					} catch (final Exception ignored) {
					}
				}

				break;
			// Unknown what values notify no one, but the device was already disconnected at the
			// top of the method.
			default:
				return;
			}
		}catch(final Exception ignored){
		} 
	}
}
