/*
 * Empty marker interface that BaseModel implements. It declares no methods.
 */
package com.bralevan.base.mvp;

public interface Model {
}
