/*
 * Immutable event carrying a list of elevator Result objects, stored as passed in and returned
 * unchanged.
 */
package com.bralevan.basic.holder;

import com.bralevan.model.basic.elevator.Result;

import java.util.List;

public class ElevatorListEvent {
    private final List<Result> results;

    public ElevatorListEvent(List<Result> results){
        this.results = results;
    }

    public List<Result> getResults() {
        return results;
    }
}
