/*
 * Int codes for laying a form view out horizontally or vertically.
 */
package com.framework.form.model;

public interface ViewOrientationType {

    int HORIZONTAL = 0;

    int VERTICAL = 1;
}
