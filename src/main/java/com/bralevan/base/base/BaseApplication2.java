package com.bralevan.base.base;

import com.bralevan.base.customer.CustomApplication;

/**
 * The app's application base: CustomApplication's network, download and domain setup, for the
 * app initializer to build on.
 */
public class BaseApplication2 extends CustomApplication {
}
