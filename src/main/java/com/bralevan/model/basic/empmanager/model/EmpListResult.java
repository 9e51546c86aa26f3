/*
 * One page of employees plus the page count; paginator may be null.
 */
package com.bralevan.model.basic.empmanager.model;

import com.bralevan.model.services.propertystar.model.Paginator;

import java.util.ArrayList;

public class EmpListResult {
    public Paginator paginator;
    public ArrayList<EmpInfo> empList;
}
