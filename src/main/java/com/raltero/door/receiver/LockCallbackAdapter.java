/*
 * Subclass of a_2 that overrides a long list of its callbacks. Most of these overrides only pass
 * their arguments, unchanged and in the same order, to the matching superclass method, so the
 * class behaves like a_2 for them. This gives one place where each callback can be observed by
 * adding code around the super call. Overloads share the one-letter names a, b, c and d and differ
 * only by parameter list. So when editing, match the exact parameter types, or the change lands on
 * a different callback.
 */
package com.raltero.door.receiver;

import com.dh.bluelock.api.a_2;
import com.dh.bluelock.object.LEDevice;

import java.util.List;

/**
 * To react to one callback, add code before or after its super call so the superclass still
 * receives the same arguments.
 */
public class LockCallbackAdapter extends a_2 {
    private long startTime = 0;
    private int retryCount;

    @Override
    public void a(LEDevice device, int state, int battery) {
        super.a(device, state, battery);
    }

    @Override
    public void b(int state) {
        super.b(state);
    }

    @Override
    public void a(int state, int battery) {
        super.a(state, battery);
    }

    @Override
    public void c(int timeStamp) {
        super.c(timeStamp);
    }

    @Override
    public void b(int protocol, int value) {
        super.b(protocol, value);
    }

    @Override
    public void a(int protocol, String productCode, String DAE, int version) {
        super.a(protocol, productCode, DAE, version);
    }

    @Override
    public void a(int state, String msg, int needFix) {
        super.a(state, msg, needFix);
    }

    @Override
    public void a(int code, int fkDevice, int devIndex, int deviceNo, int netId) {
        super.a(code, fkDevice, devIndex, deviceNo, netId);
    }

    @Override
    public void c(int state, int value) {
        super.c(state, value);
    }

    @Override
    public void a(int command, int TID, int protocol, int operation, int status, int value) {
        super.a(command, TID, protocol, operation, status);
    }

    @Override
    public void d(int TID) {
        super.d(TID);
    }

    @Override
    public void e(int TID) {
        super.e(TID);
    }

    @Override
    public void i(int TID) {
        super.i(TID);
    }

    @Override
    public void d(int TID, int data) {
        super.d(TID, data);
    }

    @Override
    public void a(int code, int voltage, String... data) {
        long now = System.currentTimeMillis();
        long deltaSecond = (now - startTime) / 1000;
    }

    @Override
    public void a(int code, int rssi, int seqId, String mac, int index) {
        super.a(code, rssi, seqId, mac, index);
    }

    @Override
    public void l(int lId) {
        super.l(lId);
    }

    @Override
    public void m(int lId) {
        super.m(lId);
    }

    @Override
    public void a(int tState, int homecode, int elevatorId, int floor, int flag, int count, int lock) {
        super.a(tState, homecode, elevatorId, floor, flag, count, lock);
    }

    @Override
    public void n(int elevatorId) {
        super.n(elevatorId);
    }

    @Override
    public void o(int elevatorId) {
        super.o(elevatorId);
    }

    @Override
    public void p(int elevatorId) {
        super.p(elevatorId);
    }

    @Override
    public void q(int lId) {
        super.q(lId);
    }

    @Override
    public void r(int lId) {
        super.r(lId);
    }

    @Override
    public void s(int lId) {
        super.s(lId);
    }

    @Override
    public void t(int lId) {
        super.t(lId);
    }

    @Override
    public void k(int id) {
        super.k(id);
    }

    @Override
    public void v(int lId) {
        super.v(lId);
    }

    @Override
    public void a(int Eid, String mccId, String versionName) {
        super.a(Eid, mccId, versionName);
    }

    @Override
    public void w(int eType) {
        super.w(eType);
    }

    @Override
    public void x(int iType) {
        super.x(iType);
    }

    /**
     * The inventory list is a raw List handed on as is; no element type is checked or copied here.
     */
    @Override
    public void a(int antennaId, int protocol, int frequencyZoom, List inventory) {
        super.a(antennaId, protocol, frequencyZoom, inventory);
    }

    /**
     * The mags list is a raw List passed through as is, like inventory above.
     */
    @Override
    public void b(int source, int tagBuffer, int crc, List mags) {
        super.b(source, tagBuffer, crc, mags);
    }

    @Override
    public void y(int configHopping) {
        super.y(configHopping);
    }

    @Override
    public void a(int command, String value) {
        super.a(command, value);
    }

    @Override
    public void z(int _code) {
        super.z(_code);
    }
}
